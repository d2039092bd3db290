/*
 * Connects a StartFragment to its layout: fills text_auto_complete, button_config and
 * button_themes, and routes button_search clicks to target.onClick. unbind reverses this by
 * nulling the fields and removing the click listener, and may run only once.
 */
package evvovia.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobisys.android.autocompleteview.AutoCompleteView;
import com.smart.tv.xbox.plus.free.R;

public class StartFragment_ViewBinding<T extends StartFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same button it was attached to.
   */
  private View view2131296473;

  @UiThread
  public StartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.text_auto_complete = Utils.findRequiredViewAsType(source, R.id.text_auto_complete, "field 'text_auto_complete'", AutoCompleteView.class);
    target.button_config = Utils.findRequiredViewAsType(source, R.id.button_config, "field 'button_config'", ImageButton.class);
    target.button_themes = Utils.findRequiredViewAsType(source, R.id.button_themes, "field 'button_themes'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.button_search, "method 'onClick'");
    view2131296473 = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession, so a double tap
    // does not run search() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text_auto_complete = null;
    target.button_config = null;
    target.button_themes = null;

    // Clearing the listener stops the button from calling into a target whose fields are now null.
    view2131296473.setOnClickListener(null);
    view2131296473 = null;

    this.target = null;
  }
}
