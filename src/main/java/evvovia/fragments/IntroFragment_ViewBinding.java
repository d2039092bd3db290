/*
 * Sets IntroFragment's image_roku field to the view found in the source view when constructed, and
 * sets it back to null on unbind.
 */
package evvovia.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendatro.R;

/**
 * Binds the intro screen's image; the layout must hold an ImageView with id image_roku.
 */
public class IntroFragment_ViewBinding<T extends IntroFragment> implements Unbinder {
  protected T target;

  @UiThread
  public IntroFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.image_roku = Utils.findRequiredViewAsType(source, R.id.image_roku, "field 'image_roku'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image_roku = null;

    this.target = null;
  }
}
