/*
 * Tests the local-files screens against Robolectric's external storage and MediaStore. setUp
 * writes four 100-byte files into a Movies folder for the file explorer, while each test inserts
 * its own MediaStore rows through insert(), so the two sources are separate. QueueTest supplies
 * the row, title and popup helpers, and PlaylistsTest supplies screen(). answerStorageDialog
 * replies to the activity's last permission request as a tap on the system dialog would.
 */
package com.rendatro.fragments;

import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static com.rendatro.fragments.QueueTest.popupItem;
import static com.rendatro.fragments.QueueTest.row;
import static com.rendatro.fragments.QueueTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import lib.player.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The phone's videos, audios and photos from the MediaStore, and the file explorer. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest extends BackendRig {
    File movies;

    @Before
    public void setUp() throws Exception {
        // The folder lives under the emulated external storage root; the explorer test expects it
        // as the root's first entry.
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        // Four names that cover video, audio, image and a plain text file, each holding 100 zero
        // bytes.
        for (String name : new String[] {"clip.mp4", "song.mp3", "photo.jpg", "notes.txt"})
            Files.write(new File(movies, name).toPath(), new byte[100]);
    }

    @Test
    public void localFilesListTheMediaStoresVideosAudiosAndPhotos() {
        startedUser();
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip", "clip.mp4", "video/mp4");
        // other.avi has a row but no file in Movies, and only "clip" is expected in the video
        // list.
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "other", "other.avi", "video/avi");
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song", "song.mp3", "audio/mpeg");
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo", "photo.jpg", "image/jpeg");
        // The activity is built only after the rows exist, so its first query sees them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_local_files, 0);
        idle();
        // A first visit: one Allow at the storage dialog serves all the tabs.
        answerStorageDialog(activity, PackageManager.PERMISSION_GRANTED);
        LocalFilesFragment screen = (LocalFilesFragment) PlaylistsTest.screen(activity);

        // instantiateItem returns the pager's fragment for a position and creates it when needed;
        // a non-null searchView serves as the sign that the tab is ready.
        LocalVideosFragment videos = (LocalVideosFragment) screen.pager.instantiateItem(screen.viewPager, 0);
        waitFor("the videos", () -> videos.searchView != null);
        assertEquals(List.of("clip"), titles(videos._recyclerView));
        // The id is also the failure message, so a mismatch shows the id the app built.
        assertTrue(videos.medias.get(0).id(), videos.medias.get(0).id().contains("/Movies/clip"));
        LocalAudiosFragment audios = (LocalAudiosFragment) screen.pager.instantiateItem(screen.viewPager, 1);
        waitFor("the audios", () -> audios.searchView != null);
        assertEquals(List.of("song"), titles(audios._recyclerView));

        // Moving to the photos tab first makes the pager create and lay out its view before the
        // grid is read.
        screen.viewPager.setCurrentItem(2);
        idle();
        LocalPhotosFragment photos = (LocalPhotosFragment) screen.pager.instantiateItem(screen.viewPager, 2);
        RecyclerView grid = photos.getView().findViewById(R.id.recycler_view);
        waitFor("the photo", () -> grid.getAdapter().getItemCount() == 1);
        row(grid, 0).performClick();
        // On the phone a photo opens in the app the user picks.
        waitFor("the photo opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The photo goes through a chooser, so the intent that carries the file is inside
        // EXTRA_INTENT.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getData().getPath().contains("/photo"));
    }

    @Test
    public void denyingStorageTellsWhyAndGoesBackToStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_local_files, 0);
        idle();
        // Denial needs no grant in the shadow; the activity only hears the denied result.
        answerStorageDialog(activity, PackageManager.PERMISSION_DENIED);
        idle();
        assertEquals("permission required for reading storage.", ShadowToast.getTextOfLatestToast());
        assertTrue(PlaylistsTest.screen(activity) instanceof StartFragment);
    }

    /**
     * Needs a prior permission request and fails the test when none was made.
     */
    static void answerStorageDialog(MainActivity activity, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the storage dialog", asked);
        if (answer == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One answer per requested permission, all the same, sent back with the original request
        // code so the activity matches the request.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, answer);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    }

    @Test
    public void fileExplorerOpensFoldersPlaysAndQueuesFiles() {
        startedUser();
        // Granting up front means no dialog appears and the explorer opens straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_local_files, 0);
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_file_explorer);
        idle();
        FileExplorerFragment explorer = (FileExplorerFragment) PlaylistsTest.screen(activity);
        RecyclerView list = explorer.getView().findViewById(R.id.recycler_view);
        assertEquals("Movies", text(row(list, 0), R.id.text_folder));

        row(list, 0).performClick();
        assertEquals(movies.getPath(), text(explorer.getView(), R.id.text_path));
        // Files are listed by name, and notes.txt is included, so the explorer shows every file
        // and not just media.
        assertEquals("clip.mp4 notes.txt photo.jpg song.mp3", text(row(list, 0), R.id.text_title) + " " + text(row(list, 1), R.id.text_title)
                + " " + text(row(list, 2), R.id.text_title) + " " + text(row(list, 3), R.id.text_title));
        // Row 3 is song.mp3 in that ordering.
        row(list, 3).findViewById(R.id.button_play).performClick();
        String song = new File(movies, "song.mp3").getPath();
        // A media's id is its absolute file path.
        waitFor("the player to take the song", () -> Player.GetCurrentMedia() != null && Player.GetCurrentMedia().id().equals(song));
        row(list, 0).findViewById(R.id.button_options).performClick();
        popupItem("Queue last");
        String clip = new File(movies, "clip.mp4").getPath();
        waitFor("the clip queued", () -> Player.playlist.medias().size() > 0
                && ((lib.imedia.IMedia) Player.playlist.medias().get(Player.playlist.medias().size() - 1)).id().equals(clip));

        // Back goes up to the storage root; the explorer opens there again the next time.
        explorer.getView().findViewById(R.id.button_back).performClick();
        // Back from Movies returns to the storage root, which is now shown as the path.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), text(explorer.getView(), R.id.text_path));
    }

    /**
     * Reads the text of the TextView with `id` inside `view`.
     */
    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Stores only a title, a display name and a MIME type in the given table; the row carries no
     * file path.
     */
    void insert(Uri table, String title, String file, String mime) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.TITLE, title);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }
}
