/*
 * Switches the main activity between its content screens and records which one is showing. Each
 * load method sets currentNav, which is stored as an int extra on the activity's intent. It then
 * passes a fragment to activity.replaceFragment. The browser fragment is the only one that is
 * created once and reused. Requests arrive from drawer clicks and from NavigatingEvent posts, and
 * both paths refresh the player bar afterwards. The constructor registers with EventBus and with
 * the playlist stream; unregisterEvents undoes both registrations.
 */
package com.rendatro.core

import android.content.DialogInterface
import android.content.Intent
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import evvovia.fragments.IntroFragment
import com.rendatro.BuildConfig
import com.rendatro.R
import com.rendatro.activities.AboutActivity
import com.rendatro.activities.MainActivity
import com.rendatro.activities.SettingsActivity
import com.rendatro.activities.TutorialActivity
import com.rendatro.events.EnableRokuRemote
import com.rendatro.events.NavigatingEvent
import com.rendatro.fragments.BookmarksFragment
import com.rendatro.fragments.BrowserFragment
import com.rendatro.fragments.ChannelsFragment
import com.rendatro.fragments.CustomSignupFragment
import com.rendatro.fragments.FileExplorerFragment
import com.rendatro.fragments.LocalFilesFragment
import com.rendatro.fragments.PlaylistsFragment
import com.rendatro.fragments.ProVersionFragment
import com.rendatro.fragments.QueueFragment
import com.rendatro.fragments.RecentFragment
import com.rendatro.fragments.RemoteFragment
import com.rendatro.fragments.SearchFragment
import com.rendatro.fragments.StartFragment
import com.rendatro.fragments.TroubleshootFragment
import com.rendatro.utils.AppUtils
import com.rendatro.utils.BottomSheetUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lib.player.Player
import lib.utils.KeyboardUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription

class NavManager(val activity: MainActivity) {

