/*
 * Places every subclass's content inside a frame from the smooth_progressbar layout, so each
 * screen gets a progress bar it can start and stop. Each setContentView overload installs the
 * frame first and then adds the content to its activity_frame container. On pause, the two
 * optional subscriptions are unsubscribed and the bar is stopped.
 */
package lib.player.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import lib.player.R;

import rx.Subscription;

/**
 * Base class for activities whose content is wrapped in a frame with a progress indicator.
 */
public class ToolbarActivityBase extends Activity {

	private SmoothProgressBar progressBar;
	/**
	 * Subscriptions a subclass may set; they are unsubscribed on pause, but the references are
	 * kept.
	 */
	Subscription primarySubscription;
	Subscription secondarySubscription;

	@Override
	protected void onResume() {
		super.onResume();
		resetState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unsubscribeAll();
		// Stops any running bar so it is not still spinning when the screen returns.
		stopProgressBar();
	}

	private void unsubscribeAll() {
		if (primarySubscription != null) primarySubscription.unsubscribe();
		if (secondarySubscription != null) secondarySubscription.unsubscribe();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setContentView(View view) {
		// Every call reinstalls the frame, replacing any content set before.
		ViewGroup superView = initToolbarFrame();
		superView.addView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		ViewGroup superView = initToolbarFrame();
		getLayoutInflater().inflate(layoutResID, superView, true);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ViewGroup superView = initToolbarFrame();
		superView.addView(view, params);
	}

	/**
	 * Sets the progress bar frame as the real content view and returns the container
	 * into which the activity's own content is placed.
	 */
	private ViewGroup initToolbarFrame() {
		super.setContentView(R.layout.smooth_progressbar);

		progressBar = (SmoothProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.INVISIBLE);
		// Starts hidden and stopped until startProgressBar shows it.
		progressBar.progressiveStop();

		return (ViewGroup) findViewById(R.id.activity_frame);
	}

	protected SmoothProgressBar getProgressBar() {
		return progressBar;
	}

	protected void startProgressBar() {
		// Posted to the UI thread so background work can call it; progressBar is assigned by
		// setContentView, so that must have run first.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.progressiveStart();
			}
		});
	}

	protected void stopProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
				progressBar.progressiveStop();
			}
		});
	}


	private void resetState() {

	}

}
