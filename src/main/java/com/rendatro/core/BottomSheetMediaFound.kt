/*
 * Shows a bottom sheet that lists media found on a page. The dialog is built on the first show
 * call, and each later call adds one media unless its uri is already listed. The shared medias
 * list backs the adapter and is cleared when the sheet is dismissed or cancelled. testHosts writes
 * quality scores into that list from a background coroutine, then refreshes the adapter on the
 * main thread. Each accepted media schedules an unforced host test three seconds later, and
 * closing asks for confirmation before it stops the sheet from reappearing.
 */
package com.rendatro.core

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import bolts.Continuation
import bolts.Task

import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.network.connectionclass.ConnectionQuality
import com.github.ybq.android.spinkit.SpinKitView
import com.rendatro.R
import com.rendatro.adapters.MediaFoundAdapter
import com.rendatro.db.Media
import com.rendatro.events.QueueAddedEvent
import com.rendatro.utils.DownloadUtil
import com.rendatro.utils.PlayUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lib.mediafinder.Extractor
import lib.player.casting.CastUtil
import lib.player.core.HostQualityTester
import lib.utils.Utils

import org.greenrobot.eventbus.EventBus

import rx.functions.Action1

class BottomSheetMediaFound(var _activity: Activity?) {
    var _bottomSheet: BottomSheetDialog? = null
    var _recyclerView: RecyclerView? = null
    var _spinKitView: SpinKitView? = null
    var _adapter: MediaFoundAdapter? = null
    var _testHost: ImageButton? = null
    var _testing: TextView? = null
    var _castConnect: ImageView? = null
    /**
     * The same list instance is handed to the adapter, so any change here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    var medias: MutableList<Media> = ArrayList()
    /**
     * Once confirmClose sets this false, show still adds media but never displays the sheet;
     * nothing in this class sets it back to true.
     */
    var shouldShow = true
    var isVisible = false
    var onDismiss: Runnable? = null

    fun show(media: Media) {
        if (_activity == null) return

        try {
            // The views, listeners and adapter are created only once; later calls reuse them and
            // go straight to the duplicate check.
            if (_bottomSheet == null) {

                val inflater = LayoutInflater.from(_activity)
                val rootView = inflater.inflate(R.layout.view_media_found, null)

                _bottomSheet = BottomSheetDialog(_activity!!)
                _bottomSheet?.setContentView(rootView)
                setupCastButton(rootView)

                // host testing ui
                _testHost = rootView.findViewById<ImageButton>(R.id.button_test_host)
                _testHost?.setOnClickListener {
                    testHosts(true)
                }

                _testing = rootView.findViewById<View>(R.id.text_testing) as TextView

                val recyclerView = rootView.findViewById<RecyclerView>(lib.features.R.id.recycler_view)
                recyclerView.layoutManager = LinearLayoutManager(_activity)

                _adapter = MediaFoundAdapter(_activity, medias)
                recyclerView.adapter = _adapter

                _adapter?.onPlay = Action1 {
                    PlayUtil.openPickerAndPlay(_activity, it, false)
                    EventBus.getDefault().post(QueueAddedEvent(it))
                }
                _adapter?.onDownload = Action1 {
                    if (DownloadUtil.checkDownloadable(_activity, it)) DownloadUtil.downloadAndShow(it, rootView)
                }

                // Clearing here empties the list, so the next show after a dismissal starts from a
                // single row.
                _bottomSheet?.setOnDismissListener {
                    medias.clear()
                    _adapter?.notifyDataSetChanged()
                    if (onDismiss != null) onDismiss?.run()
                    isVisible = false
                }

                _bottomSheet?.setOnCancelListener {
                    medias.clear()
                    _adapter?.notifyDataSetChanged()
                }

                // This looks the recycler up through the dialog after setContentView, so it is the
                // same view as the local recyclerView above.
                _recyclerView = _bottomSheet?.findViewById(lib.features.R.id.recycler_view)
                _spinKitView = _bottomSheet?.findViewById(R.id.spin_kit_view)

                val onClick = View.OnClickListener { confirmClose() }

                _bottomSheet?.findViewById<View>(R.id.button_close)?.setOnClickListener(onClick)
            }

            // check if currently exist
            for (media1 in medias) {
                // Media are treated as duplicates by uri. A duplicate returns before the sheet is
                // shown, no host test is scheduled and the playlist is not updated.
                if (media1 != null && media1.uri == media.uri) {
                    return  // skip
                }
            }

            // Extracted media go to the top of the list and all others to the end.
            if (media.extract) medias.add(0, media) else medias.add(media)
            _adapter?.notifyDataSetChanged()

            if (shouldShow) {
                _bottomSheet?.show()
                isVisible = true
            }

            updateCastButton()

            _testHost?.visibility = View.INVISIBLE
            _spinKitView?.visibility = View.VISIBLE

            // After 3000 ms on the UI thread, this undoes any alpha 0 set by showIfExtracting and
            // tests only the links that still have quality -1.
            Task.delay(3000).continueWith({
                _recyclerView?.alpha = 1f
                testHosts(false)
            }, Task.UI_THREAD_EXECUTOR)

            // replace media
            PlaylistManager.replaceMedia(media)

        } catch (e: Exception) {
            // Any exception thrown while building the dialog or adding the media ends up as a
            // toast with its message.
            Utils.toast(_activity, e.message)
        }


    }

