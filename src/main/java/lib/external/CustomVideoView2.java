/*
 * Plays a video onto its own surface and exposes playback to a MediaController. The surface
 * lifecycle drives the player: surfaceCreated stores the holder and calls openVideo, which needs
 * both a source (URI or file descriptor) and that holder, builds a fresh MediaPlayer and prepares
 * it asynchronously; surfaceDestroyed releases it. start and seekTo calls made before preparation
 * finishes are stored in startWhenPrepared and seekWhenPrepared and applied by the prepared
 * callback or by surfaceChanged once the surface size matches the video. onMeasure shrinks one
 * dimension so the view keeps the video's aspect ratio.
 */
package lib.external;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

public class CustomVideoView2 extends SurfaceView implements MediaController.MediaPlayerControl{

    private SurfaceHolder surfaceHolder = null;
    private MediaController mediaController;
    private MediaPlayer mediaPlayer = null;
    /**
     * True between onPrepared and the next openVideo or stopPlayback; the playback methods check
     * it because MediaPlayer calls outside its prepared states are invalid.
     */
    private boolean prepared;
    /**
     * Set by start while the player isn't ready, cleared by pause and by a new source.
     */
    private boolean startWhenPrepared;
    /**
     * Position in ms to seek to once prepared; 0 means no pending seek, and a new source resets it
     * to 0.
     */
    private int seekWhenPrepared;
    private Uri videoUri;
    /**
     * Used only when videoUri is null; each source setter clears the other field.
     */
    private FileDescriptor videoFd;
    private int videoWidth;
    private int videoHeight;
    /**
     * Last size reported by surfaceChanged, compared with the video size to decide when playback
     * may start.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int bufferPercentage;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * Runs when prepareAsync finishes: marks the player ready, notifies the external listener,
     * enables the controller, then either starts at once or waits for the surface to reach the
     * video size.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        public void onPrepared(MediaPlayer mp) {
            prepared = true;

            if (onPreparedListener != null)
                onPreparedListener.onPrepared(mediaPlayer);

            if (mediaController != null)
                mediaController.setEnabled(true);

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // With no video size (for example audio only) no surface resize will follow, so a
            // requested start happens here directly.
            if (videoWidth == 0 || videoHeight == 0) {
                Log.d("VideoView", "Couldn't get video size after prepare(): " + videoWidth + "/" + videoHeight);

                if (startWhenPrepared)
                    mediaPlayer.start();
            } else {
                // If the surface isn't already this size, surfaceChanged fires later with the new
                // size and starts playback there.
                getHolder().setFixedSize(videoWidth, videoHeight);

                // The surface already matches, so no further surfaceChanged is expected; the
                // pending seek and start are applied here instead.
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    if (seekWhenPrepared != 0)
                        mediaPlayer.seekTo(seekWhenPrepared);

                    if (startWhenPrepared) {
                        mediaPlayer.start();
                        if (mediaController != null)
                            mediaController.show();
                    } else if (!isPlaying()) {
                        // When paused with a position worth showing, show(0) keeps the controller
                        // up until it is hidden explicitly.
                        if ((seekWhenPrepared != 0) || (getCurrentPosition() > 0))
                            if (mediaController != null)
                                mediaController.show(0);
                    }
                }
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionHandler = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {

            if (mediaController != null)
                mediaController.hide();

            if (completionListener != null)
                completionListener.onCompletion(mediaPlayer);
        }
    };
    private MediaPlayer.OnErrorListener errorHandler = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

            Log.d("VideoView", "Error: " + framework_err + "," + impl_err);

            if (mediaController != null)
                mediaController.hide();

            // An external listener that returns true takes over the error completely; otherwise a
            // dialog is shown.
            if ((errorListener != null) && errorListener.onError(mediaPlayer, framework_err, impl_err))
                return true;

            // A window token means the view is attached, which the dialog needs; its Ok button
            // forwards to the completion listener, treating the error as the end of playback.
            if (getWindowToken() != null) {
                context.getResources();
                new AlertDialog.Builder(context).setTitle("Error").setMessage("There is an unknown error").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (completionListener != null)
                            completionListener.onCompletion(mediaPlayer);
                    }
                }).setCancelable(false).show();
            }
            // Returning true tells MediaPlayer the error is handled, so it won't also call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            surfaceWidth = w;
            surfaceHeight = h;

            // Starts a prepared player whenever the new surface size equals the video size,
            // whether or not start was requested.
            if ((prepared) && (videoWidth == w) && (videoHeight == h)) {
                if (seekWhenPrepared != 0)
                    mediaPlayer.seekTo(seekWhenPrepared);

                mediaPlayer.start();

                if (mediaController != null)
                    mediaController.show();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            openVideo();
        }

        // The player's display surface is gone, so the player is released; the next surfaceCreated
        // builds a new one through openVideo.
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {

                surfaceHolder = null;

                if (mediaController != null)
                    mediaController.hide();

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception ignored) {
            }
        }
    };
    private Context context;

    public CustomVideoView2(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    public CustomVideoView2(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initVideoView();
    }

    public CustomVideoView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.context = context;
        initVideoView();
    }

    /**
     * Fits the video's aspect ratio into the default size: a 1920x1080 video in a 1000x1000 space
     * gives 1920*1000 > 1080*1000, so height becomes 1080*1000/1920 = 562 and the view measures
     * 1000x562. While the video size is 0 the default size is used unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if ((videoWidth > 0) && (videoHeight > 0)) {
            if (videoWidth * height > videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * UNSPECIFIED keeps the desired size, AT_MOST caps it at the spec size and EXACTLY takes the
     * spec size; desired 800 with AT_MOST 600 gives 600.
     */
    public int resolveAdjustedSize(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = desiredSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * The surface callback registered here is what triggers openVideo once the surface exists;
     * taking focus lets key events reach onKeyDown.
     */
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Clears the other source and any pending start or seek, then opens at once if the surface
     * exists, or later from surfaceCreated.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoFd = null;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setVideoFD(FileDescriptor fileDescriptor) {
        videoFd = fileDescriptor;
        videoUri = null;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Unlike surfaceDestroyed this stops the player and clears prepared, but keeps the source, so
     * a later surfaceCreated opens it again.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    private void openVideo() {
        // Opening needs both a source and a live surface; whichever of setVideoURI, setVideoFD or
        // surfaceCreated arrives last does the work.
        if (((videoUri == null) && (videoFd == null)) || (surfaceHolder == null)) {
            return;
        }

        // Broadcast asking the music player service that listens for this action to pause, so its
        // audio doesn't play over the video.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
        // Any previous player is reset and released before a new one is made, so the view holds at
        // most one.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            // Until onPrepared fires, start and seekTo only record their requests.
            prepared = false;
            mediaPlayer.setOnCompletionListener(completionHandler);
            mediaPlayer.setOnErrorListener(errorHandler);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferPercentage = 0;

            if (videoUri != null)
                mediaPlayer.setDataSource(context, videoUri);
            else
                mediaPlayer.setDataSource(videoFd);

            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; preparedListener continues the setup when preparation ends.
            mediaPlayer.prepareAsync();

            // Attaching needs both a player and a controller, so it is tried here and in
            // setMediaController, whichever comes second.
            attachMediaController();

        } catch (IOException e) {
            Log.w("VideoView", "Unable to open content: " + videoUri, e);
        } catch (IllegalArgumentException e) {
            Log.w("VideoView", "Unable to open content: " + videoUri, e);
        }

    }

    public void setMediaController(MediaController mediaController) {
        if (this.mediaController != null)
            this.mediaController.hide();

        this.mediaController = mediaController;
        attachMediaController();
    }

    private void attachMediaController() {
        if ((mediaPlayer != null) && (mediaController != null)) {
            mediaController.setMediaPlayer(this);
            // Anchors to the parent when it is a View, otherwise to this view.
            View view = (getParent() instanceof View) ? (View) getParent() : this;
            mediaController.setAnchorView(view);
            // The controller stays disabled until preparation; preparedListener enables it.
            mediaController.setEnabled(prepared);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    /**
     * Toggles the controller only once a prepared player and a controller exist; returning false
     * leaves the event unconsumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (prepared && mediaPlayer != null && mediaController != null)
            toggleControllerVisibility();
        return false;
    }

    public boolean onTrackballEvent(MotionEvent event) {
        if (prepared && mediaPlayer != null && mediaController != null)
            toggleControllerVisibility();
        return false;
    }

    /**
     * Back, volume, menu and call keys are passed straight to super. Headset hook toggles playback
     * and is consumed; other keys toggle the controller and still go on to super.
     */
    public boolean onKeyDown(int key_code, KeyEvent key_event) {
        if (prepared && key_code != KeyEvent.KEYCODE_BACK && key_code != KeyEvent.KEYCODE_VOLUME_UP &&
                key_code != KeyEvent.KEYCODE_VOLUME_DOWN && key_code != KeyEvent.KEYCODE_MENU &&
                key_code != KeyEvent.KEYCODE_CALL && key_code != KeyEvent.KEYCODE_ENDCALL &&
                mediaPlayer != null && mediaController != null) {

            if (key_code == KeyEvent.KEYCODE_HEADSETHOOK) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            }

            toggleControllerVisibility();
        }
        return super.onKeyDown(key_code, key_event);
    }

    private void toggleControllerVisibility() {
        if (mediaController.isShowing())
            mediaController.hide();
        else
            mediaController.show();
    }

    /**
     * Before preparation this only records the request for preparedListener or surfaceChanged to
     * act on; player exceptions are ignored.
     */
    public void start() {
        try {
            if ((mediaPlayer != null) && prepared) {
                mediaPlayer.start();
                startWhenPrepared = false;
            } else {
                startWhenPrepared = true;
            }
        } catch (Exception ignored) {
        }
    }

    public void pause() {
        try {
            if ((mediaPlayer != null) && prepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            // Also cancels a deferred start when the player isn't ready yet.
            startWhenPrepared = false;
        } catch (Exception ignored) {
        }

    }

    public int getDuration() {
        try {
            if ((mediaPlayer != null) && prepared)
                return mediaPlayer.getDuration();
        } catch (Exception ignored) {
        }
        // -1 stands for an unknown duration while no prepared player exists.
        return -1;
    }

    public int getCurrentPosition() {
        try {
            if ((mediaPlayer != null) && prepared)
                return mediaPlayer.getCurrentPosition();
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * When not prepared the position is stored and applied only once the prepared callback or
     * surfaceChanged sees matching sizes.
     */
    public void seekTo(int position) {
        try {
            if ((mediaPlayer != null) && prepared) {
                mediaPlayer.seekTo(position);
            } else {
                seekWhenPrepared = position;
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isPlaying() {
        try {
            if ((mediaPlayer != null) && prepared)
                return mediaPlayer.isPlaying();
        } catch (Exception ignored) {
        }
        return false;
    }

    public int getBufferPercentage() {
        // Reports the last buffering value only while a player exists, else 0.
        if (mediaPlayer != null)
            return bufferPercentage;
        return 0;
    }

    public void onControllerHide() {
    }

    /**
     * The controller shows pause and both seek buttons because these three return true.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
