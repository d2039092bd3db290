/*
 * Wires five views of an inflated subtitle-resync layout (four image buttons and a spinner) into
 * the fields of a SubtitleResyncFragment, and later clears them. The constructor looks each view
 * up by resource id and expected class, and fails if one is absent or has another type. The unbind
 * method nulls the same five fields and then drops the target.
 */
package lib.player.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import lib.player.R;

public class SubtitleResyncFragment_ViewBinding<T extends SubtitleResyncFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubtitleResyncFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.button_subtract1 = Utils.findRequiredViewAsType(source, R.id.button_subtract1, "field 'button_subtract1'", ImageButton.class);
    target.button_add1 = Utils.findRequiredViewAsType(source, R.id.button_add1, "field 'button_add1'", ImageButton.class);
    target.button_subtract2 = Utils.findRequiredViewAsType(source, R.id.button_subtract2, "field 'button_subtract2'", ImageButton.class);
    target.button_add2 = Utils.findRequiredViewAsType(source, R.id.button_add2, "field 'button_add2'", ImageButton.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spin_kit_view, "field 'spinKitView'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so each binding can be unbound only once and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button_subtract1 = null;
    target.button_add1 = null;
    target.button_subtract2 = null;
    target.button_add2 = null;
    target.spinKitView = null;

    this.target = null;
  }
}
