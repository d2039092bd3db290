/*
 * Checks what MainActivity's start does against backend data copied into a temporary folder with a
 * newer update and a news item added. The backend data directory is switched to that copy and
 * restored in a finally block, so later tests see the shared data again. With the copy in place,
 * the test checks the update and news dialogs, the Start screen's analytics hit, and the module
 * install. After that it fires the badge alarm set at start and checks the notification it posts.
 * The dialog helper looks up shown dialogs by title and serves both as a poll condition and as a
 * lookup.
 */
package lib.app_common;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;
import com.rendatro.activities.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Update and news dialogs on MainActivity's start, the app icon badge alarm, analytics hits, the YouTube module install. */
@RunWith(RobolectricTestRunner.class)
public class AppCommonTest extends BackendRig {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the edited JSON
     * files never touch the backend's own directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void updateAndNewsDialogsBadgeAnalyticsAndModule() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The backend has a newer version (115; the app is 114) and news for versions below 115.
        Path data = folder.getRoot().toPath();
        // Files.list holds a directory handle open until the stream is closed, which
        // try-with-resources does; only regular files are copied, so subdirectories of the data
        // dir are left out.
        try (Stream<Path> files = Files.list(backend.getDataDir())) {
            for (Path f : (Iterable<Path>) files::iterator) if (Files.isRegularFile(f)) Files.copy(f, data.resolve(f.getFileName()));
        }
        // Written after the copy, so this file replaces any update.json that came from the
        // backend's directory.
        Files.writeString(data.resolve("update.json"), "{\"versionCode\": 115, \"version\": \"4.115\", \"required\": true}");
        Files.writeString(data.resolve("app_news.json"), "{\"forVersionsBelow\": 115, \"title\": \"What's new\", \"content\": \"Faster casting\", \"url\": null}");
        // Kept so the finally block can point the backend back at its own directory even when an
        // assertion fails.
        Path before = backend.getDataDir();
        backend.setDataDir(data);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialogs appear only after the backend answers, so this polls until both titles
            // are showing.
            waitFor("the update and news dialogs", () -> dialog("New Roku version 4.115 available!") != null && dialog("What's new") != null);
            MaterialDialog update = dialog("New Roku version 4.115 available!");
            assertTrue(update.getContentView().getText().toString().contains("requires an update to 4.115"));
            update.getActionButton(DialogAction.POSITIVE).performClick();
            // The positive button starts an activity whose data is the Play Store URL from
            // resources.
            assertEquals(app.getString(com.rendatro.R.string.play_store_app_url), shadowOf(main).getNextStartedActivity().getDataString());
            assertEquals("Faster casting", dialog("What's new").getContentView().getText().toString());

            // Analytics: the Start screen sent its hit to the tracker App's start made.
            assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("&ec=StartFragment")));

            // The YouTube module tile on the Start screen starts an install, which fails with no Play Store.
            main.findViewById(com.rendatro.R.id.image_evvovia).performClick();
            // String.valueOf turns a missing toast into the text "null", so startsWith does not
            // throw while no toast has been shown yet.
            waitFor("the install's end", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Could not install"));
        } finally {
            backend.setDataDir(before);
        }

        // Badge: App's start set the alarm a day ahead; when it goes off, the badge notification opens the app.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // One minute of slack covers the time between scheduling and this check: an alarm set at
        // start for now plus 86 400 000 ms still passes when checked up to 60 s later.
        assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60_000);
        alarm.operation.send();
        // send only posts the broadcast; idling the main looper runs the receiver that posts the
        // badge notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification badge = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(1, badge.number);
        assertEquals(MainActivity.class.getName(), shadowOf(badge.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Returns the first showing MaterialDialog whose title equals the text exactly, or null when
     * none matches, which lets it double as a waitFor condition.
     */
    static MaterialDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getTitleView().getText().toString().equals(title)) return (MaterialDialog) d;
        return null;
    }
}
