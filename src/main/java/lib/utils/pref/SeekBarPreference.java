/*
 * Dialog preference that picks an integer from 0 to max with a SeekBar and persists it as an int.
 * The constructor reads dialogMessage, text (a unit suffix), defaultValue and max from the android
 * namespace, taking either a string resource or a literal string. Each dialog build creates a
 * message line, a large centered value label and the seek bar, and the seek bar listener keeps the
 * label showing the value plus the unit. Saving happens in a click listener placed on the positive
 * button after the dialog is shown, not in a dialog-closed callback.
 */
package lib.utils.pref;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

	private SeekBar seekBar;
	private TextView valueView;
	private TextView messageView;

	private String dialogMessage;
	private String unitText;
	/**
	 * The value the seek bar shows when the dialog opens.
	 */
	private int progress = 0;
	private int defaultValue, max;

	private Context context;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		int resId;

		// A resource id of 0 means the attribute is a literal string or is absent; when absent the
		// message stays null and the message view is left blank.
		resId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE,
				"dialogMessage", 0);
		if (resId == 0)
			dialogMessage = attrs.getAttributeValue(ANDROID_NAMESPACE,
					"dialogMessage");
		else
			dialogMessage = this.context.getString(resId);

		resId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "text", 0);
		if (resId == 0)
			unitText = attrs.getAttributeValue(ANDROID_NAMESPACE, "text");
		else
			unitText = this.context.getString(resId);

		// Used as the fallback whenever the persisted int is read.
		defaultValue = attrs.getAttributeIntValue(ANDROID_NAMESPACE,
				"defaultValue", 0);
		max = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "max", 100);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);

		messageView = new TextView(context);
		messageView.setPadding(30, 10, 30, 10);
		if (dialogMessage != null)
			messageView.setText(dialogMessage);

		layout.addView(messageView);

		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Each dialog build reloads the persisted value, replacing whatever progress held before.
		if (shouldPersist())
			progress = getPersistedInt(defaultValue);

		seekBar.setMax(max);
		// valueView is created before the seek bar, so the change callback fired here already has
		// a label to write into.
		seekBar.setProgress(progress);
		return layout;
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		seekBar.setMax(max);
		seekBar.setProgress(progress);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore)
			progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			progress = (Integer) defaultValue;
	}

	/**
	 * For example, a value of 25 with unit text "%" shows "25 %".
	 */
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		String t = String.valueOf(value);
		valueView
				.setText(unitText == null ? t : t.concat(" ".concat(unitText)));
	}

	public void onStartTrackingTouch(SeekBar seek) {
	}

	public void onStopTrackingTouch(SeekBar seek) {
	}

	/**
	 * Only stores the number; the seek bar picks it up the next time the dialog is built or bound.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// seekBar stays null until the dialog view has been created once.
		if (seekBar != null)
			seekBar.setProgress(progress);
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public void showDialog(Bundle state) {
		super.showDialog(state);

		// getButton only returns a button once the dialog is shown, so the listener is set after
		// super.showDialog. Replacing the button's listener also removes the dialog's automatic
		// close, which is why onClick dismisses it.
		Button positiveButton = ((AlertDialog) getDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When the preference does not persist, the click only dismisses the dialog and the chosen
		// value is dropped.
		if (shouldPersist()) {
			progress = seekBar.getProgress();
			persistInt(seekBar.getProgress());
			callChangeListener(seekBar.getProgress());
		}
		AlertDialog dialog = (AlertDialog) getDialog();
		dialog.dismiss();
	}

}
