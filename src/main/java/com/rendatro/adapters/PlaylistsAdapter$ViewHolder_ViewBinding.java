/*
 * Wires a playlist row's views into the PlaylistsAdapter.ViewHolder fields and clears them again.
 * The constructor finds each id inside the row view and stores the typed view on the holder.
 * unbind drops the holder reference first and then nulls the three fields, so a second unbind
 * fails instead of silently doing nothing.
 */
package com.rendatro.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class PlaylistsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaylistsAdapter.ViewHolder target;

  @UiThread
  public PlaylistsAdapter$ViewHolder_ViewBinding(PlaylistsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The title id comes from lib.videoview.R, the others from com.rendatro.R, matching the
    // @BindView annotations.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    // findRequiredViewAsType throws when the row lacks this id, so the row layout must contain
    // every one of these three views.
    target.text_desc = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_desc, "field 'text_desc'", TextView.class);
    target.button_options = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_options, "field 'button_options'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PlaylistsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.text_desc = null;
    target.button_options = null;
  }
}
