/*
 * Runs a three-slide intro on the AppIntro library. It applies the theme, adds slides whose text
 * comes from string resources, with {0} replaced by the app name in two of them, and closes on
 * skip or done. It repeats BaseActivity's language wrapping because it extends the library class
 * instead.
 */
package com.rendatro.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.rendatro.R;
import com.rendatro.core.Settings;

import java.util.Locale;

import lib.localization.LocalizationUtil;
import lib.theme.Theme;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Theme.setTheme(this);
            super.onCreate(savedInstanceState);

            int color;
            // The colour chosen here is the background for all three slides.
            if ("com.evvovia".equals("evvovia.roku")) {
                color = android.R.color.holo_green_dark;
            } else {
                color = android.R.color.holo_purple;
            }

            // replace swaps each literal {0} in the resource text for the app name; text without
            // the token is left unchanged.
            addSlide(AppIntroFragment.newInstance(getString(R.string.text_intro_title_1), getString(R.string.text_intro_content_1).replace("{0}", getString(R.string.app_name)), R.drawable.ic_rocket, getResources().getColor(color)));
            addSlide(AppIntroFragment.newInstance("Chromecast, Roku, Fire TV, Apple TV, DLNA, Smart TVs", getString(R.string.text_intro_content_2).replace("{0}", getString(R.string.app_name)), R.mipmap.ic_launcher, getResources().getColor(color)));
            addSlide(AppIntroFragment.newInstance(getString(R.string.text_intro_title_3), getString(R.string.text_intro_content_3), R.drawable.ic_rocket, getResources().getColor(color)));
        } catch (Exception ex) {
            // Any failure while theming or building the slides closes the screen rather than
            // showing a partial intro.
            finish();
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // finish runs after the library handler, so the intro closes on skip as well as on done.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // As in BaseActivity, the context is wrapped with the saved language when one is set; with
        // no language, or on any error, the plain context is attached.
        try {
            if (Settings.getCurrentLanguage() == null) {
                super.attachBaseContext(base);
            } else {
                super.attachBaseContext(LocalizationUtil.INSTANCE.createContextWrapper(base, Settings.getCurrentLanguage()));
                Log.d("AppIntro", Locale.getDefault().toString());
            }
        } catch (Exception ex) {
            super.attachBaseContext(base);
        }
    }
}
