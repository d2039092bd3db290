/*
 * Plays the shared MediaPlayer held by Player on a resizable surface and acts as the player that a
 * VideoControllerView controls. onCreate subscribes to Player's error and completion events, and
 * both handlers finish the activity. It also registers the surface and video-size callbacks and
 * builds the on-screen controller. When the surface exists, the player is attached to it and
 * prepared asynchronously, and OnPrepared later swaps the loading view for the video. Size and
 * orientation changes rescale the surface. Destruction unsubscribes and runs exit, which releases
 * the local and shared players and publishes a null state event.
 */
package lib.videoview;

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

import lib.imedia.IMedia;
import lib.player.IVideoViewContainer;
import lib.player.Player;
import lib.player.PlayerBase;
import lib.utils.Utils;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Each control callback that reaches the player directly checks the mediaPlayer field for null and
 * logs exceptions instead of throwing, so it stays callable after release.
 */
public class VideoViewActivity2 extends AppCompatActivity implements MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, IVideoViewContainer, VideoControllerView.MediaPlayerControlListener {
    ResizeSurfaceView surfaceView;
    MediaPlayer mediaPlayer;
    VideoControllerView controllerView;
    private View videoContainer;
    private View loadingView;
    CompositeSubscription subscriptions;
    /**
     * Set by the completion event and cleared again when media is prepared or started; isComplete
     * reports it.
     */
    private boolean completed;
    /**
     * Cached from the last size callback; both stay 0 until then, which keeps
     * onConfigurationChanged from resizing early.
     */
    private int videoWidth;
    private int videoHeight;
    private static final String TAG = "VideoViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Returns after inflating the layout, leaving the player, subscriptions and controller
        // unset; onDestroy checks subscriptions for null because of this path.
        if (Player.mediaPlayer == null || Player.media == null) {
            return;
        }

        mediaPlayer = (MediaPlayer) Player.mediaPlayer;
        subscriptions = new CompositeSubscription();
        // Both subscriptions go into one CompositeSubscription so onDestroy can drop them with a
        // single unsubscribe call.
        Action1<PlayerBase.OnErrorResult> errorHandler = (result) -> handleError(result);
        subscriptions.add(Player.OnErroredEvents.subscribe(errorHandler));
        Action1<IMedia> completeHandler = (result) -> onPlaybackCompleted(result);
        subscriptions.add(Player.OnPlayCompletedEvents.subscribe(completeHandler));

        surfaceView = (ResizeSurfaceView) findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
        SurfaceHolder videoHolder = surfaceView.getHolder();
        videoHolder.addCallback(this);
        // Registered before the surface exists, so the size reported during the later prepareAsync
        // already reaches this activity.
        mediaPlayer.setOnVideoSizeChangedListener(this);
        controllerView=new VideoControllerView.Builder(this, this)
                .withVideoTitle(Player.media == null ? "null" : Player.media.title())
                .withVideoSurfaceView(surfaceView)
                .canControlBrightness(true)
                .canControlVolume(true)
                .canSeekVideo(true)
                .exitIcon(R.drawable.video_top_back)
                .pauseIcon(R.drawable.ic_media_pause)
                .playIcon(R.drawable.ic_media_play)
                .shrinkIcon(R.drawable.ic_media_fullscreen_shrink)
                .stretchIcon(R.drawable.ic_media_fullscreen_stretch)
                .build((FrameLayout)findViewById(R.id.videoSurfaceContainer));
        // Stays visible until onMediaPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);

