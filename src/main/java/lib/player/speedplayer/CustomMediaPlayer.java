/*
 * Wraps one android.media.MediaPlayer behind MediaPlayerInterface. Nearly every call passes
 * straight through; only the playback speed is kept here, and applyPlaybackSpeed is the one place
 * it reaches the player.
 */
package lib.player.speedplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

import lib.imedia.IMedia;
import lib.player.MediaPlayerInterface;

/**
 * Plays on the phone with android.media.MediaPlayer at a playback speed. The speed is set when the
 * media is prepared, at each start and whenever it changes while playing (Android 6 and up; older
 * ones play at 1).
 */
public class CustomMediaPlayer implements MediaPlayerInterface {

    /**
     * Created with the wrapper and never replaced, so after release this instance cannot play
     * again.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    float playbackSpeed = 1;

    void applyPlaybackSpeed() {
        if (Build.VERSION.SDK_INT >= 23)
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
    }

    @Override
    public void setPlaybackSpeed(float value) {
        playbackSpeed = value;
        // While the player is paused or stopped, the value is only stored; start then applies it,
        // so a speed of 1.5 set during a pause takes effect on resume.
        if (mediaPlayer.isPlaying())
            applyPlaybackSpeed();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // A null listener clears the player's listener instead of being wrapped.
        if (listener == null) {
            mediaPlayer.setOnPreparedListener(null);
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            // The speed is set before the caller's listener runs, so that listener finds the
            // player already at playbackSpeed.
            applyPlaybackSpeed();
            listener.onPrepared(mp);
        });
    }

    @Override
    public void setOnCompletionListener(MediaPlayerInterface.OnCompletionListener listener) {
        // Both overloads set the player's single completion listener, so the later call replaces
        // the earlier one.
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion());
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void startPrepare() {
        // Asynchronous: the player is ready only when the prepared listener fires.
        prepareAsync();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setMedia(IMedia media) {
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isRemote() {
        // Marks playback as happening on this device.
        return false;
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void seekTo(int milliseconds) {
        mediaPlayer.seekTo(milliseconds);
    }

    @Override
    public void prepare() throws IOException {
        mediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public long getCurrentPosition() {
        // MediaPlayer returns milliseconds as an int, which is widened to long here.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void start() {
        mediaPlayer.start();
        applyPlaybackSpeed();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void volumeUpDown(boolean up) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }
}
