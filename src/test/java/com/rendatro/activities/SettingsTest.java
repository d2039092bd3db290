/*
 * Drives the settings screen the way a person reaches it, through MainActivity's drawer, under
 * Robolectric. openSettings builds MainActivity, fires the settings drawer item and builds
 * SettingsActivity from the intent that item started. fragment() then finds the SettingsFragment,
 * and the helpers act on its preferences by key: click, slide, assertStarted and assertDialog.
 * Started intents are popped one at a time from the shadow's queue, so each click that starts a
 * screen must be checked before the next one. The Pro flag set with User.setPro outlives a test,
 * so it is always reset in a finally block.
 */
package com.rendatro.activities;

import static com.rendatro.BackendRig.startedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SeekBarPreference;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;

import com.rendatro.R;
import com.rendatro.core.Settings;
import com.rendatro.db.User;
import com.rendatro.fragments.AdvanceHiddenFragment;
import com.rendatro.fragments.BlockHostsFragment;
import com.rendatro.fragments.PersonalizedAdsFragment;
import com.rendatro.fragments.QueueFragment;
import com.rendatro.fragments.ProVersionFragment;
import com.rendatro.fragments.SearchSiteListFragment;
import com.rendatro.fragments.SetStartScreenFragment;
import com.rendatro.fragments.SettingsFragment;
import com.rendatro.fragments.UserAgentsFragment;

import lib.localization.LanguagesFragment;
import java.util.Locale;