        // Any touch on the surface shows or hides the controller.
        surfaceView.setOnTouchListener((view, motionEvent) -> onSurfaceTouch(view,motionEvent));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
    private void handleError(PlayerBase.OnErrorResult result){
        // Finishing here leads to onDestroy, which runs exit and releases the players.
        Utils.toast(this,result.ex.getMessage());
        this.finish();
    }
    private void onPlaybackCompleted(IMedia media){
        completed=true;
        this.finish();
    }
    private boolean onSurfaceTouch(View v, MotionEvent event) {
        controllerView.toggleControllerView();
        // Returning false leaves the touch unconsumed after toggling the controller.
        return false;
    }
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try{
            // Dimensions are read back from the player rather than taken from the arguments. The
            // resize runs only when both are positive and is posted to the UI thread because it
            // changes views.
            videoHeight = mp.getVideoHeight();
            videoWidth = mp.getVideoWidth();
            if (this.videoHeight > 0 && this.videoWidth > 0) {
                this.runOnUiThread(()->this.adjustVideoSize());
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"onVideoSizeChanged":ex.getMessage();
            Log.e(TAG,msg);
        }
    }
    private void adjustVideoSize(){
        try {
            // Fits the video's dimensions into the container's current size; any failure is
            // silently ignored.
            surfaceView.adjustSize(videoContainer.getWidth(),videoContainer.getHeight(),mediaPlayer.getVideoWidth(),mediaPlayer.getVideoHeight());
        }catch (Exception ex){

        }
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        try{
            super.onConfigurationChanged(config);
            // Resizes only once a video size is known, using the device's current screen size and
            // the surface's own current size as the source dimensions.
            if (videoWidth > 0 && videoHeight > 0) {
                int deviceWidth = getDeviceWidth(this);
                int deviceHeght = getDeviceHeight(this);
                surfaceView.adjustSize(deviceWidth,deviceHeght,surfaceView.getWidth(),surfaceView.getHeight());
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"onConfigurationChanged":ex.getMessage();
            Log.e(TAG,msg);
        }

    }

    private void releasePlayer(){
        try {
            // Nulling the field turns a second call into a no-op.
            if (mediaPlayer != null) {
                // Reset comes before release.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception ex){

        }
    }
    public static int getDeviceWidth(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }catch (Exception ex){
            Log.i(TAG,ex.getMessage());
            // Falls back to 100 pixels when the display metrics can't be read; getDeviceHeight
            // does the same.
            return 100;
        }
    }
    public static int getDeviceHeight(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }catch (Exception ex){
            Log.i(TAG,ex.getMessage());
            return 100;
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            if (mediaPlayer != null) {
                // The display is attached before prepareAsync, so the prepared player renders onto
                // this surface. Preparation finishes asynchronously, and OnPrepared then updates
                // the views.
                mediaPlayer.setDisplay(holder);
                mediaPlayer.prepareAsync();

                IMedia media = Player.GetCurrentMedia();
                // The screen-bright wake mode applies only when the media type contains "video",
                // such as "video/mp4"; a null type skips it.
                if(media.type()!=null && media.type().contains("video")){
                    mediaPlayer.setWakeMode(this, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                }

            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"surfaceCreated":ex.getMessage();
            Log.e(TAG,msg);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the display is detached; surfaceCreated attaches it again and exit releases the
        // player.
        try{
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage()==null?"surfaceDestroyed":ex.getMessage());
        }
    }
    public void OnPrepared(final IMedia media) {
        // Posts to the UI thread because onMediaPrepared changes view visibility.
        this.runOnUiThread(()->this.onMediaPrepared(media));
    }
    private void onMediaPrepared(IMedia media) {
        Log.i(TAG, "OnPrepared: "+ media.title());
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        // A freshly prepared item is not complete, even if the previous one finished.
        completed=false;
    }
    @Override
    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"getCurrentPosition":ex.getMessage();
            Log.e(TAG,msg);
        }

        // Reports 0 when there is no player or the call failed; getDuration behaves the same way.
        return 0;
    }

    @Override
    public int getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"getDuration":ex.getMessage();
            Log.e(TAG,msg);
        }

        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"isPlaying":ex.getMessage();
            Log.e(TAG,msg);
        }

        return false;
    }

    @Override
    public boolean isComplete() {
        return completed;
    }

    @Override
    public int getBufferPercentage() {
        // Buffering is never tracked, so the controller always sees 0.
        return 0;
    }

    @Override
    public void pause() {
        // Pausing goes through Player, whereas start and seekTo act on the local player directly.
        Player.pause();
    }

    @Override
    public void seekTo(int location) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(location);
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"seekTo":ex.getMessage();
            Log.e(TAG,msg);
        }

    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                completed = false;
            }
        }catch (Exception ex){
            String msg=ex.getMessage()==null?"start":ex.getMessage();
            Log.e(TAG,msg);
        }

    }

    @Override
    public boolean isFullScreen() {
        // Counts as full screen only when landscape was explicitly requested; a landscape view
        // reached by rotation alone returns false.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void toggleFullScreen() {
        if (isFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Changing the requested orientation leads to onConfigurationChanged, which rescales
            // the surface.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void exit() {
        // Releases the local player, then calls Player.releaseMediaPlayer, finishes the activity
        // and finally emits null on Player's state stream.
        releasePlayer();
        Player.releaseMediaPlayer();
        this.finish();
        Player.OnStateChangedEvents.onNext(null);
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer=mediaPlayer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the surface are not consumed at the activity level.
        return false;
    }

    @Override
    protected void onDestroy() {
        if(subscriptions!=null){
            subscriptions.unsubscribe();
        }
        // exit also runs when destruction follows exit's own finish call. releasePlayer is then a
        // no-op, but Player.releaseMediaPlayer and the null state event run a second time.
        exit();
        super.onDestroy();
    }
}
