/*
 * Drives one end-to-end phone playback through Robolectric. Discovery is pointed at an address
 * with no cast device, and a video served from a local HttpServer is queued and started from the
 * Queue screen's play button. The test then takes the PlayerService intent that Player sent and
 * builds the service by hand. In turn it checks the ExoMediaPlayer choice, the full-screen
 * activity, the foreground notification, the player bar and now-playing dialog, a media-button
 * pause that writes the position to History, and a sleep timer driven by TIME_TICK broadcasts.
 * Each step relies on static Player state left by the one before, so their order matters.
 */
package lib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orm.query.Select;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.History;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.utils.PlaylistUtil;
import com.sun.net.httpserver.HttpServer;


import lib.player.activities.PlayerActivity;
import lib.player.casting.CastingRig;
import lib.videoview.ExoPlayerViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A queued video played on the phone from the Queue screen, as a person reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PhonePlaybackTest extends BackendRig {
    /**
     * Set by serveVideo; tearDown stops it only when present, so a test that fails before serving
     * leaves it null.
     */
    HttpServer server;

    @After
    public void tearDown() throws Exception {
        // Player state is static and outlives the test, so waiting for Stop to complete keeps the
        // next test from starting with media still playing; the property is cleared last so later
        // discovery does not read this test's address.
        Player.Stop().waitForCompletion();
        if (server != null) server.stop(0);
        System.clearProperty("connectsdk.devices");
    }

    @Test
    public void aQueuedVideoPlaysFullScreenOnThePhoneAndPausingKeepsItsPosition() throws Exception {
        System.setProperty("connectsdk.devices", "127.0.0.29:9"); // no cast device on this network
        // Devices found by earlier tests stay in the DiscoveryManager singleton; clearing them
        // means no leftover device can be picked up here.
        com.connectsdk.discovery.DiscoveryManager.getInstance().getAllDevices().clear();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendRig.startedUser();
        // The full-screen check further down relies on this hook, which becomes non-null some time
        // after the activity and user are started, so the test waits for it before queuing.
        waitFor("App's video view hook", () -> Player.VideoViewContainerClass != null);

        Media media = new Media();
        // The media id is the served URL, and both Player.IsPlaying and the History lookup below
        // use it as the key.
        media.id(serveVideo());
        media.type("video/mp4");
        media.title("Clip");
        // addPlaylistMedia returns a task; the 10-second bound turns a hang into a failed
        // assertion instead of a stuck test.
        assertTrue(PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, media, 0).waitForCompletion(10, java.util.concurrent.TimeUnit.SECONDS));
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        // Idling the main looper lets the drawer's fragment transaction commit, so the Queue
        // fragment's view exists for the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recycler_view);
        // The RecyclerView binds its rows later, so the play button is polled for rather than
        // looked up straight away.
        waitFor("the queue row", () -> list.findViewById(R.id.button_play) != null);
        list.findViewById(R.id.button_play).performClick();
        // The host runs the service that Player starts with its first command.
        Intent[] startedService = new Intent[1];
        // Robolectric records startService calls instead of running them; the lambda stores the
        // intent it polls because getNextStartedService consumes it and the same intent is needed
        // below.
        waitFor("player service", () -> (startedService[0] = shadowOf(app).getNextStartedService()) != null);
        // Building from that intent runs only onCreate; onStartCommand is called explicitly
        // further down for the media button.
        PlayerService service = Robolectric.buildService(PlayerService.class, startedService[0]).create().get();

        waitFor("playing", () -> Player.IsPlaying(media.id()));
        // A video played with no cast device connected is expected to use ExoMediaPlayer, unlike
        // the audio case in PlayerTest.
        assertTrue(Player.mediaPlayer instanceof ExoMediaPlayer);
        Intent started;
        // Started activities are consumed in order; the loop skips any others until
        // ExoPlayerViewActivity or the end, where started is null and the assertion below fails.
        do started = shadowOf(app).getNextStartedActivity(); while (started != null
                && !ExoPlayerViewActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("full-screen video started", started);

        // The service's notification shows the media.
        waitFor("notification", () -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // A non-null contentView means the notification was built with a custom RemoteViews
        // layout.
        assertNotNull(notification.contentView);

        // Player bar and now playing.
        TextView title = activity.findViewById(R.id.fragment_player).findViewById(R.id.text_title);
        // The bar's title is set later; contentEquals compares the CharSequence without assuming a
        // String.
        waitFor("player bar title", () -> "Clip".contentEquals(title.getText()));
        activity.findViewById(R.id.fragment_player).findViewById(R.id.thumbnail).performClick();
        waitFor("now playing", () -> activity.getSupportFragmentManager().findFragmentByTag("PlayingFragment") != null);
        // Finding the fragment by tag is not enough: its dialog must actually be showing.
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayingFragment")).getDialog().isShowing());

        // Pause from the notification's media button: the position goes to History.
        Player.Seek(42_000);
        // Seek completes later; waiting until media.position reads 42 000 ms ensures that position
        // is the one the pause below saves.
        waitFor("seek", () -> media.position() == 42_000);
        // Calls onStartCommand directly with startId 2, the command after the one that started the
        // service; the extra carries the int key code KEYCODE_MEDIA_PAUSE.
        service.onStartCommand(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_PAUSE), 0, 2);
        // History rows are keyed by _id equal to the media URL; the pause is expected to write one
        // holding the current position, 42 000.
        waitFor("history", () -> Select.from(History.class).where("_id = ?", new String[]{media.id()}).first() != null);
        assertEquals(Player.STATES.Paused, Player.state);
        assertEquals(42_000, Select.from(History.class).where("_id = ?", new String[]{media.id()}).first().position);

        // Sleep timer of the player screen: 15 minutes of TIME_TICK stop the player.
        Player.Play();
        // IsPlaying with no id asks whether anything at all is playing.
        waitFor("resumed", Player::IsPlaying);
        // PlayerActivity is built apart from MainActivity; its sleep button opens a MaterialDialog
        // that is reached through ShadowDialog.
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        screen.findViewById(R.id.button_sleep).performClick();
        RecyclerView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Five choices are expected; the first is the 15-minute one, as the assertion on
        // SleepTimer.Minutes confirms.
        waitFor("sleep choices", () -> choices.getChildCount() == 5);
        choices.getChildAt(0).performClick();
        assertEquals(15, SleepTimer.Minutes);
        // The system sends TIME_TICK once a minute; sending 15 by hand brings the 15-minute timer
        // down to zero, after which the player is expected to stop.
        for (int minute = 0; minute < 15; minute++) app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor("stopped by the sleep timer", () -> Player.state == Player.STATES.Stopped);
    }

    /**
     * Serves 1000 bytes of video/mp4 at /clip.mp4 on a free loopback port and returns that URL;
     * the field keeps the server so tearDown can stop it.
     */
    String serveVideo() throws Exception {
        server = CastingRig.videoServer("/clip.mp4", 1000);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
    }
}
