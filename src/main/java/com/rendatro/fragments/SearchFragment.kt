/*
 * Shows a search screen with a carousel of saved search sites, an optional list of trending site
 * links fetched from the app API, and a query box. Scrolling the carousel stores the centered
 * site's URL in Settings, and search() reads that setting to build a site-restricted query URL,
 * while input containing a dot is sent unchanged. Navigation is posted as a GoToBrowserEvent on
 * the default EventBus, and no browser is opened here. The fragment registers with the bus when
 * its view is inflated, unregisters when the view is destroyed, and reloads the site list whenever
 * an OnChangedEvent arrives.
 */
package com.rendatro.fragments

import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import bolts.Continuation
import bolts.Task

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.rendatro.R
import com.rendatro.core.Analytics
import com.rendatro.core.Settings
import com.rendatro.db.SearchSite
import com.rendatro.events.GoToBrowserEvent
import com.rendatro.events.OnChangedEvent
import com.rendatro.utils.AppUtils
import com.rendatro.web_api.AppApi
import com.mobisys.android.autocompleteview.AutoCompleteView

import lib.external.AutofitRecyclerView
import lib.thumbnail.Thumbnail
import lib.utils.KeyboardUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : Fragment() {

    /**
     * Sites shown in the carousel, in the order SearchSite.getAll returns them; indexes here are
     * the adapter positions used by getSitePosition and the selection listener.
     */
    var searchSites: List<SearchSite> = ArrayList()
    /**
     * Kept as a field so onEvent can scroll the carousel back to the saved site after a reload.
     */
    var carouselLayoutManager: CarouselLayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_search, container, false)
        // Registered here and unregistered in onDestroyView, so onEvent is delivered only while
        // this view exists.
        EventBus.getDefault().register(this)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeding runs first so any sites it saves are already stored when setupSiteSearch loads
        // the list.
        initializeSearchSites()

        // settings for site search
        setupSiteSearch()

        // trending site links
        setupSiteLinks()

        // setup search
        setupSearchBar()

    }

    override fun onDestroyView() {
        // Shows the activity's own search box again, which setupSearchBar hid while this
        // fragment's box is on screen.
        val view = activity?.findViewById<AutoCompleteView>(R.id.auto_complete)
        view?.visibility = View.VISIBLE

        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    // == METHODS ===================================================================================
    fun setupSiteLinks() {
        // remove complete section if not enabled
        if (!Settings.getShowIt()) return

        // Fetches the links asynchronously and handles the result on the UI thread so views can be
        // touched; a faulted request leaves the section as it was.
        AppApi.getIt().continueWith(Continuation<List<SearchSite>, Any?> { task ->
            if (task.isFaulted) return@Continuation null
            // A missing or empty result turns the feature off in Settings, so later calls return
            // early without making a request.
            if (task.result == null || task.result.isEmpty()) {
                Settings.setShowIt(false)
                return@Continuation null
            }
            view?.findViewById<TextView>(R.id.text_trending)?.visibility = View.VISIBLE

            requireView().findViewById<AutofitRecyclerView>(R.id.recycler_view_links).adapter = object : RecyclerView.Adapter<SiteViewHolder>() {

                override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SiteViewHolder {
                    val view = LayoutInflater.from(viewGroup.context)
                            .inflate(R.layout.item_site_link, viewGroup, false)
                    return SiteViewHolder(view)
                }

                override fun onBindViewHolder(viewHolder: SiteViewHolder, i: Int) {
                    // Reads straight from the task result, so item positions match the list the
                    // API returned.
                    val site = task.result[i]

                    // Resets the image first so a recycled holder does not keep the previous
                    // site's picture while the rounded thumbnail loads.
                    viewHolder.thumbnail?.setImageDrawable(resources.getDrawable(R.drawable.ic_earth))
                    Thumbnail.loadRounded(site.thumbnail, R.drawable.ic_album_black_24dp, viewHolder.thumbnail, 200)
                    viewHolder.title?.text = site.title
                    // Each tap goes through openLink, which may ask for confirmation before
                    // leaving the app.
                    viewHolder.itemView.setOnClickListener { openLink(site) }
                }

                override fun getItemCount(): Int {
                    return task.result.size
                }

            }
            null
        }, Task.UI_THREAD_EXECUTOR)
    }
    fun openLink(site: SearchSite) {
        // While the warning setting is on, a dialog asks first; both buttons post the same browser
        // event and only the negative one also turns the warning off. With the setting off, the
        // link is posted at once.
        if (Settings.warnExternalLink())
            MaterialDialog.Builder(activity!!)
                    .iconRes(R.drawable.ic_earth)
                    .title("Open web browser to external link:")
                    .content(site.url)
                    .negativeText("Don't show this message again")
                    .onNegative(ExternalLinkNegativeListener(site))
                    .positiveText("OK")
                    .onPositive(ExternalLinkPositiveListener(site))
                    .build()
                    .run {
                        // Keeps the long negative label in its given case instead of the button's
                        // default all caps.
                        getActionButton(DialogAction.NEGATIVE).setAllCapsCompat(false)
                        show()
                    }
        else
            EventBus.getDefault().post(GoToBrowserEvent(site.url))
    }

    fun setupSiteSearch() {
        // Horizontal carousel whose centered item sets the site search, through the listener added
        // at the end of this method.
        carouselLayoutManager = CarouselLayoutManager(LinearLayout.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_site_search).layoutManager = carouselLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_site_search).setHasFixedSize(true)

        // Loaded before the adapter is attached, since getItemCount and onBindViewHolder read this
        // field on every call.
        searchSites = SearchSite.getAll()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_site_search).adapter = object : RecyclerView.Adapter<SiteViewHolder>() {

            override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SiteViewHolder {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_website, viewGroup, false)
                return SiteViewHolder(view)
            }

            override fun onBindViewHolder(viewHolder: SiteViewHolder, i: Int) {
                val site = searchSites[i]

                viewHolder.thumbnail?.setImageDrawable(resources.getDrawable(R.drawable.ic_earth))
                Thumbnail.loadRounded(site.thumbnail, R.drawable.ic_album_black_24dp, viewHolder.thumbnail, 200)
                viewHolder.title?.text = site.title
                // A tap only confirms the current site and moves focus to the query box with the
                // keyboard shown; it does not change the selection. Any exception, including
                // getCurrentSite finding no match, is caught and ignored.
                viewHolder.itemView.setOnClickListener { view ->
                    try {
                        Snackbar.make(view, "search set for ${getCurrentSite()!!.title}", 1000).show()
                        KeyboardUtil.show(activity)
                        requireView().findViewById<AutoCompleteView>(R.id.text_auto_complete).requestFocus()
                    } catch (e: Exception) {
                    }
                }
            }

            override fun getItemCount(): Int {
                return searchSites.size
            }

        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_site_search).addOnScrollListener(CenterScrollListener())
        carouselLayoutManager?.setPostLayoutListener(CarouselZoomPostLayoutListener())
        // Starts on the saved site, or on the first one when none matches.
        carouselLayoutManager?.scrollToPosition(getSitePosition())
        carouselLayoutManager?.addOnItemSelectionListener(object : CarouselLayoutManager.OnCenterItemSelectionListener {
            override fun onCenterItemChanged(adapterPosition: Int) {
                // Ignores positions outside the list, such as a negative value, before storing the
                // centered site's URL as the search target.
                if (adapterPosition >= 0 && searchSites != null && adapterPosition < searchSites.size)
                    Settings.setSiteSearch(searchSites[adapterPosition].url)
            }
        })
    }
    internal fun setupSearchBar() {
        val view = activity?.findViewById<AutoCompleteView>(R.id.auto_complete)
        // Hidden so only this fragment's query box is visible; onDestroyView shows it again.
        view?.visibility = View.INVISIBLE

        requireView().findViewById<AutoCompleteView>(R.id.text_auto_complete)
                .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Only the keyboard's search action runs a search and hides the keyboard;
                        // returning false for other actions leaves them to default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH){
                            search()
                            KeyboardUtil.hideAlways(activity)
                            return true
                        }
                        return false
                    }
                })
        // Restores the last query, which outlives this fragment in the companion object.
        requireView().findViewById<AutoCompleteView>(R.id.text_auto_complete).setText(currentQuery)
        requireView().findViewById<ImageButton>(R.id.button_config).setOnClickListener {
            // show the search site list dialog
            AppUtils.showDialogFragment(activity, SearchSiteListFragment::class.java)
        }
        requireView().findViewById<ImageButton>(R.id.button_search).setOnClickListener {
            search()
        }
    }
    internal fun search() {
        val searchQuery = requireView().findViewById<AutoCompleteView>(R.id.text_auto_complete).text.toString()
        currentQuery = searchQuery

        // Any dot marks the input as an address: 'example.com' is posted unchanged, no search URL
        // is built and no analytics event is sent.
        if (searchQuery.contains(".")) {
            EventBus.getDefault().post(GoToBrowserEvent(searchQuery, 5))
        } else {
            var searchUrl: String? = "https://www.google.com/search?q="
            // With no site chosen, the encoded query is appended to the plain search URL, so 'cats
            // dogs' gives '...?q=cats%20dogs'.
            if (Settings.getSiteSearch().isNullOrEmpty()) {
                EventBus.getDefault().post(GoToBrowserEvent(searchUrl + Uri.encode(searchQuery), 3))
            } else {
                // With a site set, the search is limited to it: site 'dailymotion.com' and query
                // 'cats' give '...?q=site:dailymotion.com cats'. Only the query is encoded; the
                // site and the space before the query go in as they are.
                searchUrl = String.format("https://www.google.com/search?q=site:%s %s", Settings.getSiteSearch(), Uri.encode(searchQuery))
                EventBus.getDefault().post(GoToBrowserEvent(searchUrl!!, 3))
            }

            Analytics.event("SEARCH")
        }
    }
    /**
     * Returns the first site whose URL equals the saved search site, or null when nothing is saved
     * or nothing matches.
     */
    fun getCurrentSite(): SearchSite? {
        if (searchSites != null) {
            val currentUrl = Settings.getSiteSearch()
            for (search in searchSites) {
                if (currentUrl != null && search.url == currentUrl)
                    return search
            }
        }

        return null
    }
    /**
     * Same match as getCurrentSite but as an index, falling back to 0; with sites A, B, C and B's
     * URL saved, the result is 1.
     */
    internal fun getSitePosition(): Int {
        val currentUrl = Settings.getSiteSearch()
        for (search in searchSites) {
            if (currentUrl != null && currentUrl == search.url)
                return searchSites.indexOf(search)
        }

        return 0
    }

    // == EVENTBUS ==================================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OnChangedEvent) {
        // Returns early when the view or carousel is gone, since there is nothing to refresh.
        view?.findViewById<RecyclerView>(R.id.recycler_view_site_search) ?: return

        // Reloads from storage, redraws, then scrolls to the saved site so the carousel stays on
        // the current choice after the list changes.
        searchSites = SearchSite.getAll()
        view?.findViewById<RecyclerView>(R.id.recycler_view_site_search)?.adapter?.notifyDataSetChanged()
        carouselLayoutManager?.scrollToPosition(getSitePosition())
    }

    // == INNER CLASSES =============================================================================
    private inner class SiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both adapters share this holder, so each item layout must supply views with the
         * thumbnail and text_title ids looked up in init.
         */
        internal var thumbnail: ImageView
        internal var title: TextView

        init {
            thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
            title = itemView.findViewById<TextView>(lib.videoview.R.id.text_title)
        }
    }

    fun initializeSearchSites() {
        // seed the default search sites on the second app open while site links are enabled
        if (Settings.getShowIt() && Settings.getAppOpenCount() == 2) {
            SearchSite.save("", "Google", "https://www.iconfinder.com/icons/1298745/download/png/64")
            SearchSite.save("dailymotion.com", "Dailymotion", "http://assets.example/img/dailymotion.png")
            SearchSite.save("metacafe.com/watch", "Metacafe", "http://assets.example/img/metacafe.png")
            SearchSite.save("twitch.tv/videos", "Twitch", "http://assets.example/img/twitch.png")
            SearchSite.save("m.mixcloud.com", "Mixcloud", "https://www.mixcloud.com/media/images/www/global/touch-icon-152.png")
        }
    }

    companion object {
        /**
         * Stored on the class rather than the instance, so the last query is shared by every
         * SearchFragment and survives recreation; search() writes it and setupSearchBar reads it.
         */
        var currentQuery: String? = null
    }
}
