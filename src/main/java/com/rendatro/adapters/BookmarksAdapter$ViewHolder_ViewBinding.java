/*
 * Binds the bookmark row's title, thumbnail and remove button into a BookmarksAdapter.ViewHolder,
 * and clears them again on unbind.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class BookmarksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookmarksAdapter.ViewHolder target;

  @UiThread
  public BookmarksAdapter$ViewHolder_ViewBinding(BookmarksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'image_thumbnail'", ImageView.class);
    // The title and thumbnail ids come from lib.videoview.R and the remove button from the app's
    // own R. findRequiredViewAsType throws if a view is missing.
    target.button_remove = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_remove, "field 'button_remove'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookmarksAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.image_thumbnail = null;
    target.button_remove = null;
  }
}
