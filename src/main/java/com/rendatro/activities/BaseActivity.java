/*
 * Base for activities that follow the in-app language setting. Before any resources load, it wraps
 * the base context with the chosen language, or keeps the system context when no language is set.
 */
package com.rendatro.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.rendatro.core.Settings;

import java.util.Locale;

import lib.localization.LocalizationUtil;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        try {
            if (Settings.getCurrentLanguage() == null) {
                super.attachBaseContext(base);
            } else {
                super.attachBaseContext(LocalizationUtil.INSTANCE.createContextWrapper(base, Settings.getCurrentLanguage()));
                Log.d("BaseActivity", Locale.getDefault().toString());
            }
        } catch (Exception ex) {
            // Any failure while reading the setting or building the wrapper falls back to the
            // plain context, so the activity still attaches.
            super.attachBaseContext(base);
        }
    }
}
