/*
 * Runs the onboarding slides on top of the AppIntro library: three slides on a black background,
 * the first with a title and the other two without. The screen closes itself when the user skips
 * or finishes. The base context is wrapped with the saved language before onCreate runs, so the
 * slide strings resolve in that language.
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

public class TutorialActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while theming or building the slides closes the screen rather than showing a
        // partial tutorial.
        try {
            Theme.setTheme(this);
            super.onCreate(savedInstanceState);

            addSlide(AppIntroFragment.newInstance(getString(R.string.tutorial_0), getString(R.string.tutorial_1), R.drawable.ic_tutorial1, getResources().getColor(android.R.color.black)));
            addSlide(AppIntroFragment.newInstance("", getString(R.string.tutorial_2), R.drawable.ic_tutorial2, getResources().getColor(android.R.color.black)));
            addSlide(AppIntroFragment.newInstance("", getString(R.string.tutorial_3), R.drawable.ic_tutorial3, getResources().getColor(android.R.color.black)));
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        try {
            // With no saved language the system locale is kept. Any exception from the wrapper
            // also falls back to the plain context in the catch below, so attaching the context
            // never fails.
            if (Settings.getCurrentLanguage() == null) {
                super.attachBaseContext(baseContext);
            } else {
                super.attachBaseContext(LocalizationUtil.INSTANCE.createContextWrapper(baseContext, Settings.getCurrentLanguage()));

                Log.d("AppIntro", Locale.getDefault().toString());
            }
        } catch (Exception e) {
            super.attachBaseContext(baseContext);
        }
    }
}
