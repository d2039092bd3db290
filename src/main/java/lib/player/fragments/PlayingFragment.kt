/*
 * Dialog fragment that shows the current track's thumbnail, title, play times and a seek bar,
 * along with transport, casting, subtitle and volume buttons. onViewCreated first fills the views
 * from Player.GetCurrentMedia through load, then registerListeners subscribes to
 * Player.ProgressEvents and wires each button to Player calls. Progress events and seek bar drags
 * both end in updateSeekBar and updatePlayTimes. The subscription kept in compsiteSub is cleared
 * when the view is destroyed.
 */
package lib.player.fragments

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import kotlinx.android.synthetic.main.fragment_playing.*
import lib.imedia.IMedia
import lib.player.Player
import lib.player.PlayerUtil
import lib.player.PlayerUtils
import lib.player.R
import lib.player.casting.CastCapability
import lib.player.casting.CastUtil
import lib.thumbnail.Thumbnail
import lib.utils.Utils
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PlayingFragment : DialogFragment() {
    /**
     * Holds the progress subscription so onDestroyView can drop it; clear, unlike unsubscribe,
     * leaves the composite usable if the view is created again.
     */
    val compsiteSub = CompositeSubscription()
    /**
     * Run by the subtitle button; if it is null, a click does nothing.
     */
    var onSubtitleClick: Runnable? = null
    /**
     * Read only inside load, so a change shows on the next load call.
     */
    var showSubtitleButton: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_playing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the views once before any listener or progress event can update them.
        load()
        registerListeners()
    }

    /**
     * With no current media, every view keeps its layout defaults. Play and pause are swapped so
     * only the one matching the playing state shows, and the volume buttons appear only when the
     * connected cast device supports volume control.
     */
    fun load() {
        val media = Player.GetCurrentMedia()

        if (media != null) {
            Thumbnail.loadRounded(media.thumbnail(), R.drawable.ic_album_black_24dp, image_thumbnail)
            text_title.setText(media.title())
            updatePlayTimes(media.position(), media.duration())
            if (Player.IsPlaying()) {
                button_pause.visibility = View.VISIBLE
                button_play.visibility = View.GONE
            } else {
                button_pause.visibility = View.GONE
                button_play.visibility = View.VISIBLE
            }
            updateSeekBar()
            button_subtitle.visibility = if (showSubtitleButton) View.VISIBLE else View.GONE
            if (CastCapability.supportsVolumeControl(CastUtil.currentConnectableDevice)) {
                button_volume_down.visibility = View.VISIBLE
                button_volume_up.visibility = View.VISIBLE
            } else {
                button_volume_down.visibility = View.GONE
                button_volume_up.visibility = View.GONE
            }
        }
    }

    fun registerListeners() {
        // Events are moved to the main thread because the handler touches views; each item is cast
        // to IMedia, so any other type would throw ClassCastException.
        compsiteSub.add(Player.ProgressEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { media ->
                    val media = media as IMedia
                    updateSeekBar()
                    updatePlayTimes(media.position(), media.duration())
                })
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser == true) {
                    var media = Player.GetCurrentMedia()
                    if (media == null) {
                        return
                    }

                    // Maps progress on the 0 to 1000 scale to a position: progress 250 with
                    // duration 200000 gives 0.25 × 200000 = 50000. While the user drags, only the
                    // stored position and the labels change.
                    media.position((progress * 1.0 / 1000 * media.duration()).toLong())
                    updatePlayTimes(media.position(), media.duration())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // The real seek happens once, on release, and only while playing; when paused, the
            // position set during the drag stays on the media.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                var media = Player.GetCurrentMedia()
                if (media != null) {
                    if (Player.IsPlaying()) {
                        // Media with a duration of 10000 or less counts as not seekable, the same
                        // rule the rewind and fast-forward buttons apply.
                        if (media.duration()> 10000) {
                            Player.Seek(Player.GetCurrentMedia()!!.position())
                        } else {
                            Utils.toast(context, "cannot seek for this format")
                        }
                    }
                }
            }
        })
        button_pause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The buttons are swapped before the Player call, so the UI shows the new state at
                // once.
                view.visibility = View.GONE
                button_play.visibility = View.VISIBLE
                Player.pause()
            }
        })
        button_rew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Rewind and fast-forward do nothing while stopped.
                if (!Player.IsPlaying()) {
                    return
                }

                var media = Player.media
                if (media != null && media.duration() > 10000) {
                    Player.Rewind()
                } else {
                    Utils.toast(context, "cannot seek for this format")
                }
            }
        })
        button_play.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Returning here keeps the button swap from happening when there is nothing to
                // play.
                if (Player.GetCurrentMedia() == null) {
                    PlayerUtils.toast(activity, "nothing queued")
                    return
                }
                view.visibility = View.GONE
                button_pause.visibility = View.VISIBLE
                Player.Play()
            }
        })
        button_ff.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!Player.IsPlaying()) {
                    return
                }

                var media = Player.media
                if (media != null && media.duration() > 10000) {
                    Player.Forward()
                } else {
                    Utils.toast(context, "cannot seek for this format")
                }
            }
        })
        button_next.setOnClickListener(NextListener.instance)
        button_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var media = Player.media
                // past the first five seconds, restart the current track instead of going back
                if (media != null && media.position() > 5000) {
                    media.position(0)
                    Player.Seek(0)
                    // When stopped, load redraws the seek bar and times from the reset position of
                    // 0.
                    if (!Player.IsPlaying()) {
                        load()
                    }
                } else if (Player.IsPlaying()) {
                    Player.PlayPrev()
                } else {
                    Player.movePrev()
                }
            }
        })
        button_stream_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var media = Player.GetCurrentMedia()
                if (media != null) {
                    // Hands the current media to PlayerUtil.playThroughPhone; with nothing current
                    // it only shows a toast.
                    PlayerUtil.playThroughPhone(media)
                } else {
                    Utils.toast(activity, "nothing queued")
                }
            }
        })
        button_subtitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onSubtitleClick?.run()
            }
        })
        button_volume_down.setOnClickListener(VolumeDownListener.instance)
        button_volume_up.setOnClickListener(VolumeUpListener.instance)
    }

    fun updateSeekBar() {
        var media = Player.GetCurrentMedia()
        if (media != null && seek_bar != null) {
            // Inverse of the drag mapping: position 50000 of 200000 gives 0.25 × 1000 = 250. The
            // seek_bar null check skips the update when the view is gone.
            seek_bar.setProgress((media.position() * 1.0 / media.duration() * progressMax).toInt())
        }
    }

    protected fun updatePlayTimes(position: Long, duration: Long) {
        // Both labels use PlayerUtils.formatPlayTime, so they share one format.
        text_position.setText(PlayerUtils.formatPlayTime(position))
        text_duration.setText(PlayerUtils.formatPlayTime(duration))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops progress events from reaching views that no longer exist.
        compsiteSub.clear()
    }

    companion object {
        /**
         * Seek bar scale used by updateSeekBar and returned by getPROGRESS_MAX.
         */
        private var progressMax = 1000
        internal fun getPROGRESS_MAX(): Int {
            return progressMax
        }
    }
}
