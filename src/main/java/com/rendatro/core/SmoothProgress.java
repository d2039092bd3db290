/*
 * Drives a SmoothProgressBar from EventBus events and makes all view changes on the main thread.
 * start shows the bar and schedules a stop after a given number of milliseconds, and stop hides
 * it. The constructor registers with the default EventBus, so unregister must be called once the
 * bar is no longer in use.
 */
package com.rendatro.core;

import android.view.View;

import bolts.Task;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import lib.player.events.OnCastStartingEvent;
import lib.utils.SmoothProgress.SmoothProgressStartEvent;
import lib.utils.SmoothProgress.SmoothProgressStopEvent;
import lib.utils.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmoothProgress {
	SmoothProgressBar progressBar;

	public SmoothProgress(SmoothProgressBar smoothProgressBar) {
		this.progressBar = smoothProgressBar;
		progressBar.setVisibility(View.INVISIBLE);
		EventBus.getDefault().register(this);
	}
		
	public void start(int maxDuration) {		
		ThreadUtil.runOnMain(() -> showProgress());
		// Each start schedules its own stop, so an earlier timer still fires and hides the bar
		// even if a later start called for a longer time.
		Task.delay(maxDuration).continueWith(continuation -> stopAfterDelay(continuation), Task.UI_THREAD_EXECUTOR);
	}
	
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.progressiveStart();
	}
	
	
	private Object stopAfterDelay(Task<Void> continuation) throws Exception {		
		stop();
		return null;
	}

	public void stop() {
		ThreadUtil.runOnMain(() -> hideProgress());
	}

	private void hideProgress() {
		progressBar.progressiveStop();
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SmoothProgressStartEvent e)
	{
		start(e.duration);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SmoothProgressStopEvent e)
	{
		stop();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnCastStartingEvent e)
	{
		// A cast start shows the bar for up to 10000 ms unless a stop event comes sooner.
		start(10000);
	}
	
	
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}
	
	
}
