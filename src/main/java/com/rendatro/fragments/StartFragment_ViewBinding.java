package com.rendatro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendatro.R;

/**
 * Binds the start screen's themes button; the layout must hold an ImageButton with id
 * button_themes.
 */
public class StartFragment_ViewBinding<T extends StartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.button_themes = Utils.findRequiredViewAsType(source, R.id.button_themes, "field 'button_themes'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button_themes = null;

    this.target = null;
  }
}
