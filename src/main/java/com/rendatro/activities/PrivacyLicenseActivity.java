package com.rendatro.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendatro.R;

import lib.theme.Theme;

/**
 * Shows the privacy policy and license text.
 */
public class PrivacyLicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Theme.setTheme(this);
        super.onCreate(savedInstanceState);

        TextView text = new TextView(this);
        text.setText(Html.fromHtml(getString(R.string.privacy_license)));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
