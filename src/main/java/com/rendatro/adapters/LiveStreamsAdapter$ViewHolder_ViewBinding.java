/*
 * Butter Knife binding for a live-stream row holder. It fills the title, thumbnail and play button
 * fields from the row view. The first two ids come from the video library's resources and the play
 * button id from the app's. unbind nulls all three fields.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class LiveStreamsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveStreamsAdapter.ViewHolder target;

  @UiThread
  public LiveStreamsAdapter$ViewHolder_ViewBinding(LiveStreamsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'image_thumbnail'", ImageView.class);
    // All three lookups are required, so a row layout missing any of these ids throws while the
    // holder is being constructed.
    target.button_play = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_play, "field 'button_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveStreamsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.image_thumbnail = null;
    target.button_play = null;
  }
}
