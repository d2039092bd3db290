/*
 * Adapts ExoPlayer's SimpleExoPlayer to the app's MediaPlayerInterface, so callers written for
 * android.media.MediaPlayer can drive it. Each call that touches the player is passed to
 * ThreadUtil.runOnMain. The two getters that must return a value run on the UI executor and wait
 * for up to a second. A caller sets media first; startPrepare then builds an HLS or progressive
 * source from the media's play URI and headers, prepares the player, and for video types launches
 * the configured container activity. ExoPlayer's ended state is translated into the stored
 * MediaPlayer.OnCompletionListener.
 */
package lib.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import bolts.Task;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lib.imedia.IMedia;
import lib.utils.ContentTypeResolver;
import lib.utils.ThreadUtil;

public class ExoMediaPlayer implements MediaPlayerInterface {

    /**
     * Must be set through setMedia before any prepare, because startPrepare and buildMediaSource
     * read it without a null check.
     */
    public IMedia media;
    /**
     * Assigned inside the task the constructor hands to runOnMain, so it is only usable after that
     * task has run.
     */
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * MediaPlayer-style listeners that are invoked with a null MediaPlayer argument, since no
     * MediaPlayer exists here.
     */
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;

    public ExoMediaPlayer() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                initPlayer();
            }
        });
    }

    /**
     * Reads Player.appContext, which must already be set by the time the main-thread task runs.
     */
    private void initPlayer() {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(Player.appContext, 0);
        simpleExoPlayer = new SimpleExoPlayer.Builder(Player.appContext, renderersFactory).setTrackSelector(trackSelector).build();

        simpleExoPlayer.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
            @Override
            public void onLoadingChanged(boolean isLoading) {}
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // notify completion when playback has ended
                if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED) {
                    // The field is read when the event fires, so a listener set after construction
                    // is still called.
                    if (completionListener != null)
                        completionListener.onCompletion(null);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) { }
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }
            @Override
            public void onPlayerError(ExoPlaybackException error) { }
            @Override
            public void onPositionDiscontinuity(int reason) { }
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }
            @Override
            public void onSeekProcessed() { }
        });
    }

    /*== MEDIA ==*/

    @Override
    public void setMedia(IMedia media) {
        this.media = media;
    }

    /*== PLAYER METHODS ==*/

    @Override
    public void startPrepare() {
        // Preparation goes through runOnMain, so the container activity below may start before the
        // player has a source.
        prepareAsync();

        // attach view
        if (Player.VideoViewContainerClass != null && ContentTypeResolver.isVideo(media.type())) {
            // Only video media with a registered container class opens it. FLAG_ACTIVITY_NEW_TASK
            // is needed because startActivity is called on Player.Context, which may not be an
            // Activity.
            Intent intent = new Intent(Player.Context, Player.VideoViewContainerClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Player.Context.startActivity(intent);
        }

        Player.ProgressUpdatesInterval = 1000;
    }

    /**
     * Swallows the IOException that prepare declares; prepare itself only hands work to runOnMain.
     */
    @Override
    public void prepareAsync() {
        try {
            prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() throws IOException {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                prepareOnMain();
            }
        });
    }

    /**
     * The prepared listener fires as soon as the source has been handed to ExoPlayer, whose
     * preparation goes on in the background, so duration and position may not be known yet.
     */
    private void prepareOnMain() {
        final MediaSource mediaSource = buildMediaSource();

        simpleExoPlayer.prepare(mediaSource);

        if (preparedListener != null) {
            preparedListener.onPrepared(null);
        }
    }

    /**
     * media.isHls selects HLS playlist handling; every other URI goes through the progressive
     * extractor, which detects the container format from the content.
     */
    MediaSource buildMediaSource() {
        DataSource.Factory dataSourceFactory = buildDataSourceFactory();

        if (media.isHls()) {
            HlsMediaSource.Factory hlsMediaFactory = new HlsMediaSource.Factory(dataSourceFactory);
            return hlsMediaFactory.createMediaSource(Uri.parse(media.getPlayUri()));

        } else {
            ProgressiveMediaSource.Factory extractorMediaFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            return extractorMediaFactory.createMediaSource(Uri.parse(media.getPlayUri()));
        }
    }

    /**
     * For http(s) URIs, the User-Agent comes from the media headers when they have one, checking
     * User-Agent before user-agent, and otherwise from ExoPlayer's default string for "app". Every
     * header is also set as a default request property. Other URIs use DefaultDataSourceFactory,
     * which handles local schemes.
     */
    DataSource.Factory buildDataSourceFactory() {
        String userAgent = Util.getUserAgent(Player.Context, "app");

        if (media.getPlayUri().toLowerCase().startsWith("http")) {
            if (media.headers() != null) {
                if (media.headers().containsKey("User-Agent"))
                    userAgent = media.headers().get("User-Agent");
                else if (media.headers().containsKey("user-agent"))
                    userAgent = media.headers().get("user-agent");
            }

            DefaultHttpDataSourceFactory dataSourceFactory
                    = new DefaultHttpDataSourceFactory(userAgent);

            if (media.headers() != null) {
                for (Map.Entry<String, String> entry : media.headers().entrySet()) {
                    dataSourceFactory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
                }
            }

            return dataSourceFactory;
        } else {
            return new DefaultDataSourceFactory(Player.Context, userAgent, new DefaultBandwidthMeter());
        }
    }

    /**
     * The position goes straight to ExoPlayer, which counts in milliseconds; any exception from
     * the player is ignored.
     */
    @Override
    public void seekTo(final int position) {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                seekOnMain(position);
            }
        });
    }

    private void seekOnMain(int position) {
        try {
            simpleExoPlayer.seekTo(position);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void start() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                playOnMain();
            }
        });
    }

    private void playOnMain() {
        try {
            simpleExoPlayer.setPlayWhenReady(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * stop(true) also resets the position and drops the media source, so the player must be
     * prepared again before it can play.
     */
    @Override
    public void reset() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                resetOnMain();
            }
        });
    }

    private void resetOnMain() {
        try {
            simpleExoPlayer.stop(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void release() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                releaseOnMain();
            }
        });
    }

    private void releaseOnMain() {
        try {
            simpleExoPlayer.release();
        } catch (Exception ignored) {
        }
    }

    private Long currentPositionOnMain() throws Exception {
        return simpleExoPlayer.getCurrentPosition();
    }

    /**
     * Reads the position on the UI executor and blocks the caller for at most one second. On a
     * timeout getResult is null, and unboxing it throws, so the catch returns 0. The same happens
     * when the player has not been created yet.
     */
    @Override
    public long getCurrentPosition() {
        Task<Long> task = Task.call(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return currentPositionOnMain();
            }
        }, Task.UI_THREAD_EXECUTOR);

        try {
            task.waitForCompletion(1, TimeUnit.SECONDS);
            return task.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public void pause() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                pauseOnMain();
            }
        });
    }

    private void pauseOnMain() {
        try {
            simpleExoPlayer.setPlayWhenReady(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike reset, this calls stop without the reset flag, so the player keeps its current
     * position.
     */
    @Override
    public void stop() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                stopOnMain();
            }
        });
    }

    private void stopOnMain() {
        try {
            simpleExoPlayer.stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * Drops the MediaPlayer argument, which is null here, and calls the app listener's no-argument
     * onCompletion.
     */
    private static void invokeCompletionListener(MediaPlayerInterface.OnCompletionListener onCompletionListener, MediaPlayer mp) {
        onCompletionListener.onCompletion();
    }

    /**
     * Wraps the app-level listener in a MediaPlayer.OnCompletionListener and stores it through the
     * other overload, so only one completion listener is held and the most recent call wins.
     */
    @Override
    public void setOnCompletionListener(final MediaPlayerInterface.OnCompletionListener onCompletionListener) {
        MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                invokeCompletionListener(onCompletionListener, mp);
            }
        };

        setOnCompletionListener(listener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {

    }

    /**
     * Reports the play-when-ready flag, so it is also true while the player is buffering or after
     * playback has ended.
     */
    @Override
    public boolean isPlaying() {
        return simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void setAudioStreamType(int AudioManagerSTREAMMUSIC) {

    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {

    }

    @Override
    public void setDataSource(String s) throws IOException {

    }

    /**
     * Only the first value is used, because ExoPlayer takes one volume for both channels.
     */
    @Override
    public void setVolume(float i, float i1) {
        simpleExoPlayer.setVolume(i);
    }

    @Override
    public void volumeUpDown(boolean up) {
        
    }

    private Long durationOnMain() throws Exception {
        return simpleExoPlayer.getDuration();
    }

    /**
     * Uses the same one-second UI-executor read as getCurrentPosition; while the duration is
     * unknown, ExoPlayer's C.TIME_UNSET is returned as is.
     */
    @Override
    public long getDuration() {
        Task<Long> task = Task.call(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return durationOnMain();
            }
        }, Task.UI_THREAD_EXECUTOR);

        try {
            task.waitForCompletion(1, TimeUnit.SECONDS);
            return task.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public void setWakeMode(Context applicationContext, int wakeLockPartial) {
        
    }
}
