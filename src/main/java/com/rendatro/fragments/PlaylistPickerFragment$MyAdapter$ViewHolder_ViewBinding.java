/*
 * Looks up the three views of a playlist row by id and assigns them to the holder's fields, then
 * clears those fields again on unbind, which may run only once per binding.
 */
package com.rendatro.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public final class PlaylistPickerFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the fields; it is null once the bindings are released.
   */
  private PlaylistPickerFragment.MyAdapter.ViewHolder holder;

  @UiThread
  public PlaylistPickerFragment$MyAdapter$ViewHolder_ViewBinding(PlaylistPickerFragment.MyAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    // Throws if the view is missing or of the wrong type, and uses the quoted field name in the
    // message. The title id comes from lib.videoview.R, while the other two come from
    // com.rendatro.R.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_desc = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_desc, "field 'text_desc'", TextView.class);
    target.button_options = Utils.findRequiredViewAsType(source, com.rendatro.R.id.button_options, "field 'button_options'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PlaylistPickerFragment.MyAdapter.ViewHolder holder = this.holder;
    // A second unbind finds the holder already null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.text_title = null;
    holder.text_desc = null;
    holder.button_options = null;
  }
}
