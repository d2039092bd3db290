/*
 * Checks that an audio item played on the phone goes through CustomMediaPlayer while
 * Player.Settings sets a speed of 1.5. It initialises Player and PlayerService as app start-up
 * would, and registers the URL with ShadowMediaPlayer so Robolectric's MediaPlayer can prepare it.
 * It then makes a one-item playlist current, plays the item, and polls until both Player and the
 * underlying media player report playing. tearDown resets the speed and stops playback because
 * both live in static state shared with later tests.
 */
package lib.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rendatro.db.Media;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import lib.player.speedplayer.CustomMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @After
    public void tearDown() throws InterruptedException {
        // Speed is static; restoring 1 keeps the 1.5 set below from leaking into other tests.
        Player.Settings.PlayBackSpeed = 1;
        Player.Stop().waitForCompletion(); // later tests start with nothing playing
    }

    @Test
    public void playsAQueuedAudioOnThePhoneAtThePlaylistSpeed() throws Exception {
        // As App.onCreate sets the player up.
        Context context = RuntimeEnvironment.getApplication();
        Player.initialize(context);
        PlayerService.initialize(context);
        Player.Settings.PlayBackSpeed = 1.5f;

        Media media = new Media();
        media.uri = "http://127.0.0.1/podcast.mp3";
        media.type = "audio/mpeg";
        media.title = "podcast";
        // Without MediaInfo for this data source ShadowMediaPlayer cannot prepare it; this one
        // gives a 60 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Playlist queue = new Playlist();
        queue._medias = Collections.singletonList(media);
        Player.SetCurrentPlaylist(queue);

        // The task Play returns finishes once the player has the media.
        assertTrue(Player.Play(media).waitForCompletion(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 10000;
        // Both checks are needed, one for the app's state and one for the player's own. The loop
        // idles the main looper so posted callbacks run, and gives up after 10 s, leaving the
        // assertions below to fail.
        while (!(Player.IsPlaying(media.id()) && Player.mediaPlayer.isPlaying()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(Player.IsPlaying());
        assertTrue(Player.mediaPlayer instanceof CustomMediaPlayer);
        assertTrue(Player.mediaPlayer.isPlaying());
    }
}
