/*
 * Builds the start screen: a horizontal carousel of SearchSite entries, a search box, and
 * navigation buttons that post events on the default EventBus. The centred carousel item becomes
 * the stored search site via Settings, and search() turns the typed text into either a direct
 * address or a site-restricted web search posted as a GoToBrowserEvent. searchSites is shared by
 * the adapter, the selection listener and the position lookups, and is reloaded when an
 * OnChangedEvent arrives. onCreateView must run before the setup helpers, since they read the
 * bound views and the view field.
 */
package evvovia.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.rendatro.App;
import com.rendatro.core.Analytics;
import com.rendatro.core.Contest;
import com.rendatro.core.Settings;
import com.rendatro.db.SearchSite;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.events.NavigatingEvent;
import com.rendatro.events.OnChangedEvent;
import com.rendatro.fragments.BrowserFragment;
import com.rendatro.fragments.ProVersionFragment;
import com.rendatro.fragments.SearchSiteListFragment;
import com.rendatro.utils.AppUtils;
import com.mobisys.android.autocompleteview.AutoCompleteView;
import com.smart.tv.xbox.plus.free.R;

import java.util.List;

import lib.theme.ThemesActivity;
import lib.thumbnail.Thumbnail;
import lib.utils.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartFragment extends Fragment {

    @BindView(R.id.text_auto_complete)
    AutoCompleteView text_auto_complete;

    @BindView(R.id.button_config)
    ImageButton button_config;

    @BindView(R.id.button_themes)
    ImageButton button_themes;

    /**
     * Looked up by id rather than bound; onEvent checks it for null before refreshing.
     */
    RecyclerView recyclerView;

    CarouselLayoutManager carouselLayoutManager;

    /**
     * Root view from onCreateView; setupNavButtonEvents finds its buttons here and item taps
     * anchor their Snackbar to it.
     */
    View view;

    /**
     * Holder for one item_website row; ButterKnife.bind fills thumbnail and text_title through
     * StartFragment$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail)
        public ImageView thumbnail;
        @BindView(R.id.text_title)
        public TextView text_title;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_start, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so OnChangedEvent reaches this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);

        // Must follow the inflate above because it reads the view field.
        setupNavButtonEvents();

        carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(carouselLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Loaded before the adapter is set and before scrollToPosition, so getSitePosition has a
        // list to search.
        searchSites = SearchSite.getAll();
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_website, parent, false);
                return new ViewHolder(rootView);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final SearchSite site = searchSites.get(position);
                // Reset to the earth icon before the thumbnail load, so a recycled holder does not
                // keep the previous site's image at this step.
                holder.thumbnail.setImageDrawable(getResources().getDrawable(R.drawable.ic_earth));
                Thumbnail.loadRounded(site.thumbnail, R.drawable.ic_album_black_24dp, holder.thumbnail, 200);
                holder.text_title.setText(site.title);
                // Tapping an item does not select it; selection comes from the carousel listener
                // below. This only announces the stored site, shows the keyboard and focuses the
                // search box, and any exception along the way, such as getCurrentSite returning
                // null, is ignored.
                holder.itemView.setOnClickListener(v -> {

                    try {
                        Snackbar.make(view, "search set for " + getCurrentSite().title, 1000).show();
                        KeyboardUtil.show(getActivity());
                        text_auto_complete.requestFocus();
                    } catch (Exception ignored) {
                    }
                });
            }

            @Override
            public int getItemCount() {
                return searchSites.size();
            }
        });

        this.recyclerView.addOnScrollListener(new CenterScrollListener());
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        // Starts centred on the stored search site, or on the first item when none matches.
        carouselLayoutManager.scrollToPosition(getSitePosition());


        // The centred item becomes the search site: its url is saved through Settings, which later
        // drives search() and getSitePosition. Negative positions and positions past the list end
        // are ignored; with three sites, position 2 saves the third url and position 3 is dropped.
        carouselLayoutManager.addOnItemSelectionListener(position -> {

            if (position >= 0) {
                if (searchSites == null || position >= searchSites.size()) {
                    return;
                }
                final SearchSite website = searchSites.get(position);
                Settings.setSiteSearch(website.url);
            }
        });


        setupSearch();
        setupThemeButton();
        Analytics.event(getClass().getSimpleName());
        return view;
    }

    /**
     * Hidden by default and only wired and shown while Settings.getAppOpenCount() is at most 1; a
     * count of 1 shows it, 2 keeps it hidden.
     */
    void setupThemeButton() {
        button_themes.setVisibility(View.GONE);
        if (Settings.getAppOpenCount() <= 1) {
            button_themes.setOnClickListener(view -> {
                startActivityForResult(new Intent(this.getActivity(), ThemesActivity.class), ThemesActivity.REQUEST_CODE);
            });
            button_themes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result Intent whose action is "ACTION_CHANGING" restarts the activity; a null
        // Intent or any other action does nothing, whatever the request code.
        if (data != null) {
            if (data.getAction() != null) {
                if (data.getAction().equals("ACTION_CHANGING")) {
                    AppUtils.restartOnThemeChanged(getActivity());
                }
            }
        }
    }

    /**
     * The adapter reads the list through this field on every call, so replacing it in onEvent and
     * calling notifyDataSetChanged is enough to show the new entries.
     */
    List<SearchSite> searchSites;

    /**
     * Compares the stored url from Settings with each site's url and returns the first match, or
     * null when the list is unloaded, no url is stored or nothing matches.
     */
    SearchSite getCurrentSite() {
        if (searchSites == null) {
            return null;
        }

        final String site = Settings.getSiteSearch();
        for (SearchSite searchSite : searchSites) {
            if (site != null && searchSite.url.equals(site)) {
                return searchSite;
            }
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it touches the adapter and layout manager; reloads the
     * sites and re-centres on the stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnChangedEvent e) {
        if (recyclerView != null) {
            searchSites = SearchSite.getAll();
            recyclerView.getAdapter().notifyDataSetChanged();
            carouselLayoutManager.scrollToPosition(getSitePosition());
        }
    }


    /**
     * Each nav button posts a NavigatingEvent carrying its own id; the switch itself happens in
     * whichever subscriber handles that event.
     */
    void setupNavButtonEvents() {
        view.findViewById(R.id.nav_queue).setOnClickListener(view -> EventBus.getDefault().post(new NavigatingEvent(R.id.nav_queue)));
        view.findViewById(R.id.nav_bookmarks).setOnClickListener(view -> EventBus.getDefault().post(new NavigatingEvent(R.id.nav_bookmarks)));
        view.findViewById(R.id.nav_recent).setOnClickListener(view -> EventBus.getDefault().post(new NavigatingEvent(R.id.nav_recent)));
        view.findViewById(R.id.nav_browser).setOnClickListener(view -> EventBus.getDefault().post(new NavigatingEvent(R.id.nav_browser)));
        view.findViewById(R.id.nav_local_files).setOnClickListener(view -> EventBus.getDefault().post(new NavigatingEvent(R.id.nav_local_files)));

        view.findViewById(R.id.nav_invite).setOnClickListener(view -> {
            // no active contest: offer the pro version
            if (App.AppOptions.contestEndDate == null) {
                AppUtils.showDialogFragment(getActivity(), ProVersionFragment.class);
                return;
            }

            // show contest dialog
            Contest.show(getActivity(), true);
        });
    }

    /**
     * Wires the keyboard search action, restores the last query into the box and opens the site
     * list dialog from button_config.
     */
    void setupSearch() {

        // search on enter
        text_auto_complete.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (i == EditorInfo.IME_ACTION_SEARCH) {
                search();
                KeyboardUtil.hideAlways(getActivity());
                // Returning true consumes the search action; any other IME action returns false so
                // default handling continues.
                return true;
            }

            return false;
        });

        // currentQuery is static, so the last query outlives this fragment's view and refills the
        // box when the view is rebuilt.
        text_auto_complete.setText(currentQuery);

        button_config.setOnClickListener(view -> AppUtils.showDialogFragment(getActivity(), SearchSiteListFragment.class));

    }

    static String currentQuery;

    /**
     * Returns the index of the site whose url equals the stored one, or 0 when none is stored or
     * none matches; searchSites must already be loaded.
     */
    int getSitePosition() {

        final String site = Settings.getSiteSearch();
        for (SearchSite searchSite : searchSites) {
            if (site != null && site.equals(searchSite.url)) {
                return searchSites.indexOf(searchSite);
            }
        }

        return 0;
    }

    /**
     * Stores the text in currentQuery first so a rebuilt view can restore it, then picks the
     * destination from its content and the stored search site.
     */
    void search() {
        currentQuery = text_auto_complete.getText().toString();

        // direct url
        if (currentQuery.contains(".")) {
            // Any text containing a dot counts as an address, so "example.com" goes to the browser
            // as typed, and so does "v1.2 notes".
            EventBus.getDefault().post(new GoToBrowserEvent(currentQuery, 5));
        } else {

            if (Settings.getSiteSearch() == null) {
                EventBus.getDefault().post(new GoToBrowserEvent(BrowserFragment.getSiteSearchQuery(currentQuery), 3));
            } else {
                // The site is inserted after site: as stored while the query is encoded, so "cats
                // dogs" appears as cats%20dogs.
                String query = String.format("https://www.google.com/search?q=site:%s %s", Settings.getSiteSearch(), Uri.encode(currentQuery));
                EventBus.getDefault().post(new GoToBrowserEvent(query, 3));
            }
            // Logged only for typed searches, not for direct addresses.
            Analytics.event("SEARCH");

        }
    }

    /**
     * Bound to button_search through StartFragment_ViewBinding, which routes clicks here.
     */
    @OnClick(R.id.button_search)
    void onClick(View view) {
        search();
    }


}
