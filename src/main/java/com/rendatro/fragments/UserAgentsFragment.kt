/*
 * Shows a dialog listing preset browser user-agent strings and lets the user edit and store one,
 * after which a browser reload is requested. A bundled JSON array is parsed lazily into an
 * insertion-ordered map from system label to user-agent string the first time the list adapter
 * reads it. The row buttons and the two top buttons lead into one input dialog that is prefilled
 * with a user-agent. Confirming that dialog saves the text through Settings, posts a reload event
 * on the default EventBus, shows a toast and closes this fragment. Callers open it through the
 * companion show method, which needs an AppCompatActivity.
 */
package com.rendatro.fragments

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.rendatro.R
import com.rendatro.core.Settings
import com.rendatro.events.ReloadBrowserEvent
import kotlinx.android.synthetic.main.fragment_user_agents.*
import lib.player.fragments.CustomDialogFragment
import lib.utils.Utils
import org.greenrobot.eventbus.EventBus

/**
 * Dialog fragment whose view holds two buttons and a list. Apart from views, its only state is the
 * lazily built agents map, which no code here modifies after it is built.
 */
class UserAgentsFragment : CustomDialogFragment() {

    /**
     * Kept as a separate Lazy so the map is built by AgentsLoader only on the first read of
     * agents. The default lazy mode synchronizes that first build, so two threads reading at once
     * still trigger a single parse.
     */
    private val agentsDelegate = lazy(AgentsLoader())
    /**
     * Keys are system labels and values are user-agent strings, in the order each key first
     * appears in the JSON. The adapter maps list positions onto this order.
     */
    val agents: LinkedHashMap<String, String> by agentsDelegate

