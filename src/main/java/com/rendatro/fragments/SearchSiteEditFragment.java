/*
 * Dialog for creating or editing a search site with a URL, title and thumbnail. Fields are
 * prefilled from the site passed in, and the thumbnail is guessed from the URL's host when the URL
 * field loses focus. Saving stores the site, makes its URL the site search setting and posts
 * OnChangedEvent so lists reload. open starts the dialog from a page URL and shows a snackbar once
 * the site is saved.
 */
package com.rendatro.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.Analytics;
import com.rendatro.core.Settings;
import com.rendatro.db.SearchSite;
import com.rendatro.events.NavigatingEvent;
import com.rendatro.events.OnChangedEvent;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

@SuppressLint("ValidFragment")
public class SearchSiteEditFragment extends DialogFragment {
    SearchSite site;
    @BindView(R.id.text_url)
    EditText text_url;
    @BindView(lib.videoview.R.id.text_title)
    EditText text_title;
    @BindView(R.id.text_thumbnail)
    EditText text_thumbnail;

    /**
     * Called with the saved site before the dialog closes; open sets it.
     */
    Action1<SearchSite> onSaved;

    @SuppressLint("ValidFragment")
    public SearchSiteEditFragment(SearchSite site) {
        this.site = site;
    }

    /**
     * When the framework recreates the dialog it uses this constructor, so site and onSaved are
     * null and the fields start empty.
     */
    public SearchSiteEditFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_site_edit, container, false);
        ButterKnife.bind(this, view);

        if (site != null) {
            text_url.setText(site.url);
            text_title.setText(site.title);
            text_thumbnail.setText(site.thumbnail);
        }

        text_url.setOnFocusChangeListener(this::onFocusChanged);
        Analytics.event(getClass().getSimpleName());
        return view;
    }

    private void onFocusChanged(View view, boolean b) {
        autoFillThumbnail(view, b);
    }

    void autoFillThumbnail(View v, boolean b) {
        try {
            if (!text_thumbnail.getText().toString().equals("")) return;

            if (!b) {
                String url = text_url.getText().toString();

                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }

                URL u = new URL(url);
                text_thumbnail.setText("http://" + u.getHost() + "/favicon.ico");
            }
        } catch (Exception e) {
        }

    }

    @OnClick(R.id.button_save)
    public void onClick(View view) {
        String url = text_url.getText().toString();
        String title = text_title.getText().toString();
        String thumbnail = text_thumbnail.getText().toString();

        // A blank or whitespace-only URL saves nothing and leaves the dialog open.
        if (url.trim().equals("")) {
            return;
        }

        SearchSite s = SearchSite.save(url, title, thumbnail);
        Settings.setSiteSearch(url);
        if (onSaved != null) onSaved.call(s);
        EventBus.getDefault().post(new OnChangedEvent());
        dismiss();
    }

    /**
     * Prefills only the host of the given URL; if the URL cannot be parsed, no dialog opens.
     */
    public static void open(AppCompatActivity activity, String url) {
        try {
            URL u = new URL(url);
            SearchSite site = new SearchSite();
            site.url = u.getHost();

            SearchSiteEditFragment fragment = new SearchSiteEditFragment(site);
            fragment.onSaved = createdSite -> showCreatedSnackbar(activity, createdSite);
            fragment.show(activity.getSupportFragmentManager(), fragment.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    private static void showCreatedSnackbar(AppCompatActivity activity, SearchSite site) {
        // The snackbar stays for 5000 ms; its Search action posts NavigatingEvent for the start
        // screen.
        Snackbar.make(activity.getWindow().getDecorView(),
                "search site created", 5000)
                .setActionTextColor(App.Context().getResources().getColor(R.color.holo_green_dark))
                .setAction("Search", SearchSiteEditFragment::navigateToStart)
                .show();
    }

    private static void navigateToStart(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_start));
    }
}
