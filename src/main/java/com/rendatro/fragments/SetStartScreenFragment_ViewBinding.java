/*
 * Connects six navigation views inside a given root view to the matching click methods of a
 * SetStartScreenFragment, and later undoes that link. The constructor looks up each view by id,
 * keeps it in a field and wraps the target call in a DebouncingOnClickListener. unbind must then
 * run exactly once: it removes every listener and drops the view and target references.
 */
package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendatro.R;

public class SetStartScreenFragment_ViewBinding<T extends SetStartScreenFragment> implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as already cleared.
   */
  protected T target;

  private View navBookmarksView;

  private View navBrowserView;

  private View navLocalFilesView;

  private View navStartView;

  private View navQueueView;

  private View navRecentView;

  @UiThread
  public SetStartScreenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.nav_start, "method 'nav_start'");
    navStartView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on during the next main-thread pass, so a rapid second tap on any of these views is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav_start(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_queue, "method 'nav_queue'");
    navQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav_queue(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_bookmarks, "method 'nav_bookmarks'");
    navBookmarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav_bookmarks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_browser, "method 'nav_browser'");
    navBrowserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav_browser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_local_files, "method 'nav_local_files'");
    navLocalFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav_local_files(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_recent, "method 'nav_recent'");
    navRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav_recent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Removing the listeners cuts the link from the views to the anonymous listeners, which
    // capture target.
    navStartView.setOnClickListener(null);
    navStartView = null;
    navQueueView.setOnClickListener(null);
    navQueueView = null;
    navBookmarksView.setOnClickListener(null);
    navBookmarksView = null;
    navBrowserView.setOnClickListener(null);
    navBrowserView = null;
    navLocalFilesView.setOnClickListener(null);
    navLocalFilesView = null;
    navRecentView.setOnClickListener(null);
    navRecentView = null;

    this.target = null;
  }
}