    /**
     * Each object carries percent, useragent and system fields, but parseAgents reads only
     * useragent and system, so percent has no effect on the screen. The array order becomes the
     * list order. Inside this raw string the backslash-slash pairs are standard JSON escapes,
     * which Gson decodes to plain slashes.
     */
    fun getAgentsJson(): String = """[{"percent":"12.1%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Win10"},
{"percent":"7.4%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 Win10"},
{"percent":"5.4%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Win10"},
{"percent":"3.5%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Win7"},
{"percent":"2.7%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/64.0.3282.140 Safari\/537.36 Edge\/17.17134","system":"Edge 17.0 Win10"},
{"percent":"2.5%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0.1 Safari\/605.1.15","system":"Safari 12.0 macOS"},
{"percent":"2.4%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"2.1%","useragent":"Mozilla\/5.0 (X11; Ubuntu; Linux x86_64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Linux"},
{"percent":"1.8%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 Win7"},
{"percent":"1.8%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"1.6%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Win7"},
{"percent":"1.4%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"1.4%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"1.4%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.80 Safari\/537.36","system":"Chrome 71.0 Win10"},
{"percent":"1.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; WOW64; Trident\/7.0; rv:11.0) like Gecko","system":"IE 11.0 for Desktop Win7"},
{"percent":"1.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.98 Safari\/537.36","system":"Chrome 71.0 Win10"},
{"percent":"1.1%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10.14; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 macOS"},
{"percent":"1.1%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0.1 Safari\/605.1.15","system":"Safari 12.0 macOS"},
{"percent":"1.0%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 Win10"},
{"percent":"1.0%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10.13; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 macOS"},
{"percent":"1.0%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64; Trident\/7.0; rv:11.0) like Gecko","system":"IE 11.0 for Desktop Win10"},
{"percent":"0.9%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Linux"},
{"percent":"0.8%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64; rv:64.0) Gecko\/20100101 Firefox\/64.0","system":"Firefox 64.0 Win10"},
{"percent":"0.8%","useragent":"Mozilla\/5.0 (X11; Linux x86_64; rv:60.0) Gecko\/20100101 Firefox\/60.0","system":"Firefox 60.0 Linux"},
{"percent":"0.8%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0 Safari\/605.1.15","system":"Safari 12.0 macOS"},
{"percent":"0.7%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_0) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.7%","useragent":"Mozilla\/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Win8.1"},
{"percent":"0.7%","useragent":"Mozilla\/5.0 (X11; Linux x86_64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Linux"},
{"percent":"0.7%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_0) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.6%","useragent":"Mozilla\/5.0 (iPad; CPU OS 12_1 like Mac OS X) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0 Mobile\/15E148 Safari\/604.1","system":"Mobile Safari 12.0 iOS"},
{"percent":"0.6%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.80 Safari\/537.36","system":"Chrome 71.0 Win7"},
{"percent":"0.6%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_2) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0.2 Safari\/605.1.15","system":"Safari 12.0 macOS"},
{"percent":"0.5%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 Safari\/537.36","system":"Chrome 69.0 Win10"},
{"percent":"0.5%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 Linux"},
{"percent":"0.5%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.5%","useragent":"Mozilla\/5.0 (Windows NT 6.3; Win64; x64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Win8.1"},
{"percent":"0.5%","useragent":"Mozilla\/5.0 (Windows NT 6.1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Win7"},
{"percent":"0.5%","useragent":"Mozilla\/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 Win8.1"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 Safari\/537.36 OPR\/56.0.3051.116","system":"Opera 56.0 Win10"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Windows NT 6.1; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Win7"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 Win7"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64; rv:60.0) Gecko\/20100101 Firefox\/60.0","system":"Firefox 60.0 Win7"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 Linux"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Windows NT 6.1; rv:60.0) Gecko\/20100101 Firefox\/60.0","system":"Firefox 60.0 Win7"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.80 Safari\/537.36","system":"Chrome 71.0 Linux"},
{"percent":"0.4%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.98 Safari\/537.36","system":"Chrome 71.0 Win7"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Win10"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 Safari\/537.36","system":"Chrome 69.0 Linux"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_2) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0.2 Safari\/605.1.15","system":"Safari 12.0 macOS"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 YaBrowser\/18.10.2.163 Yowser\/2.5 Safari\/537.36","system":"Yandex Browser 18.1 Win10"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (X11; Ubuntu; Linux x86_64; rv:64.0) Gecko\/20100101 Firefox\/64.0","system":"Firefox 64.0 Linux"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.80 Safari\/537.36","system":"Chrome 71.0 macOS"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 Safari\/537.36","system":"Chrome 69.0 Win10"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Ubuntu Chromium\/70.0.3538.77 Chrome\/70.0.3538.77 Safari\/537.36","system":"Chromium 70.0 Linux"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10.14; rv:64.0) Gecko\/20100101 Firefox\/64.0","system":"Firefox 64.0 macOS"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10.11; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 MacOSX"},
{"percent":"0.3%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 Safari\/537.36 OPR\/56.0.3051.104","system":"Opera 56.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 MacOSX"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64; Trident\/7.0; Touch; rv:11.0) like Gecko","system":"IE 11.0 for Tablet Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 MacOSX"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/12.0.1 Safari\/605.1.15","system":"Safari 12.0 MacOSX"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64; rv:60.0) Gecko\/20100101 Firefox\/60.0","system":"Firefox 60.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.102 Safari\/537.36","system":"Chrome 70.0 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 Safari\/537.36","system":"Chrome 69.0 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; Win64; x64; rv:64.0) Gecko\/20100101 Firefox\/64.0","system":"Firefox 64.0 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; WOW64; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.67 Safari\/537.36","system":"Chrome 70.0 Linux"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/58.0.3029.110 Safari\/537.36 Edge\/16.16299","system":"Edge 16.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/11.1.2 Safari\/605.1.15","system":"Safari 11.1 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/64.0.3282.140 Safari\/537.36 Edge\/18.17763","system":"Edge 18.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; Win64; x64; rv:62.0) Gecko\/20100101 Firefox\/62.0","system":"Firefox 62.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (X11; Linux x86_64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/51.0.2704.106 Safari\/537.36","system":"Chrome 51.0 Linux"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10.12; rv:63.0) Gecko\/20100101 Firefox\/63.0","system":"Firefox 63.0 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit\/605.1.15 (KHTML, like Gecko) Version\/11.1.2 Safari\/605.1.15","system":"Safari 11.1 MacOSX"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; WOW64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.110 Safari\/537.36","system":"Chrome 70.0 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.80 Safari\/537.36","system":"Chrome 71.0 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; WOW64) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/69.0.3497.100 YaBrowser\/18.10.2.163 Yowser\/2.5 Safari\/537.36","system":"Yandex Browser 18.1 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10.13; rv:60.0) Gecko\/20100101 Firefox\/60.0","system":"Firefox 60.0 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_0) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64; rv:56.0) Gecko\/20100101 Firefox\/56.0","system":"Firefox 56.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 10.0; WOW64; rv:60.0) Gecko\/20100101 Firefox\/60.0","system":"Firefox 60.0 Win10"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Windows NT 6.1; WOW64; rv:55.0) Gecko\/20100101 Firefox\/55.0","system":"Firefox 55.0 Win7"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_2) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/71.0.3578.80 Safari\/537.36","system":"Chrome 71.0 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 macOS"},
{"percent":"0.2%","useragent":"Mozilla\/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit\/537.36 (KHTML, like Gecko) Chrome\/70.0.3538.77 Safari\/537.36","system":"Chrome 70.0 macOS"}]"""

