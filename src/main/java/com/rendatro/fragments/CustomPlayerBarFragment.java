/*
 * Extends the player bar so that pressing play reopens the device picker for the current media,
 * first stopping playback if the previous play or pause was under five seconds ago. Both callbacks
 * stamp lastPlayTime, which is what that five-second test compares against. UpdatePlayer also
 * refreshes the bar on the UI thread: seek bar visibility, equalizer, and a cached thumbnail.
 * Tapping the thumbnail opens a PlayingFragment, whose subtitle button opens a subtitle fragment
 * for the current media.
 */
package com.rendatro.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.rendatro.core.ThumbnailCache;
import com.rendatro.db.Media;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.PlayUtil;

import java.util.Calendar;
import java.util.Date;

import lib.imedia.IMedia;
import lib.player.Player;
import lib.player.casting.CastUtil;
import lib.player.fragments.PlayerBarFragment;
import lib.player.fragments.PlayingFragment;

public class CustomPlayerBarFragment extends PlayerBarFragment {
    /**
     * Starts at creation time, so a play within five seconds of the fragment being created also
     * counts as a quick repeat.
     */
    Date lastPlayTime = Calendar.getInstance().getTime();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView so the base class already has these callbacks while
        // it builds its view.
        onPlay = (o) -> onPrepared(o);
        onPause = (o) -> onProgress(o);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reopens the device picker for the current media; if the previous play or pause
     * was less than 5 seconds ago, playback is stopped first.
     */
    private void onPrepared(IMedia o) {

        // Example: last stamp at 10 000 ms. A play at 13 000 ms gives 10 000 > 8 000, so playback
        // is stopped and the picker opens after the stop completes. A play at 16 000 ms gives 10
        // 000 > 11 000, which is false, so the picker opens at once.
        if (lastPlayTime.getTime() > Calendar.getInstance().getTimeInMillis() - 5000) {
            Player.Stop().continueWith(task -> onStopped(task));
        } else {
            onErrorUi();
        }

        // Stamped after either branch, so each play restarts the five-second window.
        lastPlayTime = Calendar.getInstance().getTime();
    }

    private Object onStopped(Task task) throws Exception {
        onErrorUi();
        return null;
    }

    /**
     * A pause only moves the stamp, so a play within five seconds of a pause also stops playback
     * first.
     */
    private void onProgress(IMedia o) {
        lastPlayTime = Calendar.getInstance().getTime();
    }

    /**
     * Does nothing when no media is current; the current media is cast to Media, so it must be
     * one.
     */
    void onErrorUi() {
        IMedia media = Player.GetCurrentMedia();
        if (media != null) {
            PlayUtil.openPickerAndPlay(getActivity(), (Media) media, media.useLocalServer());
        }
    }

    @Override
    public void UpdatePlayer() {
        // After detach, getActivity would be null in the runOnUiThread call below.
        if (!isAdded())
            return;

        super.UpdatePlayer();
        getActivity().runOnUiThread(() -> onPlaylistChangedUi());
    }

    /**
     * Any exception here is swallowed, leaving the bar as far as it got. The seek bar turns
     * INVISIBLE, keeping its space, only for a Roku device, and the thumbnail is cleared first so
     * an old image never stays up while the new one loads.
     */
    private void onPlaylistChangedUi() {

        try {

            seekBar.setVisibility(CastUtil.isRoku(CastUtil.currentConnectableDevice) ? View.INVISIBLE : View.VISIBLE);
            equalizer.setVisibility(View.GONE);
            _media = Player.GetCurrentMedia();

            thumbnail.setImageDrawable(null);

            if (_media != null) {
                ThumbnailCache.getBitmap((Media) _media)
                        .continueWith(task -> onThumbnailLoaded(task), Task.UI_THREAD_EXECUTOR);
            }

            if (_media != null) {
                thumbnail.setOnClickListener(v -> onThumbnailClick(v));
            }

        } catch (Exception ex) {
            // do nothing
        }
    }

    /**
     * Runs on the UI thread; a null bitmap leaves the thumbnail empty.
     */
    private Object onThumbnailLoaded(Task task) throws Exception {
        if (task.getResult() != null) {
            thumbnail.setImageBitmap((Bitmap) task.getResult());
        } else {
            thumbnail.setImageDrawable(null);
        }
        return null;
    }

    private void onThumbnailClick(View v) {
        onPreparingUi();
    }

    /**
     * The subtitle button is shown only when AppUtils.shouldAllowSubTitle allows it.
     */
    void onPreparingUi() {

        PlayingFragment fragment = new PlayingFragment();
        fragment.setShowSubtitleButton(AppUtils.shouldAllowSubTitle());
        fragment.setOnSubtitleClick(() -> onStateChangedUi());
        fragment.show(getActivity().getSupportFragmentManager(), "PlayingFragment");
    }

    /**
     * Opens subtitles for whatever media is current when the button is pressed, and does nothing
     * if none is.
     */
    private void onStateChangedUi() {

        IMedia media = Player.GetCurrentMedia();
        if (media == null)
            return;

        String id = media.id();

        CustomSubtitleFragment fragment = CustomSubtitleFragment.newInstance(id);
        fragment.show(getActivity().getSupportFragmentManager(), "SubtitleFragment");
    }
}
