/*
 * Connects LocalFilesFragment to its inflated layout. The constructor looks up the required
 * view-pager and tab-strip views and assigns them to the fragment's fields. unbind nulls those
 * fields and drops the target reference.
 */
package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.rendatro.R;

public class LocalFilesFragment_ViewBinding<T extends LocalFilesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalFilesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerStrip = Utils.findRequiredViewAsType(source, R.id.view_pager_strip, "field 'viewPagerStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null below, a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.viewPagerStrip = null;

    this.target = null;
  }
}
