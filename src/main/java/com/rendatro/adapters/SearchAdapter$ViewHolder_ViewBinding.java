/*
 * Assigns the title and URL text views of a search row to SearchAdapter.ViewHolder and clears them
 * on unbind. Both lookups are required, so a row missing either id fails at bind time.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_url = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_url, "field 'text_url'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    // unbind may run only once, and a cleared target means the fields were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.text_url = null;
  }
}
