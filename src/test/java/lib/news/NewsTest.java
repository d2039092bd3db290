/*
 * Sets news preferences through NewsSettingsActivity, then moves the main looper forward by whole
 * check intervals so the scheduled worker contacts the backend. After the first check it expects
 * one notification for the sports item. A second check, counted as a second POST /check on the
 * backend, must post nothing new once the first has been cleared.
 */
package lib.news;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.rendatro.BackendRig;
import com.rendatro.activities.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news worker that App's start schedules checks the news server and notifies each new item once. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends BackendRig {
    @Test
    public void workerNotifiesTheChosenCategoryOnce() {
        // The user picks four checks a day and sports news.
        NewsSettingsActivity settings = Robolectric.buildActivity(NewsSettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.spinner_frequency)).setSelection(3);
        // The spinner reports its selection through a posted callback, so the looper runs before
        // the frequency is read; position 3 maps to four checks a day.
        idle();
        assertEquals(4, NewsSettings.INSTANCE.getFrequency());
        LinearLayout interests = settings.findViewById(R.id.layout_interests);
        for (int i = 0; i < interests.getChildCount(); i++)
            if (((CheckBox) interests.getChildAt(i)).getText().equals("sports")) interests.getChildAt(i).performClick();
        assertEquals(Set.of("sports"), NewsSettings.INSTANCE.getInterests());

        // Six hours later the worker asks the news server and notifies the one sports item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        // The worker asks the backend in the background, so the test polls until the notification
        // is there.
        waitFor("the news notification", () -> notifications().size() == 1);
        Notification news = notifications().get(0);
        assertEquals("Live sports on your TV", shadowOf(news).getContentTitle());
        assertEquals(MainActivity.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());

        // The user clears it; the next check finds the same item and notifies nothing new.
        manager().cancelAll();
        // Each poll moves the clock another 6 hours until the backend has seen exactly two check
        // requests, whatever the worker's exact timing.
        waitFor("the next check", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
            return backend.getRequests().stream().filter(r -> r.equals("POST /check")).count() == 2;
        });
        // Lets anything the second check posted to the main looper run before the count is taken.
        idle();
        // Zero after the clear shows the same item was not notified a second time.
        assertEquals(0, notifications().size());
    }

    /**
     * Every notification the app has posted and not cancelled, read through the shadow manager.
     */
    static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
