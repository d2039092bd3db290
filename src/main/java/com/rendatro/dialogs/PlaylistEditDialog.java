/*
 * Shows text-input dialogs to create a playlist or rename an existing one, and reports the outcome
 * through a bolts Task<Boolean>. Each show method builds a MaterialDialog whose input callback
 * does the work and whose dismiss listener completes the task with false. Auto-dismiss is turned
 * off, so an empty title or a failed create leaves the dialog open and the task pending. A
 * successful save dismisses the dialog and sets true, and the later trySetResult(false) from the
 * dismiss listener leaves that result in place.
 */
package com.rendatro.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.db.Playlist;

import lib.player.Player;
import lib.utils.Utils;

public class PlaylistEditDialog {

    MaterialDialog.Builder builder;

    public Task<Boolean> showCreate(Activity activity) {

        final TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();

        // With autoDismiss(false) no button closes the dialog by itself, so the cancel handler and
        // the success path must each call dismiss explicitly.
        new MaterialDialog.Builder(activity)
                .title("Create Playlist:")
                .negativeText("cancel")
                .onNegative(PlaylistEditDialog::onCreateCancel)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Title", null, (dialog, input) -> createPlaylist(activity, tcs, dialog, input))
                .positiveText("create")
                .autoDismiss(false)
                .dismissListener(di -> onCreateDismiss(tcs, di))
                .show();
        return tcs.getTask();
    }

    /**
     * Needed only because auto-dismiss is off: without this the cancel button would leave the
     * dialog on screen.
     */
    private static void onCreateCancel(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * An empty title returns early, keeping the dialog open and the task unresolved. A null from
     * Playlist.create is taken as a name clash: the message replaces the dialog content and the
     * user can try another title.
     */
    private static void createPlaylist(Activity activity, TaskCompletionSource<Boolean> tcs, MaterialDialog dialog, CharSequence input) {
        String t = input.toString();
        if (t.equals("")) {
            return;
        }

        if (Playlist.create(input.toString()) != null) {
            Utils.toast(activity, "playlist created");
            dialog.dismiss();
            tcs.setResult(true);
        } else {
            dialog.setContent("*playlist already exits");
        }
    }

    /**
     * Completes the task with false on every close that did not save, such as cancel or back;
     * trySetResult does not overwrite a true set earlier by createPlaylist.
     */
    private static void onCreateDismiss(TaskCompletionSource<Boolean> tcs, DialogInterface di) {
        tcs.trySetResult(false);
    }

    /**
     * Same flow as showCreate, but the input is pre-filled with the playlist's current title and
     * saving renames it in place.
     */
    public Task<Boolean> showUpdate(Activity activity, Playlist playlist) {

        final TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();

        new MaterialDialog.Builder(activity)
                .title("Update Playlist:")
                .negativeText("cancel")
                .onNegative(PlaylistEditDialog::onUpdateCancel)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Title", playlist.title, (dialog, input) -> updatePlaylist(playlist, activity, tcs, dialog, input))
                .positiveText("save")
                .autoDismiss(false)
                .dismissListener(di -> onUpdateDismiss(tcs, di))
                .show();

        return tcs.getTask();
    }

    private static void onUpdateCancel(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Unlike create, there is no clash check: any non-empty title is stored and saved. If the
     * edited playlist is the one the Player holds, the player's copy is renamed and
     * OnPlaylistChangedEvents is notified so listeners show the new name.
     */
    private static void updatePlaylist(Playlist playlist, Activity activity, TaskCompletionSource<Boolean> tcs, MaterialDialog dialog, CharSequence input) {
        if (input.toString().equals("")) {
            return;
        }
        playlist.title = input.toString();
        playlist.save();

        if (playlist._id.equals(Player.playlist.id())) {
            Player.playlist.title(playlist.title);
            Player.OnPlaylistChangedEvents.onNext(playlist);
        }
        Utils.toast(activity, "playlist updated");
        dialog.dismiss();
        tcs.setResult(true);
    }

    /**
     * Resolves the update task with false when the dialog closes without a save; a true result
     * already set is kept.
     */
    private static void onUpdateDismiss(TaskCompletionSource<Boolean> tcs, DialogInterface di) {
        tcs.trySetResult(false);
    }


}
