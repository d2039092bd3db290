/*
 * Dialog that shifts the timing of one WebVTT subtitle file. Four buttons pass fixed delays to
 * shiftSubtitle. It parses the file named by the "file" argument in the background, applies
 * Resync.apply, writes the result back over the same path and hands it to Player.setSubtitle. A
 * visible spinner and disabled buttons cover the work, and the continuation restores them on the
 * UI thread.
 */
package lib.player.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.rendatro.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import lib.imedia.IMedia;
import lib.player.Player;
import lib.player.subtitle.Resync;
import lib.player.subtitle.SubtitleInfoUtil;
import lib.player.subtitle.vtt.VttObject;
import lib.player.subtitle.vtt.VttParser;
import lib.player.subtitle.vtt.VttWriter;

public class SubtitleResyncFragment extends DialogFragment {

	/**
	 * Stores the path under "file", which resyncFile reads back.
	 */
	public static SubtitleResyncFragment newInstance(String file) {
		SubtitleResyncFragment f = new SubtitleResyncFragment();

		Bundle b = new Bundle();
		b.putString("file", file);
		f.setArguments(b);

		return f;
	}

	protected IMedia media;

	@BindView(R.id.button_sub_500)
	protected ImageButton button_subtract1;
	@BindView(R.id.button_sub_2000)
	protected ImageButton button_subtract2;
	@BindView(R.id.button_add_500)
	protected ImageButton button_add1;
	@BindView(R.id.button_add_2000)
	protected ImageButton button_add2;

	@BindView(R.id.spin_kit_view)
	protected SpinKitView spinKitView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(lib.player.R.layout.fragment_subtitle_reync, container, false);
		ButterKnife.bind(this, v);

		button_subtract1.setOnClickListener((View v2) -> onSubtractHalfSecondClick(v2));
		button_add1.setOnClickListener((View v2) -> onAddHalfSecondClick(v2));
		button_subtract2.setOnClickListener((View v2) -> onSubtractTwoSecondsClick(v2));
		button_add2.setOnClickListener((View v2) -> onAddTwoSecondsClick(v2));

		return v;
	}

	/**
	 * The subtract buttons pass positive delays and the add buttons negative ones: 500 and 2000,
	 * or their negations.
	 */
	private void onSubtractHalfSecondClick(View v) {
		shiftSubtitle(500);
	}

	private void onAddHalfSecondClick(View v) {
		shiftSubtitle(-500);
	}

	private void onSubtractTwoSecondsClick(View v) {
		shiftSubtitle(2000);
	}

	private void onAddTwoSecondsClick(View v) {
		shiftSubtitle(-2000);
	}

	void shiftSubtitle(long value) {

		Log.i("resync", "" + value);
		spinKitView.setVisibility(View.VISIBLE);
		setButtonsEnabled(false);

		// The work runs off the UI thread; the continuation is queued on the UI executor, so it
		// may touch views.
		Task.callInBackground(() -> resyncFile(value))
			.continueWith(t -> onResyncDone(t),
				Task.UI_THREAD_EXECUTOR);

	}
	private Object resyncFile(final long delay) throws Exception {

		// Any failure is logged and swallowed, so the task completes normally and onResyncDone
		// always re-enables the buttons.
		try {
			String file = getArguments().getString("file");

			VttParser parser = new VttParser("utf-8");
			FileInputStream stream = new FileInputStream(file);

			VttObject vtt = parser.parse(stream, false);

			Resync.apply(vtt, delay);

			VttWriter vttWriter = new VttWriter("utf-8");
			// Overwrites the source file, so repeated clicks add up: two shifts of 500 give 1000.
			vttWriter.write(vtt, new FileOutputStream(file));

			Player.setSubtitle(SubtitleInfoUtil.create(file, vtt));
			Log.i("resync", file);


		} catch (Exception e) {
			Log.e("SubtitleResyncFragment", "resync: " + e.getMessage(), e);
		}
		return null;
	}

	private Object onResyncDone(Task<Object> task) throws Exception {
		spinKitView.setVisibility(View.INVISIBLE);
		setButtonsEnabled(true);
		return null;
	}

	void setButtonsEnabled(boolean v) {
		button_subtract1.setEnabled(v);
		button_subtract2.setEnabled(v);
		button_add1.setEnabled(v);
		button_add2.setEnabled(v);
	}

}
