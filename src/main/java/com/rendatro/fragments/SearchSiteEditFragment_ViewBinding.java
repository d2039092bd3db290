/*
 * Connects a SearchSiteEditFragment to the views of its inflated layout. The constructor finds the
 * three text fields and the save button in source, assigns the fields and routes save clicks to
 * target.onClick; unbind undoes all of this. Every lookup is required, so a missing or wrongly
 * typed view fails at bind time.
 */
package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lib.videoview.R;

public class SearchSiteEditFragment_ViewBinding<T extends SearchSiteEditFragment> implements Unbinder {
  protected T target;

  private View saveButton;

  @UiThread
  public SearchSiteEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", EditText.class);
    target.text_url = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_url, "field 'text_url'", EditText.class);
    target.text_thumbnail = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_thumbnail, "field 'text_thumbnail'", EditText.class);
    view = Utils.findRequiredView(source, com.rendatro.R.id.button_save, "method 'onClick'");
    saveButton = view;
    // The debouncing listener drops further clicks until the first has been handled, so a double
    // tap saves once.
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
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.text_title = null;
    target.text_url = null;
    target.text_thumbnail = null;

    saveButton.setOnClickListener(null);
    saveButton = null;

    this.target = null;
  }
}
