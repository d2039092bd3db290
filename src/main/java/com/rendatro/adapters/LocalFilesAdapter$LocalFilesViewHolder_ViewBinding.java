/*
 * Butter Knife binding for the local-files row holder. It finds the title, thumbnail and letter
 * views as required and the play button as optional. unbind then nulls all four fields and throws
 * if it is called a second time.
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

public final class LocalFilesAdapter$LocalFilesViewHolder_ViewBinding implements Unbinder {
  private LocalFilesAdapter.LocalFilesViewHolder target;

  @UiThread
  public LocalFilesAdapter$LocalFilesViewHolder_ViewBinding(
      LocalFilesAdapter.LocalFilesViewHolder target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    // This is an optional lookup, so a row layout without button_play leaves the field null
    // instead of throwing. This matches the @Nullable field on the holder.
    target.button_play = Utils.findOptionalViewAsType(source, com.rendatro.R.id.button_play, "field 'button_play'", ImageButton.class);
    target.image_thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'image_thumbnail'", ImageView.class);
    target.text_letter = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_letter, "field 'text_letter'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalFilesAdapter.LocalFilesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.button_play = null;
    target.image_thumbnail = null;
    target.text_letter = null;
  }
}
