/*
 * Shows a dialog with four buttons, and each one opens an external ad-personalization or opt-out
 * page in the system browser. The buttons are wired when the view is created, and the dialog
 * opening is logged to analytics.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendatro.R;
import com.rendatro.core.Analytics;

import lib.utils.Utils;

public class PersonalizedAdsFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_personalized_ads, container, false);

        // Each listener ignores the clicked view and calls a helper that hands a fixed page to the
        // system browser through Utils.
        v.findViewById(R.id.button_facebook).setOnClickListener((view) -> openFacebookAdSettings(view));
        v.findViewById(R.id.button_admob).setOnClickListener((view) -> openGoogleAdSettings(view));
        v.findViewById(R.id.button_inmobi).setOnClickListener((view) -> openInmobiAdSettings(view));
        v.findViewById(R.id.button_mopub).setOnClickListener((view) -> openMopubOptOut(view));

        // Logged under the class's simple name, just as the other screens log their own names.
        Analytics.event(getClass().getSimpleName());
        return v;
    }

    private void openFacebookAdSettings(View view) {
        Utils.openInSystemBrowser(getContext(), "https://m.facebook.com/settings/ads/");
    }

    private void openGoogleAdSettings(View view) {
        Utils.openInSystemBrowser(getContext(), "https://adssettings.google.com/");
    }

    private void openInmobiAdSettings(View view) {
        Utils.openInSystemBrowser(getContext(), "https://adssettings.google.com/");
    }

    private void openMopubOptOut(View view) {
        Utils.openInSystemBrowser(getContext(), "https://www.mopub.com/resources/mopub-opt-out/");
    }
}
