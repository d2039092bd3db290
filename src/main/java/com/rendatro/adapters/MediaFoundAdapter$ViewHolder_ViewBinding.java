/*
 * Butter Knife binding for the found-media row holder, looking up eight required views. The title
 * and thumbnail ids come from the video library's resources, the host text id from a separate R
 * class, and the rest from the app's. unbind nulls every field once and throws if it is called
 * again.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class MediaFoundAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MediaFoundAdapter.ViewHolder target;

  @UiThread
  public MediaFoundAdapter$ViewHolder_ViewBinding(MediaFoundAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_host = Utils.findRequiredViewAsType(source, com.smart.tv.xbox.plus.free.R.id.text_host, "field 'text_host'", TextView.class);
    target.image_thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'image_thumbnail'", ImageView.class);
    target.text_desc = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_desc, "field 'text_desc'", TextView.class);
    // Every lookup here is required, so a row layout missing any of these ids throws when the
    // holder is created.
    target.button_play = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_play, "field 'button_play'", ImageButton.class);
    target.button_stream_by_phone = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_stream_by_phone, "field 'button_stream_by_phone'", ImageButton.class);
    target.button_options = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_options, "field 'button_options'", ImageButton.class);
    target.image_status = Utils.findRequiredViewAsType(source, com.rendatro.R.id.image_status, "field 'image_status'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaFoundAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the null check and throw
    // instead of running again.
    this.target = null;

    target.text_title = null;
    target.text_host = null;
    target.image_thumbnail = null;
    target.text_desc = null;
    target.button_play = null;
    target.button_stream_by_phone = null;
    target.button_options = null;
    target.image_status = null;
  }
}
