/*
 * Dialog offering the screens the app can open on. Each button stores its own view id as the start
 * screen setting, so the nav ids double as the stored values. It then confirms the choice with a
 * toast and closes the dialog, and nothing is saved until a button is clicked.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendatro.R;
import com.rendatro.core.Analytics;
import com.rendatro.core.Settings;

import lib.utils.Utils;

public class SetStartScreenFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_start_screen, container, false);
        // Binding attaches the six click handlers below to their buttons in the layout.
        ButterKnife.bind(this, view);
        Analytics.event(getClass().getSimpleName());
        return view;
    }

    /**
     * Clicking Recent, for example, stores R.id.nav_recent; the other handlers differ only in the
     * id and the toast text.
     */
    @OnClick(R.id.nav_recent)
    public void nav_recent(View view) {
        Settings.setStartScreen(R.id.nav_recent);
        Utils.toast(getContext(), "Recent is now the start screen.");
        dismiss();
    }

    @OnClick(R.id.nav_bookmarks)
    public void nav_bookmarks(View view) {
        Settings.setStartScreen(R.id.nav_bookmarks);
        Utils.toast(getContext(), "Bookmarks is now the start screen.");
        dismiss();
    }

    @OnClick(R.id.nav_browser)
    public void nav_browser(View view) {
        Settings.setStartScreen(R.id.nav_browser);
        Utils.toast(getContext(), "Browser is now the start screen.");
        dismiss();
    }

    @OnClick(R.id.nav_queue)
    public void nav_queue(View view) {
        Settings.setStartScreen(R.id.nav_queue);
        Utils.toast(getContext(), "Queue is now the start screen.");
        dismiss();
    }

    @OnClick(R.id.nav_local_files)
    public void nav_local_files(View view) {
        Settings.setStartScreen(R.id.nav_local_files);
        Utils.toast(getContext(), "Local Files is now the start screen.");
        dismiss();
    }

    @OnClick(R.id.nav_start)
    public void nav_start(View view) {
        Settings.setStartScreen(R.id.nav_start);
        Utils.toast(getContext(), "Start is now the start screen.");
        dismiss();
    }


}
