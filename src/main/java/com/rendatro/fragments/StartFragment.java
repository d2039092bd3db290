/*
 * Shows the home screen of tiles and turns each tile tap into an action. Most tiles post a
 * NavigatingEvent carrying the tile's view id on the default EventBus, and the actual screen
 * switch is left to whichever subscriber listens. Share, settings, invite and the expansion items
 * act directly instead. onCreateView inflates the layout, binds views, wires listeners, hides the
 * search widgets and sets up the theme button. It then logs an analytics event named after the
 * class.
 */
package com.rendatro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import evvovia.dynamicdelivery.DynamicDelivery;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.activities.SettingsActivity;
import com.rendatro.core.Analytics;
import com.rendatro.core.Contest;
import com.rendatro.core.Settings;
import com.rendatro.events.NavigatingEvent;
import com.rendatro.utils.AppUtils;

import lib.theme.ThemesActivity;

import org.greenrobot.eventbus.EventBus;

public class StartFragment extends Fragment {

    public StartFragment() {
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.button_themes)
    ImageButton button_themes;

    /**
     * Kept so that setupNavListeners can look up the tiles after inflation.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_start, container, false);
        // Binding must come before setupThemeButton, which uses button_themes.
        ButterKnife.bind(this, rootView);
        setupNavListeners();
        // The layout's search box and site carousel belong to the other flavor's start screen; here
        // the Search tile and the address bar do that.
        for (int id : new int[]{R.id.text_auto_complete, R.id.button_search, R.id.button_config, R.id.recycler_view})
            rootView.findViewById(id).setVisibility(View.GONE);
        setupThemeButton();

        if (DynamicDelivery.INSTANCE.isInstalled()) {
            // INVISIBLE rather than GONE keeps the space the expansion items took up, so the rest
            // of the layout does not shift.
            rootView.findViewById(R.id.button_expansion).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.text_expansion).setVisibility(View.INVISIBLE);
        }

        // The event name is the simple class name, "StartFragment".
        Analytics.event(getClass().getSimpleName());
        return rootView;
    }

    void setupThemeButton() {
        // The button is hidden by default and shown only while the app open count is 0 or 1; with
        // a count of 2 it stays hidden.
        button_themes.setVisibility(View.GONE);

        /* use the value of app open count equal to really new installs */
        if (Settings.getAppOpenCount() <= 1) {
            button_themes.setOnClickListener(this::openThemes);
            button_themes.setVisibility(View.VISIBLE);
        }
    }

    private void openThemes(View view) {
        startActivityForResult(new Intent(getActivity(), ThemesActivity.class), ThemesActivity.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when data or its action is missing, so only a result whose action is
        // ACTION_CHANGING reaches changeTheme.
        if (data == null || data.getAction() == null) {
            return;
        }

        if (data.getAction().equals("ACTION_CHANGING")) {
            AppUtils.changeTheme(getActivity(), data);
            return;
        }
    }

    void setupNavListeners() {
        // Each static post handler sends a NavigatingEvent with its tile's own id, so a subscriber
        // can tell the tiles apart by that id alone.
        rootView.findViewById(R.id.nav_queue).setOnClickListener(StartFragment::postQueueNavigation);
        rootView.findViewById(R.id.nav_bookmarks).setOnClickListener(StartFragment::postBookmarksNavigation);
        rootView.findViewById(R.id.nav_playlists).setOnClickListener(StartFragment::postPlaylistsNavigation);
        rootView.findViewById(R.id.nav_share).setOnClickListener(this::shareApp);
        rootView.findViewById(R.id.nav_local_files).setOnClickListener(StartFragment::postLocalFilesNavigation);
        rootView.findViewById(R.id.nav_invite).setOnClickListener(v -> showContest(v));
        rootView.findViewById(R.id.nav_recent).setOnClickListener(StartFragment::postRecentNavigation);
        rootView.findViewById(R.id.nav_settings).setOnClickListener(v -> openSettings(v));
        rootView.findViewById(R.id.nav_search).setOnClickListener(StartFragment::postSearchNavigation);
        rootView.findViewById(R.id.nav_browser).setOnClickListener(StartFragment::postBrowserNavigation);
        rootView.findViewById(R.id.button_expansion).setOnClickListener(v -> onExpansionClick(v));

        // The evvovia image becomes a shortcut to the install flow only while the module is
        // missing.
        if (!DynamicDelivery.INSTANCE.isInstalled()) {
            rootView.findViewById(R.id.image_evvovia).setOnClickListener(v -> onEvvoviaClick(v));
        }
    }

    private static void postQueueNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_queue));
    }

    private static void postBookmarksNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_bookmarks));
    }

    private static void postPlaylistsNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_playlists));
    }

    private void shareApp(View view) {
        // getActivity is dereferenced directly, so this must run only while the fragment is
        // attached.
        getActivity().startActivity(AppUtils.createShareIntent());
    }

    private static void postLocalFilesNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_local_files));
    }

    private void showContest(View view) {
        // With no contest end date set, the invite tile shows the pro-version dialog instead of
        // the contest.
        if (App.AppOptions.contestEndDate == null) {
            AppUtils.showDialogFragment(getActivity(), ProVersionFragment.class);
        } else {
            Contest.show(getActivity(), true);
        }
    }

    private static void postRecentNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_recent));
    }

    private void openSettings(View view) {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    private static void postSearchNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_search));
    }

    private static void postBrowserNavigation(View view) {
        EventBus.getDefault().post(new NavigatingEvent(R.id.nav_browser));
    }

    /**
     * The expansion click and the evvovia click both start the same DynamicDelivery install from
     * the host activity.
     */
    private void onExpansionClick(View view) {
        DynamicDelivery.INSTANCE.install(getActivity());
    }

    private void onEvvoviaClick(View view) {
        DynamicDelivery.INSTANCE.install(getActivity());
    }
}
