/*
 * Shows full-screen video for the player held in the shared Player state instead of owning a
 * player of its own. onCreate borrows Player.mediaPlayer, subscribes to the player's error and
 * completion streams, and builds a VideoControllerView that calls back into this activity for
 * play, pause, seek, position and full screen. surfaceCreated gives the player the surface and
 * starts preparation, and OnPrepared hides the loading view. Video size changes and configuration
 * changes resize the surface. On destroy the subscriptions are dropped and exit() releases both
 * this reference and the shared player.
 */
package com.rendatro.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rendatro.R;
import com.rendatro.db.Media;
import com.rendatro.utils.AppUtils;

import lib.imedia.IMedia;
import lib.player.IVideoViewContainer;
import lib.player.PlayErrorReporter;
import lib.player.Player;
import lib.player.PlayerBase;
import lib.utils.Utils;
import lib.videoview.ResizeSurfaceView;
import lib.videoview.VideoControllerView;

import rx.subscriptions.CompositeSubscription;

public class VideoViewActivity extends AppCompatActivity implements
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, IVideoViewContainer, VideoControllerView.MediaPlayerControlListener
{

    private static final String TAG = "VideoViewActivity";
    ResizeSurfaceView videoSurface;
    MediaPlayer mediaPlayer;
    VideoControllerView controller;
    CompositeSubscription subscriptions;
    private int videoWidth;
    private int videoHeight;
    private View videoContainer;
    private View loadingView;
    /**
     * Set when playback completes and cleared by start or a new prepare; the controller reads it
     * through isComplete.
     */
    private boolean completed;

    public VideoViewActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_view);

        // Without a shared player or media nothing is wired up and the screen stays on its bare
        // layout. mediaPlayer and subscriptions then remain null, and the null checks in the other
        // methods cover that case.
        if (Player.mediaPlayer == null || Player.media == null) {
            return;
        }

        mediaPlayer = (MediaPlayer) Player.mediaPlayer;

        subscriptions = new CompositeSubscription();
        // Both streams are global, so these subscriptions are kept together and all cancelled in
        // onDestroy.
        subscriptions.add(Player.OnErroredEvents.subscribe(this::handleError));
        subscriptions.add(Player.OnPlayCompletedEvents.subscribe(this::onPlaybackCompleted));

        videoSurface = findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);

        // The callback is registered in onCreate so that surfaceCreated can hand the surface to
        // the player once it exists.
        videoSurface.getHolder().addCallback(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        // Set up video controller view
        controller = new VideoControllerView.Builder(this, this)
                .withVideoTitle(Player.media == null ?
                        "null" :
                        Player.media.title())
                .withVideoSurfaceView(videoSurface)
                .canControlBrightness(true)
                .canControlVolume(true)
                .canSeekVideo(true)
                .exitIcon(R.drawable.video_top_back)
                .pauseIcon(R.drawable.ic_media_pause)
                .playIcon(R.drawable.ic_media_play)
                .shrinkIcon(R.drawable.ic_media_fullscreen_shrink)
                .stretchIcon(R.drawable.ic_media_fullscreen_stretch)
                .build((FrameLayout) findViewById(R.id.videoSurfaceContainer));

        // The loading view stays up until OnPrepared runs showMedia.
        loadingView.setVisibility(View.VISIBLE);
        videoSurface.setOnTouchListener(this::onSurfaceTouch);

        // Keeps the display on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The media is captured here, so an error report sent later refers to the item that was
        // current when the screen opened.
        Media media = (Media) Player.media;

        PlayErrorReporter errorReporter = new PlayErrorReporter(this,
                VideoViewActivity::noOp,
                (msg, result) -> sendErrorReport(media, msg, result));
        errorReporter.start();
    }

    private static void noOp() {
    }

    /**
     * Shows the message of the player's exception and closes the screen.
     */
    private void handleError(PlayerBase.OnErrorResult result) {
        // Show error to user
        Utils.toast(this, result.ex.getMessage());
        finish();
    }

    private void onPlaybackCompleted(IMedia media) {
        this.completed = true;
        finish();
    }

    private boolean onSurfaceTouch(View view, MotionEvent motionEvent) {
        // Each tap toggles the controller. onTouchEvent always returns false here, so the surface
        // reports the touch as not consumed.
        controller.toggleControllerView();
        return this.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void sendErrorReport(Media media, String msg, String result) {
        AppUtils.sendPlayErrorReport(this, media, msg, result);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            // The sizes are read from the player, not from the callback arguments. MediaPlayer
            // reports zero when the size is not yet known or there is no video, and a zero in
            // either dimension skips the resize.
            videoHeight = mp.getVideoHeight();
            videoWidth = mp.getVideoWidth();

            if (videoHeight > 0 && videoWidth > 0) {
                // The callback may arrive off the main thread, so the resize is posted to the UI
                // thread.
                runOnUiThread(this::adjustSurfaceSize);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "onVideoSizeChanged" : e.getMessage());
        }
    }

    private void adjustSurfaceSize() {
        try {
            // Fits the video's width and height into the container's current size. Any exception
            // leaves the surface as it was.
            int scrWidth = videoContainer.getWidth();
            int scrHeight = videoContainer.getHeight();
            videoSurface.adjustSize(scrWidth, scrHeight, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        try {
            super.onConfigurationChanged(newConfig);

            if (videoWidth > 0 && videoHeight > 0) {
                // After a configuration change the surface is fitted to the full device size,
                // using the surface's own current size as the content size. Nothing is resized
                // before a video size is known.
                videoSurface.adjustSize(getDeviceWidth(this), getDeviceHeight(this), videoSurface.getWidth(), videoSurface.getHeight());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "onConfigurationChanged" : e.getMessage());
        }
    }

    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // reset runs before release so the player leaves its current state first. The
                // field is then cleared, so repeated calls do nothing.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Reads the default display's width in pixels and returns 100 if the lookup fails.
     */
    public static int getDeviceWidth(Context ctx) {
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }

        return 100;
    }

    /**
     * Does the same lookup as getDeviceWidth but for the height, with the same fallback of 100.
     */
    public static int getDeviceHeight(Context ctx) {
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }

        return 100;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mediaPlayer != null) {

                // The display is attached before prepareAsync so that the prepared video renders
                // on this surface.
                mediaPlayer.setDisplay(holder);
                mediaPlayer.prepareAsync();

                IMedia media = Player.GetCurrentMedia();
                // A screen-bright wake lock is requested only when the media type contains
                // "video".
                if (media.type() != null && media.type().contains("video"))
                    mediaPlayer.setWakeMode(this, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage()==null?"surfaceCreated":e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached when the surface goes away; it is attached again in
        // surfaceCreated and the player is released when the screen closes.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "surfaceDestroyed" : e.getMessage());
        }
    }

    /**
     * May be called off the UI thread, so the view changes are posted to the UI thread.
     */
    public void OnPrepared(IMedia media) {
        runOnUiThread(() -> showMedia(media));
    }

    private void showMedia(IMedia media) {
        Log.i(TAG, "OnPrepared: " + media.title());

        loadingView.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        completed = false;
    }

    /**
     * Returns 0 when there is no player or the call throws, so the controller shows the start
     * position instead of failing.
     */
    @Override
    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "getCurrentPosition" : e.getMessage());
        }

        return 0;
    }

    @Override
    public int getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        }catch (Exception e) {
            Log.e(TAG, e.getMessage()==null?"getDuration":e.getMessage());
        }

        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        }catch (Exception e) {
            Log.e(TAG, e.getMessage()==null?"isPlaying":e.getMessage());
        }

        return false;
    }

    /**
     * Buffering is not tracked, so the controller always gets 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }


    @Override
    public boolean isComplete() {
        return this.completed;
    }

    /**
     * Pausing goes through the shared Player rather than the local reference, unlike start and
     * seekTo.
     */
    @Override
    public void pause() {
        Player.pause();
    }

    @Override
    public void seekTo(int pos) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(pos);
            }
        }catch (Exception e) {
            Log.e(TAG, e.getMessage()==null?"seekTo":e.getMessage());
        }
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                // The completion flag is cleared only when start did not throw.
                completed = false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "start" : e.getMessage());
        }
    }

    /**
     * Full screen means that landscape was requested. A landscape reached without that request
     * still counts as not full screen.
     */
    @Override
    public boolean isFullScreen() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void toggleFullScreen() {

        if (isFullScreen()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void exit() {
        // The local player is released first, then the shared one, then the screen closes. A null
        // is pushed last, so listeners of Player.OnStateChangedEvents receive it after the
        // release.
        releasePlayer();
        Player.releaseMediaPlayer();
        finish();
        Player.OnStateChangedEvents.onNext(null);
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setMediaPlayer(MediaPlayer player) {
        this.mediaPlayer = player;
    }


    @Override
    protected void onDestroy() {

        // Unsubscribing before exit stops the error and completion handlers from calling finish on
        // a screen that is already closing.
        if (subscriptions != null) subscriptions.unsubscribe();

        this.exit();
        super.onDestroy();
    }
}
