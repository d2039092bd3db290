package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.features.R;

/**
 * Binds the list of playlists to pick from; the layout must hold a RecyclerView with id recycler_view.
 */
public class PlaylistPickerFragment_ViewBinding<T extends PlaylistPickerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlaylistPickerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;

    this.target = null;
  }
}
