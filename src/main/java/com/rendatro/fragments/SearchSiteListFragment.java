/*
 * Dialog listing the saved search sites in the order getAllDescending returns, with edit and
 * remove actions on each row and an add button. The adapter reads the sites field on every call,
 * so reloadSites can swap in a fresh result and notify it. A removal here or a save in the edit
 * dialog posts OnChangedEvent. This fragment receives that event on the main thread while its view
 * exists and reloads.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendatro.core.Analytics;
import com.rendatro.db.SearchSite;
import com.rendatro.events.OnChangedEvent;

import java.util.List;

import lib.thumbnail.Thumbnail;
import lib.videoview.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchSiteListFragment extends DialogFragment {
    @BindView(R.id.list_view)
    ListView list_view;

    /**
     * Loaded when the fragment is constructed, before any view exists.
     */
    List<SearchSite> sites = SearchSite.getAllDescending();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.rendatro.R.layout.fragment_search_site_list, container, false);
        ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);
        setupList();

        Analytics.event(getClass().getSimpleName());
        return view;
    }

    void setupList() {
        // getView and getCount read the sites field, not the list passed to the constructor, so
        // the adapter follows each reassignment in reloadSites.
        list_view.setAdapter(new ArrayAdapter<SearchSite>(getActivity(), com.rendatro.R.layout.item_search_site, sites) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                SearchSite site = sites.get(position);

                View view = LayoutInflater.from(getContext()).inflate(com.rendatro.R.layout.item_search_site, parent, false);
                TextView text_title = (TextView) view.findViewById(R.id.text_title);
                text_title.setText(site.title);

                TextView text_url = (TextView) view.findViewById(com.rendatro.R.id.text_url);
                text_url.setText(site.url);

                ImageView imageview = (ImageView) view.findViewById(R.id.image_thumbnail);
                Thumbnail.loadRounded(site.thumbnail, com.rendatro.R.drawable.ic_earth, imageview);

                // Each row's More button captures that row's site for its popup menu.
                view.findViewById(com.rendatro.R.id.button_more).setOnClickListener(v -> onMoreClicked(site, v));

                return view;
            }

            private void onMoreClicked(SearchSite site, View v) {
                showItemMenu(v, site);
            }

            @Override
            public int getCount() {
                return sites.size();
            }
        });
    }


    /**
     * Builds the popup from the item menu with icons forced visible. Edit opens the edit dialog
     * for the site; remove deletes it by URL and posts OnChangedEvent so this list reloads. Every
     * selection is reported as handled.
     */
    private void showItemMenu(View v, SearchSite site) {
        MenuBuilder builder = new MenuBuilder(v.getContext());
        MenuPopupHelper optionsMenu = new MenuPopupHelper(v.getContext(), builder, v);
        optionsMenu.setForceShowIcon(true);
        new SupportMenuInflater(v.getContext()).inflate(com.rendatro.R.menu.menu_item_search_site, builder);
        builder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case com.rendatro.R.id.action_edit:
                        editSite(site);
                        break;
                    case com.rendatro.R.id.action_remove:
                        SearchSite.remove(site.url);
                        EventBus.getDefault().post(new OnChangedEvent());
                        break;
                }
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        optionsMenu.show();
    }

    @OnClick(com.rendatro.R.id.button_add)
    public void onClick(View view) {
        // A null site opens the edit dialog with empty fields, so saving creates a new site.
        editSite(null);
    }

    void editSite(SearchSite site) {
        SearchSiteEditFragment fragment = new SearchSiteEditFragment(site);
        fragment.show(getActivity().getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    /**
     * Notifying is enough here only because the adapter reads the reassigned field.
     */
    void reloadSites() {
        sites = SearchSite.getAllDescending();
        ((ArrayAdapter) list_view.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Fired by removals in this list and by saves in SearchSiteEditFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnChangedEvent event) {
        reloadSites();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
