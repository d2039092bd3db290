/*
 * Shows a dialog listing the languages from Bootstrap. When a row is picked, it asks the user to
 * confirm a restart. Only after "yes" does it dismiss itself and pass the chosen Language to
 * onLanguageChanged. The fragment does not restart the app or apply the locale itself.
 */
package lib.localization

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.functions.Consumer

class LanguagesFragment : DialogFragment() {

    var onLanguageChanged: Consumer<Language>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_languages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    fun load() {
        // This needs Bootstrap.initialize to have run, and every code must be one that Language
        // can render.
        val languages = Bootstrap.languages.map { Language(it) }
        val adapter = LanguageRecyclerViewAdapter(languages)
        adapter.onSelected = Consumer {
            showRestartDialog(it)
        }
        // view is non-null here only because load runs from onViewCreated. Calling load before the
        // view exists throws.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
    }

    // Asks for confirmation, since changing the language requires an app restart.
    private fun showRestartDialog(language: Language) =
        MaterialDialog.Builder(activity!!)
            .title(R.string.language_change)
            .content(R.string.app_restart)
            .negativeText(R.string.no)
            .positiveText(R.string.yes)
            .onPositive { _, _ ->
                dismiss()
                // The dialog is dismissed before the callback runs, so the callback receives the
                // language after the picker has closed.
                onLanguageChanged?.accept(language)
            }
            .show()


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