    /**
     * With force, every quality is reset to -1 and the testing label is shown, so all links are
     * retested. Without force, only links still at -1 are tested.
     */
    fun testHosts(force: Boolean) {
        _spinKitView?.visibility = View.VISIBLE
        _testHost?.visibility = View.INVISIBLE

        if (force) {
            _testing?.visibility = View.VISIBLE

            // reset quality value
            for (media in medias) {
                media.quality = -1
            }

            _adapter?.notifyDataSetChanged()
        }

        GlobalScope.async {

            // This filters inside the coroutine. For example, qualities [-1, 4] with force false
            // test only the first link, while force true tests both.
            val unknownLinks = medias.filter { it.quality == -1 || force }

            for (media in unknownLinks) {
                val quality: HostQualityTester.Quality

                try {
                    // A failed test scores 0 and moves on, so one bad host does not stop the rest.
                    quality = HostQualityTester.testOne(media.id()).await()
                } catch (e: Exception) {
                    media.quality = 0
                    continue
                }


                try {
                    // Scores run from 1 for UNKNOWN up to 5 for EXCELLENT. 0 means the test
                    // failed, and -1 means the link is untested.
                    media.quality = when (quality.connection) {
                        ConnectionQuality.POOR -> 2
                        ConnectionQuality.MODERATE -> 3
                        ConnectionQuality.GOOD -> 4
                        ConnectionQuality.EXCELLENT -> 5
                        ConnectionQuality.UNKNOWN -> 1
                    }
                } catch (ignore: Exception) {
                    media.quality = 0
                }

            }

            // A forced run waits an extra three seconds before the UI is restored, so the testing
            // label stays visible.
            if (force) delay(3000)

            // View changes must happen on the main thread. The adapter is refreshed once, after
            // all links have been tested.
            GlobalScope.launch(Dispatchers.Main) {
                _adapter?.notifyDataSetChanged()
                _spinKitView?.visibility = View.INVISIBLE
                _testHost?.visibility = View.VISIBLE
                _testing?.visibility = View.GONE
            }

        }


    }

    fun setupCastButton(rootView: View) {
        _castConnect = rootView.findViewById(R.id.button_cast_connect)
        // When the picker task completes, the icon is refreshed to match the cast connection
        // state.
        _castConnect?.setOnClickListener {
            PlayUtil.openPicker(_activity, null)
                    .continueWith({ updateCastButton() })
        }
    }

    fun updateCastButton() {
        _castConnect?.setImageResource(
                if (CastUtil.isConnected())
                    R.drawable.ic_mr_button_connected_22_light
                else
                    R.drawable.ic_mr_button_connecting_22_light
        )
    }

    fun showMediaFound() {

    }

    private fun showItemMenu(view: View, media: Media?) {
        val menu = PopupMenu(view.context, view)
        menu.menuInflater
                .inflate(R.menu.menu_item_found, menu.menu)

        val menuSize = menu.menu.size()
        for (i in 0 until menuSize)
            // Every menu item gets the same listener, so whichever item is tapped posts a queue
            // event for this media.
            menu.menu.getItem(i).setOnMenuItemClickListener(QueueMenuClickListener(media))

        menu.show()
    }

    private class QueueMenuClickListener(private val media: Media?) : MenuItem.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem): Boolean {
            EventBus.getDefault().post(QueueAddedEvent(media))
            return true
        }
    }

    /**
     * The list is hidden (alpha 0) only when it holds no extracted media, this media is not
     * extracted and the extractor recognises its link. An extracted media, or the delayed task in
     * show, makes the list visible again.
     */
    internal fun showIfExtracting(media: Media) {
        val noExtraction = !hasExtraction() && !media.extract

        if (noExtraction) {
            val uri = media.link
            if (Extractor.exists(uri)) {
                _recyclerView?.alpha = 0f
                return
            }
        }

        if (media.extract)
            _recyclerView?.alpha = 1f
    }

    internal fun removeNonExtraction() {
        var i = 0
        while (i < medias.size) {
            // Removes items in place. i-- offsets the shift after a removal: with [a(extract), b,
            // c], b is removed at index 1, i goes back to 0 and then up to 1, and c, now at index
            // 1, is removed next.
            if (!medias[i].extract) {
                medias.removeAt(i)
                i--
            }
            i++
        }
    }

    /**
     * Returns true as soon as any listed media is extracted; an empty list returns false.
     */
    internal fun hasExtraction(): Boolean {
        for (m in medias)
            if (m.extract)
                return true

        return false
    }

    internal fun confirmClose() {
        // This needs a non-null activity. Confirming also runs onDismiss and clears isVisible
        // directly, even when the sheet is not showing.
        MaterialDialog.Builder(_activity!!)
                .content("Stop media detection for the current page?")
                .negativeText("cancel")
                .positiveText("OK")
                .onPositive { dialog, which ->
                    shouldShow = false
                    if (_bottomSheet?.isShowing == true)
                        _bottomSheet?.dismiss()

                    if (onDismiss != null) onDismiss?.run()
                    isVisible = false
                }
                .show()
    }

    fun dismiss() {
        // Dismissing fires the dismiss listener set in show, which clears the list and runs
        // onDismiss.
        _bottomSheet?.dismiss()
    }
}
