/*
 * Shows a compact player bar for the shared Player. onCreateView inflates and themes the views and
 * wires the buttons. onResume subscribes to the Player's state, progress, preparing, prepared,
 * playlist, error and cancel streams, and onPause clears those subscriptions. Most events are
 * moved to the UI thread and end in UpdatePlayer, which posts refreshPlayer to re-read
 * Player.GetCurrentMedia into _media and redraw the title, times, seek bar, play button and
 * equalizer. The seek bar uses a fixed 0 to PROGRESS_MAX scale that is mapped to and from the
 * media's position and duration.
 */
package lib.player.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import lib.imedia.IMedia;
import lib.player.IPlaylist;
import lib.player.Player;
import lib.player.PlayerBase;
import lib.player.PlayerUtils;
import lib.player.R;
import lib.thumbnail.Thumbnail;
import lib.utils.Utils;

import me.zhanghai.android.materialplaypausedrawable.MaterialPlayPauseButton;
import me.zhanghai.android.materialplaypausedrawable.MaterialPlayPauseDrawable;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlayerBarFragment extends Fragment
		implements
			SeekBar.OnSeekBarChangeListener {

	/**
	 * Seek bar resolution. A position is stored as position/duration times this value, so the bar
	 * moves in steps of one thousandth of the duration.
	 */
	static final int PROGRESS_MAX = 1000;

	protected TextView text_position;
	protected TextView text_duration;
	protected ImageView thumbnail;
	protected TextView textTitle;
	protected MaterialPlayPauseButton button_play;

	protected ImageButton button_back;
	protected ImageButton button_ff;
	protected ImageButton button_next;
	protected ImageButton button_rew;
	protected ImageButton button_star;
	protected ImageView image_subtitle;

	protected SeekBar seekBar;
	protected EqualizerView equalizer;

	/**
	 * Last media read from Player.GetCurrentMedia. It can be null, and the seek and back handlers
	 * test it before use.
	 */
	protected IMedia _media;
	protected View rootView;
	/**
	 * Both composites are created in onResume and cleared in onPause, so they hold subscriptions
	 * only while the fragment is resumed; onPause relies on onResume having run first.
	 */
	CompositeSubscription subscriptions;
	CompositeDisposable disposables;

	/**
	 * Optional callbacks. When onPlay is set, onPlayPause calls it instead of Player.Play, while
	 * onPause is called in addition to Player.pause.
	 */
	public Action1<IMedia> onPlay;
	public Action1<IMedia> onPause;
	/**
	 * When false, refreshPlayer leaves the thumbnail view untouched.
	 */
	public boolean loadThumbnail = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		inflateViews(inflater, container);

		rootView.findViewById(R.id.relativeLayout).setBackgroundColor(
				Utils.getThemeColor(getContext(), R.attr.colorPrimary));

		text_position.setTextColor(Utils.getThemeColor(getContext(), R.attr.colorAccent));
		text_duration.setTextColor(Utils.getThemeColor(getContext(), R.attr.colorAccent));

		setupButtonListeners();

		// Seeds the seek bar from whatever is already current, since the Player subscriptions only
		// start in onResume.
		_media = Player.GetCurrentMedia();
		if (_media != null) {
			updateSeekBar(_media.position(), _media.duration());
		}

		// Registered after the initial setProgress, so that call never reaches onProgressChanged.
		seekBar.setOnSeekBarChangeListener(this);

		return rootView;
	}

	void inflateViews(LayoutInflater inflater, ViewGroup container) {

		rootView = inflater.inflate(R.layout.fragment_player_bar, container, false);

		text_position = (TextView) rootView.findViewById(R.id.text_position);
		text_duration = (TextView) rootView.findViewById(R.id.text_duration);
		thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
		textTitle = (TextView) rootView.findViewById(R.id.text_title);
		button_star = (ImageButton) rootView.findViewById(R.id.button_star);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
		button_play = (MaterialPlayPauseButton) rootView.findViewById(R.id.button_play);
		button_ff = (ImageButton) rootView.findViewById(R.id.button_ff);
		button_next = (ImageButton) rootView.findViewById(R.id.button_next);
		button_back = (ImageButton) rootView.findViewById(R.id.button_back);
		button_rew = (ImageButton) rootView.findViewById(R.id.button_rew);
		equalizer = (EqualizerView) rootView.findViewById(R.id.equalizer_view);

		// The equalizer starts idle; refreshPlayer animates it only while Player.IsPlaying.
		equalizer.stopBars();

	}
	/**
	 * Progress events can arrive on any thread. Nothing is drawn once the fragment is detached;
	 * otherwise the update is handed to the UI thread.
	 */
	private void onProgress(final IMedia media) {
		if (!isAdded())
			return;

		Activity a = getActivity();
		if (a != null) {
			a.runOnUiThread(() -> updateProgress(media));
		}
	}

	private void updateProgress(final IMedia media) {
		updateSeekBar(media.position(), media.duration());
		updatePlayTimes(media.position(), media.duration());
	}

	protected void updatePlayTimes(long position, long duration) {

		String pos = PlayerUtils.formatPlayTime(position);
		String dur = PlayerUtils.formatPlayTime(duration);

		text_position.setText(pos);
		text_duration.setText(dur);
	}

	/**
	 * Maps a position onto the bar scale. For example, position 30000 of duration 120000 gives
	 * 0.25 × 1000 = 250. It returns early if the views have not been inflated yet.
	 */
	protected void updateSeekBar(long position, long duration) {

		if (seekBar == null)
			return;

		double pos = position;
		pos /= duration;
		pos *= PROGRESS_MAX;
		seekBar.setProgress((int) pos);
	}

	/**
	 * Posts to the root view so the reset runs on the UI thread whatever thread calls it.
	 */
	public void ResetPlayer() {
		rootView.post(this::resetViews);
	}
	private void resetViews() {
		equalizer.stopBars();
		thumbnail.setImageDrawable(null);
		textTitle.setText("");
		updatePlayTimes(0, 0);
		// A duration of 1 gives 0 / 1 × 1000 = 0, an empty bar.
		updateSeekBar(0, 1);

		button_play.setVisibility(View.VISIBLE);
		button_star.setImageResource(R.drawable.ic_star_off);
	};

	/**
	 * Only posts; the refresh runs later on the UI thread. A failure to post is shown as a toast
	 * rather than thrown.
	 */
	public void UpdatePlayer() {

		try {
			rootView.post(this::refreshPlayer);
		} catch (Exception e) {
			PlayerUtils.toast(rootView, e.getMessage());
		}
	}

	private void refreshPlayer() {
		_media = Player.GetCurrentMedia();

		// With nothing current, ResetPlayer returns the views to their empty state.
		if (_media == null) {
			ResetPlayer();
			return;
		}

		if (loadThumbnail && _media.thumbnail() != null) {
			Thumbnail
				.load(_media.thumbnail(), R.drawable.ic_playlists_white, thumbnail);
		}

		if (!textTitle.getText().equals(_media.title())) {
			textTitle.setText(_media.title());
		}

		updatePlayTimes(_media.position(), _media.duration());
		updateSeekBar(_media.position(), _media.duration());

		// Preparing counts as playing for the button, so it shows Pause while loading; the
		// equalizer below animates only in the playing state.
		if (Player.IsPlaying() || Player.IsPreparing()) {
			button_play.setState(MaterialPlayPauseDrawable.State.Pause);
		} else {
			button_play.setState(MaterialPlayPauseDrawable.State.Play);
		}

		if (Player.IsPlaying()) {
			equalizer.animateBars();
		} else {
			equalizer.stopBars();
		}

		onUpdateStar(button_star);
	}

	/**
	 * Implemented by sub classes.
	 * @param button_star2
	 */
	protected void onUpdateStar(ImageButton button_star2) {

	}

	/**
	 * Refreshes the player views on the UI thread.
	 */
	public synchronized void OnPlaylistChanged() {
		// Can be called off the UI thread. With no activity attached the change is dropped, and
		// the refresh in the next onResume redraws the bar.
		Activity a = getActivity();
		if (a != null) {
			a.runOnUiThread(this::onPlaylistChangedUi);
		}
	}
	private void onPlaylistChangedUi() {
		UpdatePlayer();
	}

	/**
	 * Toggles by the button's own state rather than asking Player. A button showing Play starts
	 * playback and flips to Pause; otherwise it pauses. With no current media it only shows a
	 * toast.
	 */
	public void onPlayPause() {

		if(Player.GetCurrentMedia() == null){
			PlayerUtils.toast(getActivity(), "nothing queued");
			return;
		}

		if(button_play.getState() == MaterialPlayPauseDrawable.State.Play) {
			button_play.setState(MaterialPlayPauseDrawable.State.Pause);
			if (onPlay != null) {
				onPlay.call(_media);
			} else {
				Player.Play();
			}

		} else {
			button_play.setState(MaterialPlayPauseDrawable.State.Play);
			Player.pause();

			if (onPause != null) {
				onPause.call(_media);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fresh composites on each resume; the previous ones were cleared in onPause.
		subscriptions = new CompositeSubscription();
		disposables = new CompositeDisposable();

		subscriptions.add(Player.OnStateChangedEvents
			.subscribe(IMedia -> onStateChanged(IMedia)));

		subscriptions.add(Player.ProgressEvents
			.subscribe(IMedia -> onProgressEvent(IMedia)));

		// Refreshes once now, since nothing reported changes made while the fragment was paused.
		UpdatePlayer();

		// Preparing and prepared events are dropped when the subscriber falls behind. Only the
		// prepared stream is observed on the main thread; the other handlers switch threads with
		// runOnUiThread.
		disposables.add(Player.OnPreparingEvents
			.onBackpressureDrop()
			.subscribe(IMedia -> onPreparing(IMedia)));

		disposables.add(
			Player.OnPreparedEvents
			.onBackpressureDrop()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(IMedia -> onPrepared(IMedia)));

		// Keeps only the latest playlist change under backpressure, since each one triggers a full
		// refresh.
		disposables.add(Player.OnPlaylistChangedEvents.onBackpressureLatest()
			.subscribe(IPlaylist -> onPlaylistEvent(IPlaylist)));

		subscriptions.add(Player.OnErroredEvents
			.subscribe(OnErrorResult -> onErrored(OnErrorResult)));

		subscriptions.add(
				Player.OnCanceledEvents
				.subscribe((o) -> onCanceled(o)));

		// Controls start enabled; onPreparingUi disables them until a prepared, error or cancel
		// event enables them again.
		setControlsEnabled(true);
	}
	private void onStateChanged(IMedia m) {
		final Activity activity = getActivity();
		if(activity == null)
			return;

		activity.runOnUiThread(() -> onStateChangedUi());
	}
	private void onStateChangedUi() {
		UpdatePlayer();
	}

	private void onProgressEvent(IMedia m) {
		onProgress(m);
	}

	private void onPreparing(IMedia m) throws Exception {
		if (getActivity() != null) {
			getActivity().runOnUiThread(() -> onPreparingUi());
		}
	}

	private void onPreparingUi() {
		UpdatePlayer();
		textTitle.setText("(starting playback...)");
		setControlsEnabled(false);
		equalizer.stopBars();
	}

	void setControlsEnabled(boolean value) {
		// nothing to do
	}

	private void onPrepared(IMedia m) throws Exception {
		setControlsEnabled(true);
	}

	private void onPlaylistEvent(IPlaylist l) throws Exception {
		OnPlaylistChanged();
	}

	private void onErrored(PlayerBase.OnErrorResult r) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(() -> onErrorUi());
		}
	}
	private void onErrorUi() {
		UpdatePlayer();
		setControlsEnabled(true);
	}
	/**
	 * Unlike the other handlers, it does not switch to the UI thread itself; UpdatePlayer posts
	 * the refresh to the root view.
	 */
	private void onCanceled(Object o) {
		UpdatePlayer();
		setControlsEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Drops every Player subscription while paused, so events stop touching the views.
		subscriptions.clear();
		disposables.clear();
	}

	/**
	 * The seek, skip and thumbnail controls are made non-focusable; play and star keep their
	 * default focus.
	 */
	protected void setupButtonListeners() {
		button_rew.setOnClickListener((View v) -> onRewindClick(v));
		button_rew.setFocusable(false);

		button_play.setOnClickListener((View v) -> onPlayPauseClick(v));

		button_ff.setOnClickListener((View v) -> onForwardClick(v));
		button_ff.setFocusable(false);

		button_next.setOnClickListener((View v) -> PlayerBarFragment.onNextClick(v));
		button_next.setFocusable(false);

		button_back.setOnClickListener((View v) -> onBackClick(v));
		button_back.setFocusable(false);

		button_star.setOnClickListener((View v) -> onStarClick(v));

		thumbnail.setOnClickListener((View v) -> PlayerBarFragment.onThumbnailClick(v));
		thumbnail.setFocusable(false);
	}
	/**
	 * Rewinding does nothing unless playing, and shows a toast when _media is null.
	 */
	private void onRewindClick(View v) {

		if (Player.IsPlaying() == false) {
			return;
		}

		if (_media == null) {
			Utils.toast(getContext(), "cannot seek for this format");
			return;
		}

		Player.Rewind();
	}
	private void onPlayPauseClick(View v) {
		onPlayPause();
	}
	private void onForwardClick(View v) {

		if (Player.IsPlaying() == false) {
			return;
		}

		if (_media == null) {
			Utils.toast(getContext(), "cannot seek for this format");
			return;
		}

		Player.Forward();
	}

	/**
	 * Static because it only talks to Player. While stopped it uses moveNext; while playing it
	 * uses PlayNext.
	 */
	private static void onNextClick(View v) {

		if (Player.IsPlaying() == false) {
			Player.moveNext();
			return;
		}

		Player.PlayNext();
	}

	/**
	 * Near the start (position at or below 5000, or no media) it goes to the previous item, using
	 * movePrev when stopped or PlayPrev when playing. Further in, it restarts the current item by
	 * zeroing the position and seeking to 0. For example, position 12000 restarts the item and
	 * 3000 goes back.
	 */
	private void onBackClick(View v) {

		if (_media == null || _media.position() <= 5000) {

			if (Player.IsPlaying() == false) {
				Player.movePrev();
				return;
			}

			Player.PlayPrev();

		} else {
			_media.position(0);

			Player.Seek(0);

			if (Player.IsPlaying() == false) {
				// While stopped, the bar is refreshed here so it shows the reset position.
				UpdatePlayer();
			}
		}
	}
	private void onStarClick(View v) {
		onStarClicked(v);
	}

	/**
	 * Override this in subclasses.
	 * @param v
	 */
	protected void onStarClicked(View v) {

	}

	private static void onThumbnailClick(View v) {

	}

	/**
	 * Only drags by the user count. The bar value is mapped back to a position and stored on the
	 * media without seeking; onStopTrackingTouch does the seek. For example, progress 500 with
	 * duration 120000 gives position 60000.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser == false)
			return;

		IMedia i = Player.GetCurrentMedia();

		if (i != null) {
			double pos = progress;

			pos /= PlayerBarFragment.PROGRESS_MAX;
			pos *= i.duration();

			int p = (int)pos;

			i.position(p);
			updatePlayTimes(i.position(), i.duration());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Seeks only while playing and when the duration is above 10000. Otherwise the dragged
		// position stays stored on the media but no seek is made.
		if (Player.IsPlaying() == false) {
			return;
		}

		if (_media == null || _media.duration() <= 10000 ) {
			Utils.toast(getContext(), "cannot seek for this format");
			return;
		}

		// Reads the position that onProgressChanged wrote during the drag.
		Player.Seek(Player.GetCurrentMedia().position());

	}
}
