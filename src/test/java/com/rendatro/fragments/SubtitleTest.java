/*
 * Casts a media to a simulated device and works the subtitle screen reached from now playing. A
 * local .srt written to external storage is listed, converted to a .vtt, served over HTTP and set
 * on the device. The resync screen then moves its cue half a second earlier and rewrites the file.
 * Finally a backend search result is downloaded, converted and set. Each step is checked by
 * polling the device's subtitle URL and fetching or reading the file behind it.
 */
package com.rendatro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import castdevice.CastDeviceStandIn;

import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Media;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lib.player.Player;
import lib.player.casting.CastFromAppTest;
import lib.player.casting.CastingRig;
import lib.player.fragments.SubtitleResyncFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subtitles for the media casting to a Chromecast, from the now playing screen. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest extends BackendRig {
    CastDeviceStandIn chromecast;

    @After
    public void tearDown() throws Exception {
        CastingRig.reset(chromecast);
    }

    @Test
    public void aLocalSrtAndABackendSubtitleAreSetOnTheCastDeviceAndResynced() throws Exception {
        // Both storage permissions are granted on the application shadow before anything reads or
        // writes external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File srt = new File(Environment.getExternalStorageDirectory(), "Movie.srt");
        srt.getParentFile().mkdirs();
        // One cue from 1 s to 2 s reading "Hello"; the resync later expects it at 0.5 s to 1.5 s.
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes(StandardCharsets.UTF_8));
        // The phone's Wi-Fi address is this machine, so the device can fetch from its subtitle server.
        chromecast = CastingRig.device("Chromecast", "127.0.0.26");
        MainActivity activity = CastFromAppTest.connectedApp(chromecast);
        Media media = CastFromAppTest.media("http://127.0.0.1:9/movie.mp4", "video/mp4");
        CastFromAppTest.playFromQueue(activity, media);
        // Casting counts as started once the player is playing and the device's now-playing URL
        // equals the media's id.
        waitFor("casting", () -> Player.IsPlaying() && media.id().equals(chromecast.getNowPlayingUrl()));

        // Now playing -> subtitles: the local .srt is listed, converted to .vtt and set on the device.
        View bar = activity.findViewById(R.id.fragment_player);
        waitFor("player bar", () -> "Movie".contentEquals(((TextView) bar.findViewById(R.id.text_title)).getText()));
        // The player bar's thumbnail opens the now playing screen, whose subtitle button opens the
        // subtitle list.
        bar.findViewById(R.id.thumbnail).performClick();
        // The main looper is idled after each click so the fragment transaction commits before
        // findFragmentByTag.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("PlayingFragment").getView().findViewById(R.id.button_subtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomSubtitleFragment subtitles = (CustomSubtitleFragment) activity.getSupportFragmentManager().findFragmentByTag("SubtitleFragment");
        ListView list = subtitles.getView().findViewById(R.id.list_view);
        waitFor("local file listed", () -> list.getAdapter().getCount() == 1);
        // getView(0, null, list) asks the adapter for a fresh row instead of a laid-out child, and
        // its set button is clicked directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_set_subtitle).performClick();
        // The converted file sits next to the .srt with ".vtt" appended, and the device gets it
        // from the subtitle server with that path URL-encoded in the query.
        String vtt = srt.getAbsolutePath() + ".vtt";
        String url = "http://127.0.0.1:30158/file?path=" + URLEncoder.encode(vtt, "UTF-8");
        waitFor("subtitle on the device", () -> url.equals(chromecast.getSubtitleUrl()));
        // Fetching the URL proves the file is actually served and begins with the WEBVTT header.
        assertTrue(fetch(url).startsWith("WEBVTT"));

        // Resync: half a second earlier, written back and set again.
        waitFor("subtitle on", () -> Player.isSubtitleOn);
        shadowOf(Looper.getMainLooper()).idle();
        subtitles.getView().findViewById(R.id.button_sync).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubtitleResyncFragment resync = (SubtitleResyncFragment) activity.getSupportFragmentManager().findFragmentByTag("SubtitleResyncFragment");
        resync.getView().findViewById(R.id.button_subtract1).performClick();
        // Shifting 00:00:01,000 and 00:00:02,000 back by 0.5 s gives 00:00:00.500 --> 00:00:01.500
        // in the VTT dot format. readQuietly returns no bytes while the file is missing, so the
        // poll simply retries.
        waitFor("resynced", () -> new String(readQuietly(vtt), StandardCharsets.UTF_8).contains("00:00:00.500 --> 00:00:01.500"));

        // Search on the backend, download, and set.
        resync.dismiss();
        ((TextView) subtitles.getView().findViewById(R.id.text_search)).setText("Big Buck Bunny");
        subtitles.getView().findViewById(R.id.button_search).performClick();
        // The condition waits for the single row to carry "Web" as its info, which marks the
        // search result rather than the earlier local file.
        waitFor("backend result", () -> list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.text_info) != null
                && "Web".contentEquals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_info)).getText()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_set_subtitle).performClick();
        // The new subtitle must be a .vtt with a URL different from the local one, which shows the
        // downloaded file replaced it.
        waitFor("downloaded subtitle on the device", () -> chromecast.getSubtitleUrl().endsWith(".vtt") && !url.equals(chromecast.getSubtitleUrl()));
        String downloaded = fetch(chromecast.getSubtitleUrl());
        assertTrue(downloaded, downloaded.contains("The big rabbit wakes up and stretches."));
        // The URL set on the device must be the server's file URL for the path stored in the
        // current Media's subTitle.
        assertEquals(chromecast.getSubtitleUrl(), "http://127.0.0.1:30158/file?path=" + URLEncoder.encode(((Media) Player.media).subTitle, "UTF-8"));
    }

    /**
     * Reads the whole response body and decodes it as UTF-8.
     */
    static String fetch(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Any failure, including a missing file, yields an empty array, so polling callers just see no
     * match yet.
     */
    static byte[] readQuietly(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
