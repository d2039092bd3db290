/*
 * Connects a SearchSiteListFragment to its layout. The constructor finds the required list view
 * and add button in source, assigns the list field and routes add clicks to target.onClick; unbind
 * clears both. A missing or wrongly typed view fails at bind time.
 */
package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lib.videoview.R;

public class SearchSiteListFragment_ViewBinding<T extends SearchSiteListFragment> implements Unbinder {
  protected T target;

  private View addButton;

  @UiThread
  public SearchSiteListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
    view = Utils.findRequiredView(source, com.rendatro.R.id.button_add, "method 'onClick'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.list_view = null;

    addButton.setOnClickListener(null);
    addButton = null;

    this.target = null;
  }
}
