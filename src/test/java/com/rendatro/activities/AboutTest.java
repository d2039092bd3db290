/*
 * Robolectric tests that run against BackendRig's backend. The first goes from MainActivity's
 * drawer to AboutActivity and presses each of its buttons. It checks the intents they start, the
 * feedback, bug report and rating flows that reach the backend, and the tutorial entry. The second
 * checks the rating prompt after three counted plays and that it isn't shown twice. Started
 * activities are read from the shadow's next started intent and built from it, and every click is
 * followed by idling the main looper.
 */
package com.rendatro.activities;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.core.Settings;
import com.rendatro.fragments.BugReportFragment;
import com.rendatro.fragments.TroubleshootFragment;
import com.rendatro.utils.AppUtils;

import java.util.Map;

import lib.app_rating.AppRating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The About screen from MainActivity's drawer, its links and reports to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends BackendRig {
    @Test
    public void aboutLinksFeedbackBugReportRatingIntroAndTutorial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main._navDrawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // The drawer only records an intent; AboutActivity runs once it is built from that intent.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Links: the website, share, privacy, intro.
        click(about, R.id.text_link1);
        // Each getNextStartedActivity call consumes one intent, so every click's intent is checked
        // in turn.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        click(about, R.id.button_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        click(about, R.id.button_privacy_license);
        assertFalse(start(about, PrivacyLicenseActivity.class).isFinishing());
        click(about, R.id.button_intro);
        assertFalse("the intro builds its slides", start(about, IntroActivity.class).isFinishing());

        // Feedback: an empty message is refused; a message reaches the backend.
        click(about, R.id.text_email);
        FeedbackActivity feedback = start(about, FeedbackActivity.class);
        click(feedback, R.id.button_submit);
        // The latest toast shows that the empty submission was refused.
        assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.text_message)).setText("Casting works");
        ((EditText) feedback.findViewById(R.id.text_email)).setText("me@example.com");
        click(feedback, R.id.button_submit);
        // The activity finishing marks that the send is done; waitFor idles the looper until then.
        waitFor("feedback sent", feedback::isFinishing);
        // The first stored feedback holds exactly the message and contact typed in.
        assertEquals(Map.of("message", "Casting works", "contact", "me@example.com"), backend.getFeedback().get(0));

        // Help -> troubleshoot -> bug report, mailed to the admin through the backend.
        click(about, R.id.button_help);
        // Dialogs are found by a tag equal to their class's simple name.
        dialog(about, TroubleshootFragment.class).getView().findViewById(R.id.button_report).performClick();
        // Lets the report dialog be added before it is looked up.
        idle();
        View report = dialog(about, BugReportFragment.class).getView();
        ((EditText) report.findViewById(R.id.text_title)).setText("No sound");
        ((EditText) report.findViewById(R.id.text_info)).setText("On the Roku");
        ((EditText) report.findViewById(R.id.text_email)).setText("me@example.com");
        report.findViewById(R.id.button_submit).performClick();
        // Mails are matched by subject prefix, so whatever follows the prefix doesn't matter.
        waitFor("bug report mailed", () -> mail("Bug Report From") != null);
        assertTrue(mail("Bug Report From").get("text").contains("No sound"));

        // Rating: a low rating opens the form, whose text is mailed to the admin.
        click(about, R.id.button_rate);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        // Two stars are set directly on the bar before the form's text is filled in.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(R.id.dialog_rating_feedback)).setText("Too many ads");
        rating.getFormSumbitTextView().performClick();
        waitFor("rating feedback mailed", () -> mail("Feedback from Rating") != null);
        assertEquals("Too many ads", mail("Feedback from Rating").get("text"));

        // The tutorial from the drawer.
        main._navDrawer.getMenu().performIdentifierAction(R.id.nav_tutorial, 0);
        assertFalse(start(main, TutorialActivity.class).isFinishing());
    }

    @Test
    public void ratingIsAskedOnceAfterThreePlays() {
        // Reset so that this test starts with no prompt already shown.
        AppUtils.askedForRating = false;
        for (int i = 1; i <= 3; i++) {
            Settings.incrementPlayCount();
            int plays = i;
            // plays copies i for the lambda. Each count must be stored before the next increment.
            waitFor("play counted", () -> Settings.getPlayCount() == plays);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main._navDrawer.getMenu().performIdentifierAction(R.id.nav_browser, 0);
        idle();
        MaterialDialog rating = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button opens the app's own play_store_app_url.
        assertEquals(main.getString(R.string.play_store_app_url), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(AppRating.getUserAlreadyRatedApp(main));

        // Not asked again: the browser opened once more shows no new dialog.
        main.onBackPressed();
        main._navDrawer.getMenu().performIdentifierAction(R.id.nav_browser, 0);
        idle();
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    static Map<String, String> mail(String subject) {
        // The first mail whose subject starts with the prefix, or null while none has arrived;
        // waitFor polls on it.
        return backend.getMails().stream().filter(m -> m.get("subject").startsWith(subject)).findFirst().orElse(null);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the work it posted has run.
        idle();
    }

    static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the click opened a different screen from the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static DialogFragment dialog(AboutActivity about, Class<? extends DialogFragment> dialog) {
        DialogFragment shown = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
        assertNotNull(dialog.getSimpleName(), shown);
        return shown;
    }
}