import lib.news.NewsSettingsActivity;
import lib.player.Player;
import lib.theme.Theme;
import lib.theme.ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendRig {
    @Test
    public void everySettingOpensItsScreenOrStoresItsValue() {
        SettingsActivity settings = openSettings();
        SettingsFragment fragment = fragment(settings);

        // Entries that open a screen of their own.
        click(fragment, "pref_notifications");
        // assertStarted pops the next started intent, so the click it checks must be the most
        // recent one that started a screen; otherwise it reads an older intent.
        assertStarted(settings, NewsSettingsActivity.class);
        click(fragment, "popups");
        assertStarted(settings, PopupSettingsActivity.class);
        click(fragment, "pref_theme");
        assertStarted(settings, ThemesActivity.class);
        click(fragment, "pref_battery_optimization");
        // This intent is read from the application's shadow rather than the activity's, and it is
        // checked by its action rather than by a component class.
        Intent battery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.getAction());
        // Entries that open a dialog on the settings screen.
        assertDialog(settings, fragment, "pref_language", LanguagesFragment.class);
        assertDialog(settings, fragment, "pref_search_site", SearchSiteListFragment.class);
        assertDialog(settings, fragment, "user_agents", UserAgentsFragment.class);
        assertDialog(settings, fragment, "block_hosts", BlockHostsFragment.class);
        assertDialog(settings, fragment, "personalized_ads", PersonalizedAdsFragment.class);
        // Start screen: a free user is shown the Pro offer, a Pro user the picker, whose choice the next start opens.
        assertDialog(settings, fragment, "pref_start_screen", ProVersionFragment.class);
        startedUser();
        User.setPro(true);
        try {
            click(fragment, "pref_start_screen");
            // Tapping the queue item in the picker stores the choice, and idle() comes before
            // Settings is read back.
            dialog(settings, SetStartScreenFragment.class).getView().findViewById(R.id.nav_queue).performClick();
            idle();
            assertEquals(R.id.nav_queue, Settings.getStartScreen());
            // A freshly built MainActivity reads the stored start screen, so its first screen must
            // be the QueueFragment.
            assertTrue(DrawerTest.screen(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof QueueFragment);
        } finally {
            User.setPro(false);
        }

        // Switches store their value where Settings reads it.
        click(fragment, "pref_pull_to_refresh");
        assertFalse(Settings.getPullToRefresh());
        click(fragment, "pref_auto_clean_queue");
        assertFalse(Settings.getAutoCleanQueue());
        click(fragment, "pref_download_only_on_wifi");
        assertFalse(Settings.downloadOnlyOnWifi());
        // Seek bars: as a moved bar does, the listener first, then the value is stored.
        slide(fragment, "pref_skip_back", 30);
        assertEquals(30, Settings.getSkipBack());
        assertEquals(30_000, Player.Settings.SkipBackMs);
        // Likewise 45 seconds becomes 45 × 1000 = 45_000 ms.
        slide(fragment, "pref_skip_forward", 45);
        assertEquals(45_000, Player.Settings.SkipForwardMs);
        // The casting timeout is stored as given, with no conversion to milliseconds.
        slide(fragment, "pref_casting_load_media_timeout", 20);
        assertEquals(20, Settings.getCastingLoadMediaTimeout());

        // The YouTube module: no Play Store here, so the install is started and fails.
        click(fragment, "pref_dynamic_delivery");
        idle();
        // The toast text doubles as the assertion message, so a failure shows what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Could not install"));

        // Version: the hidden developer dialog opens on the seventh tap only.
        for (int i = 0; i < 6; i++) click(fragment, "show_debug");
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("AdvanceHiddenFragment"));
        assertDialog(settings, fragment, "show_debug", AdvanceHiddenFragment.class);
    }

    @Test
    public void languageChangeRestartsMainInTheNewLocale() {
        SettingsActivity settings = openSettings();
        click(fragment(settings), "pref_language");
        RecyclerView list = dialog(settings, LanguagesFragment.class).getView().findViewById(R.id.recycler_view);
        // The position of "de_DE" in the language list is also its adapter position in the
        // dialog's list.
        int german = lib.localization.Bootstrap.INSTANCE.getLanguages().indexOf("de_DE");
        // The list is scrolled first because findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        list.scrollToPosition(german);
        idle();
        list.findViewHolderForAdapterPosition(german).itemView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals("de_DE", Settings.getCurrentLanguage());
        // restarted() pops and checks the relaunch intent, and MainActivity is built from that
        // intent to see the locale it starts with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restarted(settings)).setup().get();
        assertEquals(Locale.GERMANY, main.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void themeChangesForProUsersOnly() {
        startedUser();
        SettingsActivity settings = openSettings();
        // A free user picks swatch 5. The offer appears, the stored theme stays 0, and nothing is
        // started after the ThemesActivity intent that pickTheme already took.
        pickTheme(settings, 5);
        assertNotNull("a free user is offered Pro", dialog(settings, ProVersionFragment.class));
        assertEquals(0, Theme.getThemePref(settings));
        assertNull(shadowOf(settings).getNextStartedActivity());

        User.setPro(true);
        try {
            pickTheme(settings, 5);
            assertEquals(5, Theme.getThemePref(settings));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, restarted(settings)).setup().get();
            TypedValue primary = new TypedValue();
            main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            // The restarted activity's colorPrimary must equal the color read from the "Theme_5"
            // style, which shows the new theme is applied.
            assertEquals(Theme.getColorFromTheme(main, Theme.getIdentifierFromTheme(main, "Theme_5")), primary.data);
        } finally {
            User.setPro(false);
        }
    }

    /** The theme entry starts ThemesActivity; its swatch's result comes back to the settings. */
    static void pickTheme(SettingsActivity settings, int index) {
        // This click starts ThemesActivity, and its intent is the next one in the settings
        // shadow's queue.
        click(fragment(settings), "pref_theme");
        // The same request intent is passed to receiveResult below, so the result is matched to
        // this request.
        Intent request = shadowOf(settings).getNextStartedActivity();
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, request).setup().get();
        RecyclerView swatches = themes.findViewById(R.id.recycler_view);
        swatches.scrollToPosition(index);
        idle();
        swatches.findViewHolderForAdapterPosition(index).itemView.performClick();
        // A swatch tap must finish ThemesActivity with a result.
        assertTrue(themes.isFinishing());
        // The two activities are built separately, so the result is handed back to the settings by
        // hand, with the code and data ThemesActivity set.
        shadowOf(settings).receiveResult(request, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        idle();
    }

    /**
     * Checks that the next started intent relaunches MainActivity with exactly NEW_TASK |
     * CLEAR_TASK; any extra flag fails the equality.
     */
    static Intent restarted(SettingsActivity settings) {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return intent;
    }

    static SettingsActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This triggers the drawer's settings item as a menu action, without opening the drawer.
        main._navDrawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    static SettingsFragment fragment(SettingsActivity settings) {
        // The cast fails if another fragment type sits in that container.
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_settings);
    }

    static void click(SettingsFragment fragment, String key) {
        // findPreference returns null for an unknown key, so a wrong key fails with a
        // NullPointerException on the next line.
        Preference preference = fragment.findPreference(key);
        // The key is the assertion message, so a hidden entry names itself in the failure.
        assertTrue(key, preference.isVisible());
        preference.performClick();
        idle();
    }

    static void slide(SettingsFragment fragment, String key, int value) {
        SeekBarPreference bar = (SeekBarPreference) fragment.findPreference(key);
        // This mirrors a moved bar: if the change listener rejects the value, nothing is stored
        // and the checks that follow fail.
        if (bar.callChangeListener(value)) bar.setValue(value);
    }

    static void assertStarted(SettingsActivity settings, Class<?> screen) {
        Intent started = shadowOf(settings).getNextStartedActivity();
        // The screen's simple name is the failure message when nothing was started.
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    static void assertDialog(SettingsActivity settings, SettingsFragment fragment, String key, Class<? extends DialogFragment> dialog) {
        click(fragment, key);
        // dialog() asserts the dialog is showing before it is dismissed.
        dialog(settings, dialog).dismiss();
        // Without idle() the dismissed fragment could still be found under its tag by a later
        // lookup, such as the null check on the hidden developer dialog.
        idle();
    }

    static DialogFragment dialog(SettingsActivity settings, Class<? extends DialogFragment> dialog) {
        // Dialogs are found by a tag equal to their class's simple name, so the app must show each
        // one under that tag.
        DialogFragment shown = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
        assertNotNull(dialog.getSimpleName(), shown);
        assertTrue(dialog.getSimpleName(), shown.getDialog().isShowing());
        return shown;
    }
}
