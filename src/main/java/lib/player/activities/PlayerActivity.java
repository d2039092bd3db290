/*
 * Shows Player's current media with play controls, a seek bar, elapsed time and a sleep-timer
 * label. While resumed it listens to Player's state, progress and preparing events and to
 * per-minute clock ticks; each one refreshes the screen through UpdatePlayer or UpdateProgress,
 * which post the work to the UI thread. Buttons call Player's static controls directly. Dragging
 * the seek bar only edits the media's position, which is sent to Player when the drag ends during
 * playback.
 */
package lib.player.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

import lib.imedia.IMedia;
import lib.player.Player;
import lib.player.PlayerUtils;
import lib.player.R;
import lib.player.SleepTimer;
import lib.thumbnail.Thumbnail;
import lib.utils.Utils;

import rx.subscriptions.CompositeSubscription;

public class PlayerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	static final int MILLIS_PER_SECOND = 1000;
	protected ImageView _thumbnail, _background;
	protected View _rootView;
	protected ImageButton _btnFavorite, _btnSpeed;
	/**
	 * Skip step for rewind and forward; it is public and static, so a change applies to every
	 * instance.
	 */
	public static int SkipSeconds = 15;
	protected Menu _menu;
	protected IMedia _media;
	/**
	 * Recreated on every resume because a composite that has been unsubscribed does not keep new
	 * subscriptions.
	 */
	CompositeSubscription subscriptions;
	/**
	 * Cleared rather than disposed on pause, so the same container can be reused on the next
	 * resume.
	 */
	CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * When false, refreshUi skips loading the thumbnail image.
	 */
	public boolean loadThumbnail = true;

	@Override
	public void onResume() {
		super.onResume();
		subscriptions = new CompositeSubscription();
		subscriptions.add(Player.OnStateChangedEvents.subscribe(media -> onStateChanged(media)));
		subscriptions.add(Player.ProgressEvents.subscribe(media -> onProgressEvent(media)));
		disposables.add(Player.OnPreparingEvents.subscribe(media -> onPreparingEvent(media)));

		// Time ticks arrive once a minute and refresh the sleep-timer text; onPause unregisters
		// the receiver, keeping the two calls paired.
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		UpdatePlayer();
	}

	private void onStateChanged(IMedia media) {
		runOnUiThread(()->refreshPlayer());
	}

	private void refreshPlayer() {
		UpdatePlayer();
	}

	private void onProgressEvent(IMedia media) {
		UpdateProgress(media);
	}

	private void onPreparingEvent(IMedia media) throws Exception {
		UpdatePlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(timeTickReceiver);
		subscriptions.unsubscribe();
		disposables.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		final SeekBar seek = findViewById(R.id.seekBar);
		seek.setOnSeekBarChangeListener(this);

		bindViews();
		bindClickListeners();
		// Fills the screen at once in case Player already holds media.
		UpdatePlayer();
	}

	void bindViews() {
		_rootView = findViewById(R.id.root);
		_background = findViewById(R.id.background);
		_thumbnail = findViewById(R.id.thumbnail);
		_btnFavorite = findViewById(R.id.button_favorite);
		_btnSpeed = findViewById(R.id.button_sleep);
	}

	private void updateSleepTimerText() {
		if (SleepTimer.Minutes > 0)
			((TextView) findViewById(R.id.text_timer)).setText("sleep timer: " + SleepTimer.Minutes);
		else
			((TextView) findViewById(R.id.text_timer)).setText("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.player_action, menu);
		_menu = menu;
		// _media is set only by refreshUi; until then the star item is left alone.
		if (_media != null)
			onUpdateStar(_menu.getItem(0));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_sleep) {
			// Labels map by index to the durations array below, so the two must stay in step.
			CharSequence[] items = new CharSequence[]{"10 minutes", "15 minutes", "30 minutes", "45 minutes", "60 minutes", "90 minutes", "120 minutes"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Set Sleep Timer");

			builder.setItems(items, (dialog, item1) -> {
				int[] durations = {10, 15, 30, 45, 60, 90, 120};
				SleepTimer.setTimer(durations[item1]);
				updateSleepTimerText();
			});
			builder.show();
		} else if (id == android.R.id.home) {
			this.finish();
		}
		// Returns false for every item, including the handled ones.
		return false;
	}

	private void bindClickListeners() {
		((ImageButton) findViewById(R.id.button_prev)).setOnClickListener(v -> onPrevClicked(v));
		((ImageButton) findViewById(R.id.button_rew)).setOnClickListener(v -> onRewindClicked(v));
		((ImageButton) findViewById(R.id.button_play)).setOnClickListener(v -> onPlayClicked(v));
		((ImageButton) findViewById(R.id.button_pause)).setOnClickListener(v -> onPauseClicked(v));
		((ImageButton) findViewById(R.id.button_forward)).setOnClickListener(v -> onForwardClicked(v));
		((ImageButton) findViewById(R.id.button_next)).setOnClickListener(v -> onNextClicked(v));
		((ImageButton) findViewById(R.id.button_repeat)).setOnClickListener(v -> onRepeatClicked(v));
		((ImageButton) findViewById(R.id.button_shuffle)).setOnClickListener(v -> onShuffleClicked(v));

		// The sleep button opens the PlayerUtils timer, while the menu item uses the dialog above.
		findViewById(R.id.button_sleep).setOnClickListener(this::onSleepClicked);
	}

	private static void onShuffleClicked(View v) {}
	private static void onRepeatClicked(View v) {}
	private void onPrevClicked(View v) {
		// past the first ten seconds, restart the current track instead of going back
		if (_media != null && _media.position() > 10000L) {
			_media.position(0L);
			Player.Seek(0L);
			if (!Player.IsPlaying()) {
				UpdatePlayer();
			}
			return;
		} else if (Player.IsPlaying()) {
			Player.PlayPrev();
			return;
		}
		Player.movePrev();
	}

	private static void onRewindClicked(View v) {
		// Moves back SkipSeconds*1000 ms, e.g. 40000 becomes 25000; a result below zero is passed
		// to Player.Seek as it is.
		Player.Seek(Player.GetCurrentPosition() - (SkipSeconds * MILLIS_PER_SECOND));
	}

	private void onPlayClicked(View v) {
		Player.Play();
		findViewById(R.id.button_play).setVisibility(View.INVISIBLE);
		findViewById(R.id.button_pause).setVisibility(View.VISIBLE);
		Utils.toast(this, "starting playback...");
	}

	private void onPauseClicked(View v) {
		Player.pauseAsync();
		findViewById(R.id.button_play).setVisibility(View.VISIBLE);
		findViewById(R.id.button_pause).setVisibility(View.INVISIBLE);
	}

	private static void onForwardClicked(View v) {
		Player.Seek(Player.GetCurrentPosition() + (SkipSeconds * MILLIS_PER_SECOND));
	}

	private static void onNextClicked(View v) {
		// Plays the next item while playing; otherwise calls moveNext.
		if (Player.IsPlaying()) Player.PlayNext();
		else Player.moveNext();
	}

	protected void onUpdateStar(MenuItem item) {
	}

	private void onSleepClicked(View v) {
		PlayerUtils.openSleepTimer(this);
	}

	public void UpdateProgress(IMedia media) {
		runOnUiThread(() -> applyProgress(media));
	}

	private void applyProgress(IMedia media) {
		try {
			int p = 0;
			// Percent of duration, e.g. position 30000 of 120000 gives 25; if reading the media
			// throws, as with null media, the update is skipped.
			try { p = (int)(((double)media.position() *1 / (double) media.duration()) * 100); } catch (Exception e) { return; }
			((SeekBar) findViewById(R.id.seekBar)).setProgress(p);
			((TextView) findViewById(R.id.text_chrono)).setText(PlayerUtils.formatProgress(media.position(), media.duration()));
		} catch (Exception ex) {
		}
	}

	public void UpdatePlayer() {
		runOnUiThread(() -> refreshUi());
	}

	private void refreshUi() {

		try {
			_media = Player.GetCurrentMedia();
			if (_media == null) return;

			View rootView = findViewById(R.id.root);
			// The root view's tag holds the last thumbnail URL, so the image reloads only when the
			// URL changes.
			if (rootView.getTag() == null || !rootView.getTag().equals(_media.thumbnail())) {
				rootView.setTag(_media.thumbnail());
				String url = _media.thumbnail();
				if (loadThumbnail)
					Thumbnail.loadRounded(url, R.drawable.ic_rss, _thumbnail);
			}
			TextView tv = findViewById(R.id.text_title);
			// The title is reset only when it differs.
			if (!tv.getText().equals(_media.title()))
				tv.setText(_media.title());
			// Empty when the media has no date; otherwise the date and description, split by a
			// line break for the web view.
			String info = _media.date() == null ? "" : _media.date().toLocaleString() + "\n<br />" + _media.description();
			WebView wv = findViewById(R.id.webView);
			Utils.loadWebView(wv, info);

			// Preparing counts as playing, so the pause button shows while media loads.
			if (Player.IsPlaying() || Player.IsPreparing()) {
				findViewById(R.id.button_play).setVisibility(View.INVISIBLE);
				findViewById(R.id.button_pause).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.button_play).setVisibility(View.VISIBLE);
				findViewById(R.id.button_pause).setVisibility(View.INVISIBLE);
			}
			((TextView) findViewById(R.id.text_chrono)).setText(PlayerUtils.formatProgress(_media.position(), _media.duration()));
			int p = (int)(((double)_media.position() *1 / (double) _media.duration()) * 100);
			((SeekBar) findViewById(R.id.seekBar)).setProgress(p);
			updateSleepTimerText();
		} catch (Exception ex) {
			// Any failure during refresh is shown as a toast with the exception message.
			PlayerUtils.toast(this, ex.getMessage());
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && _media != null) {
			// Percent to position, e.g. 50 of duration 200000 gives 100000; during the drag only
			// the media and the chrono text change.
			_media.position((int) (progress * 1.0 / 100 * _media.duration()));
			((TextView) findViewById(R.id.text_chrono)).setText(PlayerUtils.formatProgress(_media.position(), _media.duration()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek is sent only when the drag ends and only while playing; otherwise the new
		// position stays on the media.
		if (Player.IsPlaying()) Player.Seek(_media.position());
	}

	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		private void refreshTimerText(){
			updateSleepTimerText();
		}
		@Override
		public void onReceive(Context context, Intent intent) {
            // Only the sleep-timer text is refreshed on each tick, on the UI thread.
            runOnUiThread(()->refreshTimerText());
        }
	};
}
