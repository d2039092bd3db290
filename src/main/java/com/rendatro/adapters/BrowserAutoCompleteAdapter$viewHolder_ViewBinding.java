/*
 * Butter Knife binding for the autocomplete row holder. The constructor finds the required text1
 * view in the row and stores it on the holder. unbind clears that field, and a second unbind call
 * finds target already null and throws.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class BrowserAutoCompleteAdapter$viewHolder_ViewBinding implements Unbinder {
  private BrowserAutoCompleteAdapter.viewHolder target;

  @UiThread
  public BrowserAutoCompleteAdapter$viewHolder_ViewBinding(BrowserAutoCompleteAdapter.viewHolder target,
      View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text1'", TextView.class);
  }

  @Override
  public void unbind() {
    BrowserAutoCompleteAdapter.viewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
  }
}
