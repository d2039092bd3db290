/*
 * Common contract for the player implementations MediaPlayerFactory returns, modeled on
 * android.media.MediaPlayer's lifecycle: data source, prepare, start, pause and seek, stop, reset,
 * release. It adds a remote flag, binding to an IMedia, playback speed, volume steps and a
 * completion callback that takes no player argument.
 */
package lib.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import lib.imedia.IMedia;

/**
 * Interface that defines the public methods to be implemented by a {@link MediaPlayer} proxy and/or
 * decorator.
 */
public interface MediaPlayerInterface {

    void setDataSource(String path) throws IOException;

    boolean isPlaying();

    void reset();
    boolean isRemote();

    void setMedia(IMedia media);

    void seekTo(int milliseconds);

    void prepare() throws IOException;

    /**
     * Position and duration are long, unlike seekTo's int argument.
     */
    long getCurrentPosition();

    long getDuration();

    void prepareAsync();

    void release();

    void stop();

    void start();

    void pause();

    void volumeUpDown(boolean up);

    void setAudioStreamType(int streamType);

    void setVolume(float left, float right);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    /**
     * Overload taking the nested listener below; implementations have to accept both completion
     * listener kinds.
     */
    void setOnCompletionListener(MediaPlayerInterface.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setPlaybackSpeed(float value);

    void setWakeMode(Context context, int mode);

    public void startPrepare() ;

    /**
     * Completion callback with no MediaPlayer argument, usable by implementations that do not wrap
     * an android MediaPlayer.
     */
    public interface OnCompletionListener {
        void onCompletion();
    }
}
