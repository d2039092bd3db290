package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.features.R;

/**
 * Binds the recent list; the layout must hold a RecyclerView with id recycler_view.
 */
public class RecentFragment_ViewBinding<T extends RecentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target._recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field '_recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target._recyclerView = null;

    this.target = null;
  }
}