    /**
     * Function object passed to lazy. Because it is an inner class, it can call getAgentsJson on
     * the enclosing fragment instance.
     */
    private inner class AgentsLoader : () -> LinkedHashMap<String, String> {
        /**
         * Called by the Lazy only on the first access to agents. The returned map is cached there,
         * so later reads never parse the JSON again.
         */
        override operator fun invoke(): LinkedHashMap<String, String> = parseAgents()

        /**
         * Gson builds an Agent array, each element becomes a system-to-useragent pair, and toMap
         * folds the pairs into an insertion-ordered map. When two objects share the same system
         * text, the key keeps the position of its first occurrence and the value of its last. For
         * example, labels S, T, S with agents a, b, c give the order S, T with S mapped to c. The
         * string template turns a missing system into the key "null". The final copy gives the
         * declared LinkedHashMap type.
         */
        fun parseAgents(): LinkedHashMap<String, String> = Gson().fromJson(getAgentsJson(), Array<Agent>::class.java)
                .map { "${it.system}" to it.useragent }
                .toMap()
                .let { LinkedHashMap(it) }

    }

    /**
     * Inflates the layout that provides button_custom, button_default and list_view to the
     * synthetic imports. attachToRoot is false because the fragment machinery attaches the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_user_agents, container, false)

    /**
     * Runs after onCreateView has returned, so the synthetic view properties used by
     * registerEvents and load already resolve against the inflated layout. Both calls therefore
     * depend on this ordering.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        load()
    }

    /**
     * Reads the stored and default user-agents once, when the view is created. The click listeners
     * close over these values, so a user-agent saved later is not seen by the buttons until the
     * view is created again.
     */
    fun registerEvents() {
        val current = Settings.getUserAgent()
        val default = Settings.getDefaultUserAgent()

        // Prefers the stored user-agent and falls back to the default when the stored one is null.
        // For example, with no stored value and default D, the dialog opens prefilled with D. If
        // both are null, the click does nothing.
        button_custom.setOnClickListener {
            current?.run { showSetAgentDialog(this) } ?: default?.run { showSetAgentDialog(this) }
        }

        // Always starts from the default value, whatever is stored now. The dialog opens only when
        // a default exists.
        button_default.setOnClickListener {
            default?.run { showSetAgentDialog(this) }
        }
    }

    /**
     * Installs an adapter that takes its rows from agents rather than from ArrayAdapter's own item
     * list. Only getView and getCount are overridden, so the base list stays unused.
     */
    fun load() {
        list_view.adapter = object : ArrayAdapter<LinkedHashMap<String, String>>(context, 1, 1) {
            // Each call inflates a fresh item_user_agent row for the given position. The row's
            // button is then wired to the agent at that position.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // toList turns the map into key-value pairs in insertion order, so position 0 is
                // the first distinct system label in the JSON. This conversion runs again for
                // every row that is drawn.
                val agent = agents.toList().get(position)
                val view = layoutInflater.inflate(R.layout.item_user_agent, parent, false)
                view.findViewById<Button>(R.id.button_add).apply {
                    // The first line shows the system label and the second line shows the full
                    // user-agent string.
                    text = "${agent.first}\n${agent.second}"
                    setOnClickListener {
                        // Opens the dialog prefilled with this row's user-agent. Nothing is saved
                        // until the user confirms, and the text may be edited first.
                        showSetAgentDialog(agent.second)
                    }
                }

                return view
            }

            // The row count equals the number of distinct system labels. This call or getView,
            // whichever reads agents first, triggers the lazy parse of the JSON.
            override fun getCount(): Int = agents.size
        }
    }

    /**
     * Single entry point for every button. Saving, the reload event and closing the fragment all
     * happen only in the positive input callback, so cancelling the dialog changes nothing.
     */
    private fun showSetAgentDialog(userAgent: String) {

        // activity!! throws when the fragment is not attached. Callers must therefore reach this
        // only from live view callbacks, as every caller here does.
        MaterialDialog.Builder(activity!!)
                .title("Set Browser User-Agent:")
                .negativeText("cancel")
                .positiveText("set user-agent")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, userAgent, { materialDialog: MaterialDialog, charSequence: CharSequence ->
                    Settings.setUserAgent("" + charSequence)
                    // Posted after the new value is stored, so a subscriber that reloads the
                    // browser can read the updated user-agent from Settings.
                    EventBus.getDefault().post(ReloadBrowserEvent())
                    // Confirms the change to the user before the fragment closes. The context is
                    // still attached at this point because dismiss has not run yet.
                    Utils.toast(context, "user-agent set")
                    // Inside this lambda, this is the fragment rather than the MaterialDialog. The
                    // call closes the whole user-agent list once a value is saved, while the input
                    // dialog closes itself on confirm.
                    this.dismiss()
                })
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Static entry point, so callers need only an Activity and never construct or show the
     * fragment themselves.
     */
    companion object {
        /**
         * Creates a new fragment instance on each call. Calling show twice therefore stacks two
         * dialogs that share the same tag.
         */
        fun show(activity: Activity) {
            val dialogFragment = UserAgentsFragment()
            // Only an AppCompatActivity provides the support FragmentManager this dialog needs.
            // For any other Activity the call does nothing and gives no error.
            if (activity is AppCompatActivity) {
                // The tag lets other code look this dialog up by name through the support
                // FragmentManager.
                dialogFragment.show(activity.supportFragmentManager, "UserAgentsFragment")
            }
        }
    }
}