    /**
     * Holds the playlist subscription. unregisterEvents clears it rather than disposing the
     * container, so registerEvents can add to it again.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        registerEvents()
    }

    /**
     * Already called from init. EventBus rejects registering the same object a second time unless
     * unregisterEvents ran in between.
     */
    fun registerEvents() {
        EventBus.getDefault().register(this)
        // Keeps the drawer's queue title in step with the current playlist. A null playlist gives
        // "Queue: ", a playlist with a null title gives "Queue: *", and a title of "Mix" gives
        // "Queue: Mix". When the main thread lags, only the latest playlist is kept.
        compositeDisposable.add(
            Player.OnPlaylistChangedEvents.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread())
                .subscribe { playlist ->
                    activity._navDrawer.menu.findItem(R.id.nav_queue).title = "Queue: " + (if (null == playlist) "" else playlist.title() ?:  "*")
            }
        )
    }

    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
        compositeDisposable.clear()
    }

    fun loadIntro() {
        // The roku flavor skips the intro and opens the start screen instead.
        if (BuildConfig.FLAVOR == "roku") {
            loadStart()
            return
        }

        // 0 marks the intro screen. MenuManager hides the browser shortcut for this value.
        currentNav = 0
        val f = IntroFragment()
        f.searchBar = activity.auto_complete as EditText
        activity.replaceFragment(f)
    }

    fun loadRemote() {
        currentNav = R.id.nav_remote
        val f = RemoteFragment()
        activity.replaceFragment(f)
        activity.setupBrowserSearchBar()
    }

    fun loadApplist() {
        currentNav = R.id.nav_channels
        val f = ChannelsFragment()
        activity.replaceFragment(f)
        activity.setupBrowserSearchBar()
    }

    /**
     * Screen items go through the load methods. Settings, about and tutorial start activities, and
     * login, pro and help open dialogs, all without changing currentNav. Unmatched ids still close
     * the drawer, and the method always returns true.
     */
    fun onNavigationItemSelected(item : MenuItem) : Boolean {

    // Handle navigation drawer item clicks here.
    var id = item.itemId

    when (id) {
        R.id.nav_queue ->            loadQueue()
        R.id.nav_playlists ->       loadPlaylists()
        R.id.nav_start ->           loadStart()
        R.id.nav_search ->           loadSearch()
        R.id.nav_remote ->           loadRemote()
        R.id.nav_channels ->        loadApplist()
        R.id.nav_browser ->          loadBrowser("", 5)
        R.id.nav_settings ->         activity.startActivity(Intent(activity, SettingsActivity::class.java))
        R.id.nav_recent ->           loadRecent()
        R.id.nav_bookmarks ->        loadBookmarks()
        R.id.nav_about ->        activity.startActivity(Intent(activity, AboutActivity::class.java))
        R.id.nav_local_files ->      loadLocalFiles()
        R.id.nav_login ->       AppUtils.showDialogFragment(activity, CustomSignupFragment::class.java)
        R.id.nav_pro_version ->       AppUtils.showDialogFragment(activity, ProVersionFragment::class.java)
        R.id.nav_tutorial ->      activity.startActivity(Intent(activity, TutorialActivity::class.java))
        R.id.nav_help ->  AppUtils.showDialogFragment(activity, TroubleshootFragment::class.java)
    }
    val drawer = activity.findViewById<View>(R.id.drawer_layout) as DrawerLayout
    drawer.closeDrawer(GravityCompat.START)
    activity.playerBarManager.applyView()
    return true
}

    /**
     * Called on the main thread. action_file_explorer is accepted as a screen id here. Ids not
     * listed change nothing except the player bar refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : NavigatingEvent) {
        when (event.id) {
            R.id.action_file_explorer ->             loadFileExplorer()
            R.id.nav_local_files ->             loadLocalFiles()
            R.id.nav_playlists ->              loadPlaylists()
            R.id.nav_start ->              loadStart()
            R.id.nav_bookmarks ->              loadBookmarks()
            R.id.nav_browser ->              loadBrowser("", 5)
            R.id.nav_channels ->              loadApplist()
            R.id.nav_queue ->              loadQueue()
            R.id.nav_recent ->              loadRecent()
            R.id.nav_remote ->              loadRemote()
            R.id.nav_search ->              loadSearch()
        }
        activity.playerBarManager.applyView()
    }

    /**
     * Returns false when no previous screen is recorded. Otherwise it requests prevNav through a
     * NavigatingEvent and resets prevNav to 0 after posting.
     */
    fun loadPrev() : Boolean {
        if (prevNav == 0) return false
        EventBus.getDefault().post(NavigatingEvent(prevNav))
        prevNav = 0
        return true
    }

    fun loadStart() {
        currentNav = R.id.nav_start
        val f = StartFragment()
        activity.replaceFragment(f)
        activity.setupBrowserSearchBar()

        // open the intro sheet!
        if (BuildConfig.FLAVOR != "roku" && Settings.getAppOpenCount() <= 1) {
            activity.introBottomSheet = BottomSheetUtil.openIntroBottomSheet(activity)
            activity.introBottomSheet.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog : DialogInterface) {
                    activity.playerBarManager.applyView()
                }
            })
        }
    }

    fun loadSearch() {
        currentNav = R.id.nav_search
        val f = SearchFragment()
        activity.replaceFragment(f)
    }

    /**
     * A null input is treated as an empty URL. allowRedirects is handed to the fragment's
     * forceAllowRedirects unchanged.
     */
    fun loadBrowser(input : String?, allowRedirects : Int) {
        currentNav = R.id.nav_browser
        activity.setupBrowserSearchBar()

        var urlToLoad = input ?: ""

        // Clearing focus matters beyond looks. The URL-change subscriber below writes into the
        // search bar only while the bar is not focused.
        activity.auto_complete.dismissDropDown()
        activity.auto_complete.clearFocus()
        KeyboardUtil.hide(activity)

        // The first browser visit builds the fragment and its subscriptions. Later visits reuse
        // the same fragment and trigger loadUrl explicitly.
        if (activity.browserFragment == null) {
            activity.browserFragment = BrowserFragment()

            // Unsubscribes the previous browser subscriptions so they stop updating the activity
            // before new ones are added.
            if (activity.onBrowserSubscription != null) {
                activity.onBrowserSubscription!!.unsubscribe()
            }

            activity.onBrowserSubscription = CompositeSubscription()
            activity.onBrowserSubscription!!.add(
                activity.browserFragment!!.webViewInitialized.subscribe { webView ->
                    activity.webViewUrlTracker = WebViewUrlTracker(activity.browserFragment)
                })

            // On the first visit the URL and redirect setting are set before the fragment is
            // attached, and loadUrl is not called here.
            activity.browserFragment!!.urlToLoad = urlToLoad
            activity.browserFragment!!.forceAllowRedirects = allowRedirects

            // URL changes that arrive faster than the main thread can handle are dropped. Each
            // handled change refreshes the player bar and writes the URL into the search bar,
            // unless the bar is focused or another screen is current. It also shows the forward
            // action only when the web view can go forward.
            activity.onBrowserSubscription!!.add(
                activity.browserFragment!!.onUrlChanged.onBackpressureDrop().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe { currentUrl ->
                         activity.playerBarManager.applyView()
                        if (!activity.auto_complete.isFocused && currentNav == R.id.nav_browser) activity.auto_complete.setText(currentUrl)

                            activity.menuManager.menu?.findItem(R.id.action_forward)?.isVisible = (
                                    activity.browserFragment!= null
                                            && activity.browserFragment?.webView != null
                                            && activity.browserFragment?.webView?.canGoForward() == true)
                    }
            )
            activity.replaceFragment(activity.browserFragment!!)
        } else {
            // On a reused fragment, the fragment is attached first and then given the new URL and
            // settings before loading.
            activity.replaceFragment(activity.browserFragment!!)
            activity.browserFragment!!.urlToLoad = urlToLoad
            activity.browserFragment!!.forceAllowRedirects = allowRedirects
            activity.browserFragment!!.loadUrl()
        }
    }

    fun loadLocalFiles() {
        // The flag records that the explorer was the last file view. MenuManager's file-listing
        // action clears it.
        if (Settings.getWasInFileExplorer())
            loadFileExplorer()
        else {
            currentNav = R.id.nav_local_files
            activity.replaceFragment(LocalFilesFragment())
        }
    }

    fun loadFileExplorer() {
        // Stores a menu action id as the screen id, which MenuManager and onEvent both compare
        // against.
        currentNav = R.id.action_file_explorer
        activity.replaceFragment(FileExplorerFragment())
    }

    fun loadRecent() {
        currentNav = R.id.nav_recent
        val f = RecentFragment()
        activity.replaceFragment(f)
    }

    fun loadQueue() {
        currentNav = R.id.nav_queue
        // The queue screen is bound to the id of Player.playlist at the time of this call.
        val f = QueueFragment.newInstance(Player.playlist.id())
        activity.replaceFragment(f)
    }

    fun loadPlaylists() {
        currentNav = R.id.nav_playlists
        val f = PlaylistsFragment()
        activity.replaceFragment(f)
    }

    /**
     * Stores the query on the activity and opens the site search URL built by BrowserFragment. The
     * following three steps repeat what loadBrowser already did.
     */
    fun loadSearch(query : String) {
        activity.searchQuery = query
        loadBrowser(BrowserFragment.getSiteSearchQuery(activity.searchQuery), 5)
        activity.auto_complete.dismissDropDown()
        activity.auto_complete.clearFocus()
        KeyboardUtil.hide(activity)
    }

    fun loadBookmarks() {
        currentNav = R.id.nav_bookmarks
        val f = BookmarksFragment()
        activity.replaceFragment(f)
    }

    /**
     * Shows or hides the remote and channels drawer items together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : EnableRokuRemote) {
        activity._navDrawer.menu.findItem(R.id.nav_remote).isVisible = event.enable
        activity._navDrawer.menu.findItem(R.id.nav_channels).isVisible = event.enable
    }


    /**
     * Every write first copies the old value into prevNav. For example, going from start to queue
     * leaves prevNav set to nav_start, and assigning the same screen twice makes prevNav equal to
     * that screen.
     */
    var currentNav : Int
        get() { return activity.intent.getIntExtra("current_nav", 0) }
        set (value : Int) {
            prevNav = currentNav
            activity.intent.putExtra("current_nav", value)
        }

    companion object {
        /**
         * Lives in the companion object, so all NavManager instances share one value within the
         * process.
         */
        var prevNav : Int = 0
    }

}
