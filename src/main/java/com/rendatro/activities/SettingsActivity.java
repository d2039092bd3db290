/*
 * Shows the settings screen and handles results sent back to it. A result intent whose action is
 * ACTION_CHANGING changes the theme when the user is pro, and opens the pro-version dialog
 * otherwise.
 */
package com.rendatro.activities;

import android.content.Intent;
import android.os.Bundle;

import com.rendatro.R;
import com.rendatro.db.User;
import com.rendatro.fragments.ProVersionFragment;
import com.rendatro.utils.AppUtils;

import lib.theme.Theme;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout is built with it.
        Theme.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null || data.getAction() == null) return;

        if (data.getAction().equals("ACTION_CHANGING")) {
            if (User.isPro()) {
                AppUtils.changeTheme(this, data);
            } else {
                AppUtils.showDialogFragment(this, ProVersionFragment.class);
            }
        }
    }
}
