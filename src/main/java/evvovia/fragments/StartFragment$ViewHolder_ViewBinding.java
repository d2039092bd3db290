/*
 * Fills a StartFragment.ViewHolder's thumbnail and text_title from its item view and, on unbind,
 * clears them so the holder no longer refers to those views.
 */
package evvovia.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.videoview.R;

public class StartFragment$ViewHolder_ViewBinding<T extends StartFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StartFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the layout lacks the id or the
    // view has another type.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumbnail = null;
    target.text_title = null;

    this.target = null;
  }
}
