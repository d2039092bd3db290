/*
 * Fills the nine view fields of QueueAdapter.QueueViewHolder from a queue row and clears them on
 * unbind. Seven lookups are required and throw when the row lacks the id. button_options and
 * image_subtitle are optional and become null instead, which is why QueueAdapter checks those two
 * for null before use. The holder reference is dropped before the fields are cleared, so a
 * repeated unbind throws.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class QueueAdapter$QueueViewHolder_ViewBinding implements Unbinder {
  private QueueAdapter.QueueViewHolder target;

  @UiThread
  public QueueAdapter$QueueViewHolder_ViewBinding(QueueAdapter.QueueViewHolder target,
      View source) {
    this.target = target;

    // Thumbnail and title ids are taken from lib.videoview.R; the rest from com.rendatro.R.
    target.image_thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'image_thumbnail'", ImageView.class);
    target.image_status = Utils.findRequiredViewAsType(source, com.rendatro.R.id.image_status, "field 'image_status'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_desc = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_desc, "field 'text_desc'", TextView.class);
    target.text_chrono = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_chrono, "field 'text_chrono'", TextView.class);
    target.button_play = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_play, "field 'button_play'", ImageButton.class);
    // Optional lookup: layouts without an options button still bind and leave this field null.
    target.button_options = Utils.findOptionalViewAsType(source, com.rendatro.R.id.button_options, "field 'button_options'", ImageButton.class);
    target.progress = Utils.findRequiredViewAsType(source, com.rendatro.R.id.progress, "field 'progress'", ProgressBar.class);
    // The subtitle indicator uses the same optional lookup.
    target.image_subtitle = Utils.findOptionalViewAsType(source, com.rendatro.R.id.image_subtitle, "field 'image_subtitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    QueueAdapter.QueueViewHolder target = this.target;
    // A cleared target means the binding is spent, so a second unbind is an error rather than a
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_thumbnail = null;
    target.image_status = null;
    target.text_title = null;
    target.text_desc = null;
    target.text_chrono = null;
    target.button_play = null;
    target.button_options = null;
    target.progress = null;
    target.image_subtitle = null;
  }
}
