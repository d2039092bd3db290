/*
 * Walks the account and Pro paths as a person meets them in MainActivity: sign-in from the drawer,
 * the Pro offer and purchase, invites and the contest leaders, and ads for free and Pro users.
 * Each test starts from startedUser(), seeds the backend where needed and waits for background
 * answers with waitFor or log lines. The dialog() helper idles before finding a dialog by its
 * class's simple name. Pro is set only inside try blocks and reset in finally.
 */
package com.rendatro.fragments;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.AboutActivity;
import com.rendatro.activities.MainActivity;
import com.rendatro.core.Contest;
import com.rendatro.core.Settings;
import com.rendatro.db.User;

import lib.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Sign-in, Pro screen, invites and contest, ads, as a person reaches them from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountProTest extends BackendRig {

    @Test
    public void signInFromTheDrawerTakesTheGuestsPlaylistsToTheNewAccount() {
        startedUser();
        // The guest's queue id is saved before sign-in so it can be found under the new account
        // afterwards.
        String queue = Settings.getCurrentPlaylist();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // signIn returns the form view, so success can be judged by the form leaving the window.
        View form = signIn(activity, "ann@example.com", "secret");
        waitFor("the sign-in", () -> !form.isAttachedToWindow());
        // After sign-in the user's id is the email the person typed.
        assertEquals("ann@example.com", User.id());
        assertTrue(User.getInstance().isSignedUp);
        assertTrue(backend.getUsers().get("ann@example.com").get("isSignedUp").getAsBoolean());
        // The guest's queue must reappear among the account's playlists on the backend.
        waitFor("the guest's queue under the account", () -> backend.getPlaylists("ann@example.com").stream()
                .anyMatch(p -> queue.equals(p.get("_id").getAsString())));

        // The form comes back filled in; a wrong password keeps it open and the account as it is.
        View again = signIn(activity, null, "wrong");
        assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.text_email)).getText().toString());
        waitFor("the refusal", () -> "Invalid Credentials".equals(((TextView) again.findViewById(R.id.text_message)).getText().toString()));
        assertTrue(again.isAttachedToWindow());
        // The wrong password is never stored on the user.
        assertEquals(null, User.getInstance().password);
    }

    static View signIn(MainActivity activity, String email, String password) {
        // The form is reached through the drawer's login item, and the go button submits it.
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_login, 0);
        View form = dialog(activity, CustomSignupFragment.class).getView();
        if (email != null) ((EditText) form.findViewById(R.id.text_email)).setText(email);
        ((EditText) form.findViewById(R.id.text_password)).setText(password);
        form.findViewById(R.id.button_go).performClick();
        return form;
    }

    @Test
    public void aPurchaseEndsUnpaidAndInvitesAndTheContestComeFromTheBackend() {
        User user = startedUser();
        // Two invites under the user's key and one under another key; the count must show only the
        // user's two.
        backend.addInvite(user.key, "10.0.0.1");
        backend.addInvite(user.key, "10.0.0.2");
        backend.addInvite("other", "10.0.0.3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_pro_version, 0);
        DialogFragment pro = dialog(activity, ProVersionFragment.class);
        // No real purchase completes, so the billing log line is awaited. The user then stays free
        // and the offer stays open.
        pro.getView().findViewById(R.id.button_99).performClick();
        waitFor("billing's answer", () -> ShadowLog.getLogsForTag("BillingUtil").stream().anyMatch(l -> l.msg.startsWith("response:")));
        assertFalse(User.isPro());
        assertTrue(pro.getDialog().isShowing());

        // Free Pro by invites: the count of the user's key on the backend.
        pro.getView().findViewById(R.id.button_free_pro).performClick();
        dialog(activity, InviteFragment.class).getView().findViewById(R.id.button_check_invite).performClick();
        // The count arrives as a MaterialDialog, so the wait ends once one is the latest dialog
        // shown.
        waitFor("the invite count", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("You have invited 2 users.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // The Start screen's invite tile opens the contest (options.json has an end date); its leaders, top first.
        activity.findViewById(R.id.nav_invite).performClick();
        dialog(activity, Contest.ContestFragment.class).getView().findViewById(R.id.button_top).performClick();
        ListView leaders = dialog(activity, Contest.TopUsersFragment.class).getView().findViewById(R.id.list_view);
        waitFor("the leaders", () -> leaders.getAdapter() != null);
        // Two leaders: the user's key with two invites and "other" with one.
        assertEquals(2, leaders.getAdapter().getCount());
        TextView first = leaders.getAdapter().getView(0, null, leaders).findViewById(android.R.id.text1);
        // The top row is the user, marked "(you)" and showing both invites.
        assertEquals("(you) " + user.key + " invited 2 users", first.getText().toString());
    }

    @Test
    public void freeUsersSeeAdsProUsersNone() throws InterruptedException {
        startedUser();
        Player.Stop().waitForCompletion();   // nothing plays (else the player takes the bar), whatever an earlier test left
        // A free user sees 2: the bar on the Start screen plus one ad in the empty queue.
        assertEquals(2, adsSeen());
        User.setPro(true);
        try {
            // A Pro user sees neither.
            assertEquals(0, adsSeen());
        } finally {
            User.setPro(false);
        }

        // About > personalized ads: each network's ad settings open in the browser.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.button_personalized_ads).performClick();
        dialog(about, PersonalizedAdsFragment.class).getView().findViewById(R.id.button_admob).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        // The AdMob button opens the ad settings page as a view intent carrying that address.
        assertEquals("https://adssettings.google.com/", opened.getDataString());
    }

    /** The ads a person sees: the bar on the Start screen, and the big rectangle on the empty Queue screen. */
    static int adsSeen() {
        // A new MainActivity is built on each call, so the current Pro state decides what it
        // shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The bar counts as one only while its container is visible.
        int bar = activity.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE ? 1 : 0;
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        idle();
        // The queue's ad area counts each child view as an ad shown.
        return bar + ((ViewGroup) activity.findViewById(R.id.ad_container_queue)).getChildCount();
    }

    static DialogFragment dialog(AppCompatActivity activity, Class<? extends DialogFragment> type) {
        // idle() comes first so a dialog shown by the last click is already attached.
        idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        // The null check sits inside the assertion, so a missing dialog fails with its name rather
        // than a NullPointerException.
        assertTrue(type.getSimpleName() + " is showing", f != null && f.getDialog().isShowing());
        return f;
    }
}
