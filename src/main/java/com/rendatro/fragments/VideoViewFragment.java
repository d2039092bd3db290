/*
 * Plays one video from a fixed URI on a ResizeSurfaceView and exposes playback to a
 * VideoControllerView through the MediaPlayerControlListener methods. onCreateView creates the
 * MediaPlayer and sets its source. surfaceCreated attaches the surface and prepares the player
 * asynchronously, onPrepared hides the loading view and starts playback, and onCompletion marks
 * the end. The mediaPlayer field is null after releasePlayer, which surfaceDestroyed and exit
 * call, so the player-backed control methods check for null and fall back to 0 or false.
 */
package com.rendatro.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rendatro.R;

import java.io.IOException;

import lib.videoview.ResizeSurfaceView;
import lib.videoview.VideoControllerView;

public class VideoViewFragment extends Fragment implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        VideoControllerView.MediaPlayerControlListener {


    public VideoViewFragment() {
    }

    ResizeSurfaceView videoSurface;
    MediaPlayer mediaPlayer;
    VideoControllerView videoController;
    /**
     * Last known video size, set by onVideoSizeChanged. It stays zero until then, which blocks
     * resizing on configuration changes.
     */
    private int videoWidth;
    private int videoHeight;
    private View videoContainer, loadingView;
    /**
     * True after onCompletion and false again after onPrepared or start; the controller reads it
     * through isComplete.
     */
    private boolean completed;
    private Uri videoUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_view, container, false);
        videoSurface = (ResizeSurfaceView) rootView.findViewById(R.id.videoSurface);
        videoContainer = rootView.findViewById(R.id.video_container);
        loadingView = rootView.findViewById(R.id.loading);

        SurfaceHolder videoHolder = videoSurface.getHolder();
        videoHolder.addCallback(this);

        videoController = new VideoControllerView
                .Builder(getActivity(), this)
                .withVideoTitle("Buck Bunny")
                .withVideoSurfaceView(videoSurface)
                .canControlBrightness(true)
                .canControlVolume(true)
                .canSeekVideo(true)
                .exitIcon(R.drawable.video_top_back)
                .pauseIcon(R.drawable.ic_media_pause)
                .playIcon(R.drawable.ic_media_play)
                .shrinkIcon(R.drawable.ic_media_fullscreen_shrink)
                .stretchIcon(R.drawable.ic_media_fullscreen_stretch)
                .build((FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer));

        // The loading view stays visible until onPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);

        String USE_THIS_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
        videoUri = Uri.parse(USE_THIS_URL);
        createPlayer();

        videoSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch unconsumed after the controller is toggled.
                videoController.toggleControllerView();
                return false;
            }
        });
        return rootView;
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The sizes come from mp rather than from the width and height parameters. A zero in
        // either one means the size is not yet known, so no resize happens.
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        if (videoHeight > 0 && videoWidth > 0)
            videoSurface.adjustSize(videoContainer.getWidth(), videoContainer.getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoWidth > 0 && videoHeight > 0)
            videoSurface.adjustSize(getDeviceWidth(getContext()), getDeviceHeight(getContext()), videoSurface.getWidth(), videoSurface.getHeight());
    }


    private void releasePlayer() {
        if (mediaPlayer != null) {
            // reset before release returns the player to idle. Nulling the field makes a second
            // call do nothing and makes the control methods fall back to their defaults.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Reads the default display's metrics; widthPixels and heightPixels are in physical
        // pixels.
        return metrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    private void createPlayer() {
        // The size listener is set before the try, so it stays attached even if setDataSource
        // throws.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // setDataSource only records the source; preparing happens asynchronously later. The
            // errors are printed and the player is kept.
            mediaPlayer.setDataSource(getActivity(), videoUri);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A player made again here gets the same videoUri through createPlayer.
        if (mediaPlayer == null) {
            createPlayer();
        }
        mediaPlayer.setDisplay(surfaceHolder);
        // prepareAsync returns at once, and playback begins in onPrepared.
        mediaPlayer.prepareAsync();
        // prepare the MediaPlayer when surface creation is done
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // When the surface goes away the player is released; surfaceCreated creates a new one if
        // the surface comes back.
        releasePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        loadingView.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        // this.mediaPlayer names the field, because the parameter of the same name shadows it.
        this.mediaPlayer.start();
        completed = false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        completed = true;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null)
            return mediaPlayer.getDuration();
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }


    @Override
    public boolean isComplete() {
        return completed;
    }

    @Override
    public int getBufferPercentage() {
        // Buffer progress is not tracked, so the controller always sees 0.
        return 0;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(pos);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Restarting clears completed, so isComplete reports false while the video plays
            // again.
            completed = false;
        }
    }

    @Override
    public boolean isFullScreen() {
        // Full screen is equated with a requested landscape orientation; the actual device
        // orientation is not checked.
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void toggleFullScreen() {
        // Flips between portrait and landscape. From any other requested orientation, such as
        // unspecified, the first toggle picks landscape.
        if (isFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void exit() {
        // Only the player is released; the views and the controller stay in place.
        releasePlayer();
    }
}
