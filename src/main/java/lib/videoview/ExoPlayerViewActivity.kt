/*
 * Shows the video of the app's current ExoMediaPlayer full screen and serves as the controller's
 * media control. onCreate takes the ExoPlayer from Player.mediaPlayer and finishes at once if
 * there is none. Otherwise it attaches the surface and size listener, builds the
 * VideoControllerView and subscribes to completion and error events. Ads load on an Rx interval
 * only when shouldShowAd returns true. Commands go to the static Player and position reads go to
 * the ExoPlayer. onDestroy undoes this wiring and releases the player if it is still the current
 * one.
 */
package lib.videoview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import java.util.concurrent.TimeUnit
import lib.player.ExoMediaPlayer
import lib.player.Player
import rx.subscriptions.CompositeSubscription

/**
 * Full-screen screen for the current ExoMediaPlayer: its video on a surface, the controller over
 * it and, when shouldShowAd says so, an ad below that is reloaded every few minutes.
 */
class ExoPlayerViewActivity : AppCompatActivity(), VideoControllerView.MediaPlayerControlListener {

    companion object {
        val TAG = ExoPlayerViewActivity::class.java.simpleName
        /**
         * Read only in onCreate; when it is null or returns false, no ad timer runs for this
         * screen.
         */
        var shouldShowAd: (() -> Boolean)? = null
        /**
         * Minutes between ad loads; the first load happens as soon as the timer starts.
         */
        var adsShowInVideoViewEveryXMinutes = 15
        /**
         * Receives this activity and the ad container; anything it throws is logged and dropped by
         * loadAd.
         */
        var onLoadAd: BiConsumer<Activity, FrameLayout>? = null
    }

    /**
     * Kept so that onDestroy can tell whether Player still holds this same instance.
     */
    private var exoMediaPlayer: ExoMediaPlayer? = null
    /**
     * Left uninitialized when onCreate finishes early, which onDestroy checks before any cleanup.
     */
    private lateinit var player: SimpleExoPlayer
    private lateinit var surface: ResizeSurfaceView
    private lateinit var surfaceContainer: FrameLayout
    private val subscriptions = CompositeSubscription()
    private var adTimer: Disposable? = null
    /**
     * Last reported video size, 0 until ExoPlayer reports one; onConfigurationChanged uses it
     * again after a rotation.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private val videoListener = object : com.google.android.exoplayer2.Player.Listener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            videoWidth = videoSize.width
            videoHeight = videoSize.height
            // Refits the surface to the container using the newly reported video size.
            surface.adjustSize(surfaceContainer.width, surfaceContainer.height, videoWidth, videoHeight)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exo_player_view)

        exoMediaPlayer = Player.mediaPlayer as? ExoMediaPlayer
        val simpleExoPlayer = exoMediaPlayer?.simpleExoPlayer
        if (simpleExoPlayer == null) {
            // With no ExoPlayer behind the media player there is nothing to show; onDestroy then
            // skips the player cleanup.
            finish()
            return
        }
        player = simpleExoPlayer

        surface = findViewById(R.id.videoSurface)
        surfaceContainer = findViewById(R.id.videoSurfaceContainer)
        player.setVideoSurfaceView(surface)
        player.addListener(videoListener)

        VideoControllerView.Builder(this, this)
            .withVideoTitle(Player.media?.title() ?: "")
            .withVideoSurfaceView(surface)
            .canControlBrightness(true)
            .canControlVolume(true)
            .canSeekVideo(true)
            .exitIcon(R.drawable.video_top_back)
            .pauseIcon(R.drawable.ic_media_pause)
            .playIcon(R.drawable.ic_media_play)
            .shrinkIcon(R.drawable.ic_media_fullscreen_shrink)
            .stretchIcon(R.drawable.ic_media_fullscreen_stretch)
            .build(surfaceContainer)

        // The player's events may come from its command thread.
        subscriptions.add(Player.OnPlayCompletedEvents.subscribe { runOnUiThread { finish() } })
        subscriptions.add(Player.OnErroredEvents.subscribe { runOnUiThread { finish() } })

        if (shouldShowAd?.invoke() == true) {
            val adFrame = findViewById<FrameLayout>(R.id.ad_container)
            // An initial delay of 0 loads an ad at once, then again each period on the main
            // thread; with 15, loads come at 0, 15, 30 minutes and so on.
            adTimer = Observable.interval(0, adsShowInVideoViewEveryXMinutes.toLong(), TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                .subscribe { loadAd(adFrame) }
        }

        // Keeps the display awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun loadAd(adFrame: FrameLayout) {
        try {
            // A failing loader is logged instead of crashing the video screen.
            onLoadAd?.accept(this, adFrame)
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "onLoadAd")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The container is not laid out anew yet, so the new screen size is what the video fits.
        val metrics = resources.displayMetrics
        // Uses the size from the last video size report; before any report both values are 0.
        surface.adjustSize(metrics.widthPixels, metrics.heightPixels, videoWidth, videoHeight)
    }

    // Position, duration and buffer come from the ExoPlayer itself: it must be read on this
    // thread, and ExoMediaPlayer's getters wait on it for up to a second.
    override fun getCurrentPosition(): Int = player.currentPosition.toInt()

    // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown.
    override fun getDuration(): Int = player.duration.coerceAtLeast(0).toInt()

    /**
     * 0 to 100, from the buffered position measured against the duration.
     */
    override fun getBufferPercentage(): Int = player.bufferedPercentage

    /**
     * True only in STATE_ENDED, not while paused or buffering.
     */
    override fun isComplete(): Boolean = player.playbackState == STATE_ENDED

    /**
     * Unlike the reads above, playing state and commands go through the static Player.
     */
    override fun isPlaying(): Boolean = Player.IsPlaying()

    override fun start() = Player.Play()

    override fun pause() = Player.pause()

    override fun seekTo(position: Int) = Player.Seek(position.toLong())

    /**
     * Full screen means this screen itself requested landscape; an unspecified or portrait request
     * counts as not full screen, whatever way the device is held.
     */
    override fun isFullScreen(): Boolean =
        requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    override fun toggleFullScreen() {
        requestedOrientation = if (isFullScreen()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun exit() {
        // The user's exit ends playback outright, then closes the screen.
        Player.releaseMediaPlayer()
        finish()
    }

    override fun onDestroy() {
        // Unsubscribing first stops completion or error events from calling finish on a screen
        // that is being destroyed.
        subscriptions.unsubscribe()
        adTimer?.dispose()
        // False when onCreate finished early, so there is no listener or surface to detach.
        if (::player.isInitialized) {
            player.removeListener(videoListener)
            // Detached so the player stops rendering into a view that is going away.
            player.clearVideoSurfaceView(surface)
            // Leaving the screen ends the playback, unless the player already moved on to another
            // media or was released.
            if (Player.mediaPlayer === exoMediaPlayer) Player.releaseMediaPlayer()
        }
        super.onDestroy()
    }
}
