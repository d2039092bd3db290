/*
 * Builder collects the listener, options and icon resource ids, and build adds the view to a
 * container and shows it at once. All timing runs on one main-looper Handler. show runs the
 * updater straight away and queues the hider for three seconds later. The updater rereads the
 * listener to refresh the icons, seek bar and times, then requeues itself every second. hide and
 * detaching from the window cancel both. Touches on the controller go through a GestureDetector
 * whose onDown snapshots brightness and volume, so each drag is measured from where it began.
 */
package lib.videoview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Controller overlay for a video surface: exit button and title on top; play/pause, seek bar with
 * times and the full-screen toggle at the bottom. While shown, a vertical drag on the left half
 * changes the window brightness and on the right half the music volume.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * What the controller reads and drives; positions and durations are in milliseconds.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        /**
         * Used both for the seek target and for the progress fraction; a value of 0 or less leaves
         * the seek bar's progress as it was.
         */
        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        /**
         * Checked together with isPlaying, so a finished video that still reports playing gets the
         * play icon.
         */
        boolean isComplete();

        /**
         * Read as a percentage; updateViews multiplies it by 10 to fit the seek bar's 0..1000
         * scale.
         */
        int getBufferPercentage();

        boolean isFullScreen();

        /**
         * The controller calls this and then rereads isFullScreen to choose the shrink or stretch
         * icon.
         */
        void toggleFullScreen();

        void exit();
    }

    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener listener;
        private String title = "";
        private SurfaceView surfaceView;
        /**
         * All false unless set. With none set there is no seek bar, and drags only keep the
         * controller shown.
         */
        private boolean canControlBrightness, canControlVolume, canSeekVideo;
        /**
         * Drawable resource ids; any not set stay 0 and are passed to setImageResource as they
         * are.
         */
        private int exitIcon, pauseIcon, playIcon, shrinkIcon, stretchIcon;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A touch on this surface shows or hides the controller.
         */
        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder canControlBrightness(boolean canControlBrightness) {
            this.canControlBrightness = canControlBrightness;
            return this;
        }

        public Builder canControlVolume(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        public Builder exitIcon(int exitIcon) {
            this.exitIcon = exitIcon;
            return this;
        }

        public Builder pauseIcon(int pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public Builder playIcon(int playIcon) {
            this.playIcon = playIcon;
            return this;
        }

        public Builder shrinkIcon(int shrinkIcon) {
            this.shrinkIcon = shrinkIcon;
            return this;
        }

        public Builder stretchIcon(int stretchIcon) {
            this.stretchIcon = stretchIcon;
            return this;
        }

        /**
         * Adds the controller, filling it, into the given container, and shows it.
         */
        public VideoControllerView build(FrameLayout container) {
            // The constructor inflates the layout and wires every listener before the view is
            // attached, so it is complete when shown.
            VideoControllerView controller = new VideoControllerView(this);
            container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.show();
            return controller;
        }
    }

    /**
     * After each show the controller hides itself this many milliseconds later, unless a newer
     * show restarts the countdown.
     */
    private static final int HIDE_AFTER_MS = 3000;
    private static final int UPDATE_EVERY_MS = 1000;

    private final Builder builder;
    private final MediaPlayerControlListener listener;
    /**
     * Main looper, so the updater and hider always touch views on the UI thread, whichever thread
     * called show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hider = this::hide;
    /**
     * Requeues itself after every run, so only removeCallbacks ends the loop; show, hide, seek-bar
     * tracking and detaching all do that.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateViews();
            handler.postDelayed(this, UPDATE_EVERY_MS);
        }
    };
    private final AudioManager audioManager;
    private final GestureDetector gestureDetector;
    private final ImageButton pauseButton, fullScreenButton;
    private final SeekBar seekBar;
    private final TextView currentTime, totalTime;
    /**
     * Snapshots from onDown. onScroll adds the whole drag so far to these, not to the current
     * values, so many scroll events in one drag don't add up.
     */
    private float startBrightness;
    private int startVolume;

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        this.listener = builder.listener;
        audioManager = (AudioManager) builder.activity.getSystemService(Context.AUDIO_SERVICE);
        // Inflating into this makes the layout's views children of the controller; every id looked
        // up below must exist in it.
        inflate(builder.activity, R.layout.media_controller, this);

        ImageButton exitButton = (ImageButton) findViewById(R.id.controller_exit);
        exitButton.setImageResource(builder.exitIcon);
        exitButton.setOnClickListener(v -> listener.exit());
        ((TextView) findViewById(R.id.controller_title)).setText(builder.title);

        pauseButton = (ImageButton) findViewById(R.id.controller_pause);
        pauseButton.setOnClickListener(v -> togglePlay());
        fullScreenButton = (ImageButton) findViewById(R.id.controller_full_screen);
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        currentTime = (TextView) findViewById(R.id.controller_time_current);
        totalTime = (TextView) findViewById(R.id.controller_time_total);

        seekBar = (SeekBar) findViewById(R.id.controller_progress);
        // Progress runs 0..1000, tenths of a percent; updateViews and onStopTrackingTouch convert
        // with this same 1000.
        seekBar.setMax(1000);
        seekBar.setVisibility(builder.canSeekVideo ? VISIBLE : GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stays shown, and the times stop moving, while the thumb is held.
                handler.removeCallbacks(hider);
                handler.removeCallbacks(updater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Widened to long before multiplying so long durations can't overflow int.
                // Example: a duration of 200000 ms at progress 250 seeks to 200000*250/1000 =
                // 50000 ms.
                listener.seekTo((int) ((long) listener.getDuration() * seekBar.getProgress() / 1000));
                // Restarts the updater and the hide countdown that were stopped when tracking
                // began.
                show();
            }
        });

        gestureDetector = new GestureDetector(builder.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                float brightness = builder.activity.getWindow().getAttributes().screenBrightness;
                // A negative value means the window follows the system brightness; drags start
                // from the middle then.
                startBrightness = brightness < 0 ? 0.5f : brightness;
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Returning true claims the gesture, so the later scroll and tap events of the
                // same touch reach this listener.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The controller only receives touches while visible, so a tap on it hides it.
                toggleControllerView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent now, float distanceX, float distanceY) {
                // Dragging up across the whole height raises by the full range.
                float change = (down.getY() - now.getY()) / getHeight();
                // The side is fixed by where the drag started, so crossing the middle partway
                // through doesn't switch between brightness and volume.
                if (down.getX() < getWidth() / 2f) {
                    // Example: from 0.5, a drag up by a quarter of the height sets 0.75;
                    // setBrightness clamps the result.
                    if (builder.canControlBrightness) setBrightness(startBrightness + change);
                } else if (builder.canControlVolume) {
                    // Example: with a max of 15 and a start of 5, a quarter-height drag up adds
                    // round(3.75) = 4, giving 9. The result is clamped to 0..max.
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, startVolume + Math.round(change * max)));
                    // Flags of 0 change the volume without showing the system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
                // Keeps the controller up while dragging and pushes the hide countdown back.
                show();
                return true;
            }
        });

        if (builder.surfaceView != null) {
            builder.surfaceView.setOnTouchListener((v, event) -> {
                // Only the press toggles the controller; returning false leaves the event to the
                // surface's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) toggleControllerView();
                return false;
            });
        }
    }

    public void toggleControllerView() {
        // Visibility is the only shown/hidden state: show sets VISIBLE and hide sets GONE.
        if (getVisibility() == VISIBLE) hide();
        else show();
    }

    /**
     * Shows the controller and restarts the countdown that hides it.
     */
    public void show() {
        setVisibility(VISIBLE);
        // Removing before posting keeps a single updater chain; otherwise each show would start
        // another one-second loop.
        handler.removeCallbacks(updater);
        handler.post(updater);
        // Removing first makes the three seconds count from the latest show.
        handler.removeCallbacks(hider);
        handler.postDelayed(hider, HIDE_AFTER_MS);
    }

    public void hide() {
        setVisibility(GONE);
        handler.removeCallbacks(updater);
        handler.removeCallbacks(hider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller's touches all go to the detector; because its onDown returns true, this
        // view receives the whole touch sequence.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token drops every pending updater and hider run, so neither reaches the view or
        // the listener after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void togglePlay() {
        if (listener.isPlaying()) listener.pause();
        else listener.start();
        // Refreshes the icon at once instead of waiting up to a second for the updater.
        updateViews();
        show();
    }

    private void toggleFullScreen() {
        listener.toggleFullScreen();
        updateViews();
        show();
    }

    private void setBrightness(float brightness) {
        WindowManager.LayoutParams attributes = builder.activity.getWindow().getAttributes();
        // Kept within 0.01..1 and so never negative, which would hand the window back to the
        // system brightness.
        attributes.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        builder.activity.getWindow().setAttributes(attributes);
    }

    private void updateViews() {
        pauseButton.setImageResource(listener.isPlaying() && !listener.isComplete() ? builder.pauseIcon : builder.playIcon);
        fullScreenButton.setImageResource(listener.isFullScreen() ? builder.shrinkIcon : builder.stretchIcon);

        int position = listener.getCurrentPosition();
        int duration = listener.getDuration();
        // Guarded so a zero duration can't divide. Example: 50000 of 200000 ms gives
        // 1000*50000/200000 = 250.
        if (duration > 0) seekBar.setProgress((int) (1000L * position / duration));
        // A buffer of 37 percent becomes 370 on the 0..1000 scale.
        seekBar.setSecondaryProgress(listener.getBufferPercentage() * 10);
        currentTime.setText(formatTime(position));
        totalTime.setText(formatTime(duration));
    }

    private static String formatTime(int ms) {
        // Negative times show as zero, and milliseconds are truncated, so 59999 ms shows as 00:59.
        int seconds = Math.max(0, ms) / 1000;
        // Hours appear only from one hour up: 3725000 ms is 3725 s and shows as 1:02:05, while
        // 65000 ms shows as 01:05. Locale.US keeps the digits ASCII whatever the device's locale
        // is.
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
