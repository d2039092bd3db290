/*
 * Keeps the toolbar's action items in step with the screen that NavManager reports as current. It
 * also turns the selected toolbar actions into navigation, browser, share and cast calls. The menu
 * field has to be assigned before setupToolbarMenus can change anything. Navigation either calls
 * navManager directly or posts a NavigatingEvent, which NavManager handles on the main thread.
 */
package com.rendatro.core

import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import com.rendatro.R
import com.rendatro.activities.MainActivity
import com.rendatro.events.NavigatingEvent
import com.rendatro.events.ReloadBrowserEvent
import com.rendatro.utils.AppUtils
import com.rendatro.utils.PlayUtil
import lib.player.casting.CastUtil
import lib.utils.Utils
import org.greenrobot.eventbus.EventBus

class MenuManager(val activity: MainActivity) {

    /**
     * Stays null until assigned. Every lookup uses a safe call, so while it is null no item is
     * touched.
     */
    var menu : Menu? = null

    /** updates toolbar item icons and visibility for the current navigation **/
 fun setupToolbarMenus() {
     // Menu items are changed only on the UI thread, so the work is posted there. When the caller
     // is already on the UI thread, it runs at once.
     activity.runOnUiThread {
         val currentNav = activity.navManager.currentNav

         // The icon reflects CastUtil.isConnected only at the time of this call. It keeps that
         // state until setupToolbarMenus runs again.
         menu?.findItem(R.id.action_cast)?.setIcon(
             activity.resources.getDrawable(
                 if (CastUtil.isConnected()) R.drawable.ic_mr_button_connected_22_dark else R.drawable.ic_mr_button_connecting_22_dark
             )
         )

         // Hidden on the browser, start and search screens, and on 0. The value 0 is stored by
         // loadIntro and is also read when no screen was stored.
         menu?.findItem(R.id.action_browser)?.isVisible = currentNav != R.id.nav_browser
                     && currentNav != R.id.nav_start
                     && currentNav != R.id.nav_search
                     && currentNav != 0

         menu?.findItem(R.id.action_reload)?.isVisible = currentNav == R.id.nav_browser
         menu?.findItem(R.id.action_browser_options)?.isVisible = currentNav == R.id.nav_browser
         menu?.findItem(R.id.action_queue_options)?.isVisible = currentNav == R.id.nav_queue
         // Shown only on the bookmarks and recent screens.
         menu?.findItem(R.id.action_remove)?.isVisible =
             (currentNav == R.id.nav_bookmarks || currentNav == R.id.nav_recent)
         menu?.findItem(R.id.action_file_explorer)?.isVisible = currentNav == R.id.nav_local_files
         // Compares against the action_file_explorer id because loadFileExplorer stores that id as
         // currentNav. The listing action therefore appears only while the explorer is shown.
         menu?.findItem(R.id.action_file_listing)?.isVisible = currentNav == R.id.action_file_explorer
         menu?.findItem(R.id.action_create_playlist)?.isVisible = currentNav == R.id.nav_playlists
     }
    }

    /**
     * Returns true only for the browser, reload and open-with-browser actions. Every other handled
     * id, and any unknown id, ends with false.
     */
    fun onOptionsItemSelected(item : MenuItem) : Boolean {
        val id = item.itemId

        if (id == R.id.action_browser) {
            // An empty URL is passed along with 5 as allowRedirects. If a browser fragment already
            // exists, loadBrowser reuses it.
            activity.navManager.loadBrowser("", 5)
            activity.playerBarManager.applyView()
            return true
        }

        if (id == R.id.action_reload) {
            EventBus.getDefault().post(ReloadBrowserEvent())
            return true
        }

        // Moves forward only when the web view has forward history. NavManager toggles this item's
        // visibility on each URL change.
        if (id == R.id.action_forward) {
            if (activity.browserFragment != null
                && activity.browserFragment?.webView != null
                && activity.browserFragment?.webView?.canGoForward() == true
            ) {
                activity.browserFragment?.webView?.goForward()
            }
            return false
        }

        if (id == R.id.action_open_with_browser) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // Takes whatever text is in the search bar. If starting the intent throws, for
                // example because no app handles it, the exception message is shown as a toast.
                intent.data =
                    Uri.parse(activity.auto_complete.text.toString())
                activity.startActivity(intent)
            } catch (e: Exception) {
                Utils.toast(activity, e.message)
            }

            return true
        }

        if (id == R.id.action_share) {
            // The share title is the web view's title, or an empty string when there is no web
            // view.
            val intent =
                AppUtils.createShareIntent(activity.auto_complete.text.toString(),
                    if (activity.browserFragment?.webView != null) activity.browserFragment?.webView?.title else ""
                )
            activity.startActivity(intent)
            return false
        }

        if (id == R.id.action_cast) {
            // There is no return here, so execution continues through the remaining checks and
            // ends with false.
            PlayUtil.openPicker(activity, null)
        }

        if (id == R.id.action_troubleshoot) {
            AppUtils.openTroubleshootFragment(activity)
            return false
        }

        if (id == R.id.action_file_explorer) {
            EventBus.getDefault().post(NavigatingEvent(R.id.action_file_explorer))
            return false
        }

        if (id == R.id.action_file_listing) {
            // Clears the flag so that loadLocalFiles shows the file list instead of reopening the
            // explorer.
            Settings.setWasInFileExplorer(false)
            EventBus.getDefault().post(NavigatingEvent(R.id.nav_local_files))
            return false
        }
        return false
    }

}
