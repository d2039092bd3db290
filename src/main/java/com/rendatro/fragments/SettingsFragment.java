/*
 * Builds the settings screen from an XML preference resource and attaches a click or change
 * handler to each known preference key. Most click handlers open an activity or dialog fragment
 * and return true to mark the click as handled. Change handlers push the new value into player or
 * casting state and return true so the preference stores it. Some entries are hidden depending on
 * the DynamicDelivery install state and the platform version. findPreference is called with fixed
 * keys, so each key must exist in R.xml.settings_fragment or the chained call throws a
 * NullPointerException.
 */
package com.rendatro.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.Preference;

import evvovia.dynamicdelivery.DynamicDelivery;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.activities.PopupSettingsActivity;
import com.rendatro.core.BatteryOptimizationSetting;
import com.rendatro.core.Settings;
import com.rendatro.db.User;
import com.rendatro.utils.AppUtils;

import lib.localization.LanguagesFragment;
import lib.news.NewsSettingsActivity;
import lib.player.Player;
import lib.player.casting.CastUtil;
import lib.theme.ThemesActivity;
import lib.utils.Utils;

import me.philio.preferencecompatextended.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * When true, the next onResume opens the start-screen dialog once and then resets the flag.
     */
    boolean showStartScreenOnResume;

    public SettingsFragment() {
        // Each setting is read and written back unchanged, so whatever value the getter yields is
        // stored through the setter.
        Settings.setAutoCleanQueue(Settings.getAutoCleanQueue());
        Settings.setPullToRefresh(Settings.getPullToRefresh());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_fragment);
        // Must run after addPreferencesFromResource, because every lookup in setupPreferences
        // needs the inflated preferences.
        setupPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showStartScreenOnResume) {
            AppUtils.showDialogFragment(getActivity(), SetStartScreenFragment.class);
            showStartScreenOnResume = false;
        }
    }

    /**
     * Register listeners on preference fields
     */
    private void setupPreferences() {

        findPreference("pref_notifications").setOnPreferenceClickListener(p -> {
            startActivity(new Intent(getActivity(), NewsSettingsActivity.class));
            return true;
        });

        // Once the module is installed, the install entry is hidden. The click handler checks the
        // state again because the install can finish while this screen is open.
        if (DynamicDelivery.INSTANCE.isInstalled()) {
            findPreference("pref_dynamic_delivery").setVisible(false);
        } else {
            findPreference("pref_dynamic_delivery").setOnPreferenceClickListener(p -> {
                if (DynamicDelivery.INSTANCE.isInstalled()) {
                    Utils.toast(getContext(), "Already Installed");
                } else {
                    DynamicDelivery.INSTANCE.install(getActivity());
                }
                return true;
            });
        }

        findPreference("pref_language").setOnPreferenceClickListener(p -> {
            LanguagesFragment languagesFragment = new LanguagesFragment();
            // Picking a language stores its code and restarts MainActivity, so the screens are
            // rebuilt.
            languagesFragment.setOnLanguageChanged(language -> {
                Settings.setCurrentLanguage(language.getCode());
                Utils.restartMainActivity(getContext(), MainActivity.class);
            });
            languagesFragment.show(getFragmentManager(), "LanguagesFragment");
            return true;
        });

        findPreference(getResources().getString(R.string.pref_theme)).setOnPreferenceClickListener(p -> {
            startActivityForResult(new Intent(getActivity(), ThemesActivity.class), ThemesActivity.REQUEST_CODE);
            return true;
        });

        findPreference("pref_start_screen").setOnPreferenceClickListener(p -> {
            // Only pro users reach the start-screen picker; other users see the pro upgrade dialog
            // instead.
            if (!User.isPro()) {
                AppUtils.showDialogFragment(getActivity(), ProVersionFragment.class);
            } else {
                AppUtils.showDialogFragment(getActivity(), SetStartScreenFragment.class);
            }
            return true;
        });

        findPreference("pref_search_site").setOnPreferenceClickListener(p -> {
            AppUtils.showDialogFragment(getActivity(), SearchSiteListFragment.class);
            return true;
        });

        findPreference("user_agents").setOnPreferenceClickListener(p -> {
            AppUtils.showDialogFragment(getActivity(), UserAgentsFragment.class);
            return true;
        });

        Preference batteryOpt = findPreference("pref_battery_optimization");
        String text = batteryOpt.getSummary().toString();
        // The resource summary carries a {0} placeholder, which is filled with the app name before
        // the summary is shown.
        text = text.replace("{0}", getString(R.string.app_name));
        batteryOpt.setSummary(text);
        // Battery optimization settings exist from Android 6.0 (API 23, M) onward, so older
        // versions hide this entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryOpt.setOnPreferenceClickListener(SettingsFragment::openBatterySettings);
        } else {
            batteryOpt.setVisible(false);
        }

        findPreference("popups").setOnPreferenceClickListener(p -> {
            startActivity(new Intent(getActivity(), PopupSettingsActivity.class));
            return true;
        });



        findPreference("block_hosts").setOnPreferenceClickListener(p -> {
            new BlockHostsFragment().show(
                    getActivity().getSupportFragmentManager(),
                    "BlockHostsFragment");
            return true;
        });


        // These three listeners cast the new value to Integer, so these preferences must store
        // integers.
        findPreference("pref_skip_back").setOnPreferenceChangeListener(SettingsFragment::onSkipBackChanged);

        findPreference("pref_skip_forward").setOnPreferenceChangeListener(SettingsFragment::onSkipForwardChanged);

        findPreference("pref_casting_load_media_timeout").setOnPreferenceChangeListener(SettingsFragment::onCastTimeoutChanged);

        findPreference("personalized_ads").setOnPreferenceClickListener(p -> {
            AppUtils.showDialogFragment(getActivity(), PersonalizedAdsFragment.class);
            return true;
        });

        setVersionSummary();
    }

    private static void onInstallSuccess(Integer integer) {
    }

    private static void onInstallFailure(Exception e) {
    }

    /**
     * Counts taps on the version entry for the lifetime of this fragment; the count is never
     * reset.
     */
    int debugClickCount;

    @SuppressWarnings("ConstantConditions")
    void installExtensionModule() {
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(getContext());
        SplitInstallRequest request = SplitInstallRequest.newBuilder()
                .addModule("extension")
                .build();
        splitInstallManager.startInstall(request)
                .addOnSuccessListener(SettingsFragment::onInstallSuccess)
                .addOnFailureListener(SettingsFragment::onInstallFailure);

    }

    void setVersionSummary() {
        try {
            // Looks up the app's own package. A NameNotFoundException is only printed and the
            // summary stays unchanged, but the click listener below is still attached.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String versionName = pInfo.versionName;
            String appName = getResources().getString(R.string.app_name);
            // For example, an app name "Player" and version "2.1" give the summary "Player
            // version: 2.1".
            String summary = String.format("%s version: %s", appName, versionName);
            findPreference("show_debug").setSummary(summary);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findPreference("show_debug").setOnPreferenceClickListener(this::onDebugClicked);
    }

    private boolean onDebugClicked(Preference preference) {
        debugClickCount++;
        // Taps one through six are swallowed; the seventh tap and every tap after it open
        // AdvanceHiddenFragment.
        if (debugClickCount < 7) return true;

        AppUtils.showDialogFragment(getActivity(), AdvanceHiddenFragment.class);
        return true;
    }

    private static boolean onSkipBackChanged(Preference preference, Object newValue) {
        // The value is taken as seconds and stored as milliseconds, so 10 becomes 10000.
        Player.Settings.SkipBackMs = (Integer) newValue * 1000;
        return true;
    }

    private static boolean onSkipForwardChanged(Preference preference, Object newValue) {
        Player.Settings.SkipForwardMs = (Integer) newValue * 1000;
        return true;
    }

    private static boolean onCastTimeoutChanged(Preference preference, Object newValue) {
        // The value is passed on unchanged, unlike the skip values, which are multiplied by 1000.
        CastUtil.setLoadMediaTimeout(((Integer) newValue));
        return true;
    }

    private static boolean openBatterySettings(Preference p) {
        BatteryOptimizationSetting.openInSettings();
        return true;
    }
}
