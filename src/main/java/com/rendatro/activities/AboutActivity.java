/*
 * Shows the about screen. It applies the theme, inflates the layout and binds views with
 * ButterKnife. It fills the about text from an HTML string resource and the version label from the
 * installed package's version name. Taps on the links and buttons are routed to AppUtils helpers,
 * other activities or a dialog fragment. The annotated fields and @OnClick methods are wired by
 * AboutActivity_ViewBinding when ButterKnife.bind runs, so every bound id must exist in this
 * layout.
 */
package com.rendatro.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendatro.R;
import com.rendatro.fragments.PersonalizedAdsFragment;
import com.rendatro.utils.AppUtils;

import lib.app_rating.AppRating;
import lib.theme.Theme;
import lib.utils.Utils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.text_version)
    TextView text_version;

    @BindView(R.id.text_about)
    TextView text_about;

    @BindView(R.id.text_link1)
    protected TextView text_link1;

    @BindView(com.smart.tv.xbox.plus.free.R.id.text_email)
    protected TextView text_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and the views inflated next
        // pick it up.
        Theme.setTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView; until it runs, the annotated fields are null and the
        // listener lines below would throw.
        ButterKnife.bind(this);

        text_link1.setOnClickListener(this::openWebsite);
        text_email.setOnClickListener(this::openFeedback);

        text_about.setText(Html.fromHtml(getResources().getString(R.string.about)));

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, an app name of "X" and a versionName of "1.2" give "X version: 1.2".
            String version = String.format("%s version: %s", getResources().getString(R.string.app_name), pInfo.versionName);
            text_version.setText(version);
            text_version.setOnClickListener(this::onVersionClicked);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package lookup fails, the version label keeps its layout text and
            // gets no tap listener.
            e.printStackTrace();
        }
    }

    private void openWebsite(View v) {
        Utils.openInSystemBrowser(this, "https://www.opensubtitles.org");
    }

    private void openFeedback(View v) {
        AppUtils.openFeedbackActvity(this);
    }

    /**
     * Counts taps on the version label for this activity instance; it starts at zero and nothing
     * here resets it.
     */
    int clickCount;

    // Crashes on purpose at the third tap to test error reporting
    private void onVersionClicked(View v) {
        clickCount += 1;
        // Equality rather than >= means only the tap that brings the count to exactly three
        // throws.
        if (clickCount == 3) {
            throw new RuntimeException("TESTING ERROR REPORTING");
        }
    }

    @OnClick(R.id.button_help)
    public void help(View v) {
        AppUtils.openTroubleshootFragment(this);
    }

    @OnClick(R.id.button_rate)
    public void onClick(View view) {
        AppRating.askForAppRatingSmart(this);
    }

    @OnClick(R.id.button_contact)
    public void contact(View view) {
        AppUtils.openBugReport(this);
    }

    @OnClick(R.id.button_intro)
    public void onIntro(View view) {
        startActivity(new Intent(this, IntroActivity.class));
    }

    @OnClick(R.id.button_share)
    public void share(View view) {
        startActivity(AppUtils.createShareIntent());
    }

    @OnClick(R.id.button_privacy_license)
    public void license(View view) {
        startActivity(new Intent(this, PrivacyLicenseActivity.class));
    }

    @OnClick(R.id.button_personalized_ads)
    public void ads(View view) {
        AppUtils.showDialogFragment(this, PersonalizedAdsFragment.class);
    }
}
