/*
 * Dialog preference that edits one integer with a NumberPicker and stores it as an int. Its bounds
 * come from minValue and maxValue attributes in the res-auto namespace, falling back to 0 and 50.
 * The framework creates the dialog view, then binds it by pushing the bounds and the current value
 * into the picker. On a positive close, the picker value goes back through setValue, which
 * persists it. The initial value comes from persisted storage or the XML default, and both fall
 * back to the minimum.
 */
package lib.utils.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {
  public static final String NameSpace = "http://schemas.android.com/apk/res-auto";
  private NumberPicker picker;
  private int currentValue;
  /**
   * Public and read only when the dialog is bound, so a change after construction shows up the
   * next time the dialog opens.
   */
  public int _minValue = 0, _maxValue = 50;

  public NumberPickerPreference(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    if (attributeSet != null) {
		_minValue = attributeSet.getAttributeIntValue(NameSpace, "minValue", _minValue);
		_maxValue = attributeSet.getAttributeIntValue(NameSpace, "maxValue", _maxValue);
    }
  }

  public NumberPickerPreference(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    if (attributeSet != null) {
		_minValue = attributeSet.getAttributeIntValue(NameSpace, "minValue", _minValue);
		_maxValue = attributeSet.getAttributeIntValue(NameSpace, "maxValue", _maxValue);
    }
  }

  @Override
  protected View onCreateDialogView() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    picker = new NumberPicker(getContext());
    picker.setLayoutParams(params);
    FrameLayout dialogView = new FrameLayout(getContext());
    dialogView.addView(picker);

    return dialogView;
  }

  @Override
  protected void onBindDialogView(View view) {
    super.onBindDialogView(view);

    // The bounds are set before the value so the value is checked against the new range rather
    // than the picker's previous one.
    picker.setMinValue(this._minValue);
    picker.setMaxValue(this._maxValue);
    picker.setValue(getValue());
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    // Cancelling or dismissing leaves both the stored value and currentValue unchanged.
    if (positiveResult) {
      setValue(picker.getValue());
    }
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    // If the default attribute has no integer value, the minimum becomes the default.
    return a.getInt(index, this._minValue);
  }

  @Override
  protected void onSetInitialValue(boolean restore, Object defaultValue) {
    setValue(restore ? getPersistedInt(this._minValue) : (Integer) defaultValue);
  }

  public void setValue(int value) {
    this.currentValue = value;
    persistInt(this.currentValue);
  }

  public int getValue() {
    return this.currentValue;
  }
}
