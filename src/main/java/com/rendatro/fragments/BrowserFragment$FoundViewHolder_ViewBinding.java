/*
 * Binds the five view fields of a found-media holder to child views of a given root, and clears
 * them again. The constructor looks up each view by id and casts it, and it fails if a view is
 * missing. Calling unbind drops the holder and nulls its fields, and unbind can run only once.
 */
package com.rendatro.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class BrowserFragment$FoundViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private BrowserFragment.FoundViewHolder target;

  @UiThread
  public BrowserFragment$FoundViewHolder_ViewBinding(BrowserFragment.FoundViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // string names the field in that error. Title and thumbnail ids come from lib.videoview.R, and
    // the buttons come from com.rendatro.R.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'image_thumbnail'", ImageView.class);
    target.button_play = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_play, "field 'button_play'", ImageButton.class);
    target.button_queue = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_queue, "field 'button_queue'", ImageButton.class);
    target.button_options = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_options, "field 'button_options'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BrowserFragment.FoundViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.image_thumbnail = null;
    target.button_play = null;
    target.button_queue = null;
    target.button_options = null;
  }
}
