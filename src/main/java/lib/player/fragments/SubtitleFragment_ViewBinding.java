/*
 * Binds SubtitleFragment's annotated view fields. The constructor looks up each view in the
 * inflated layout by id and assigns it to the target. unbind sets those fields back to null and
 * releases the target.
 */
package lib.player.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import lib.player.R;

public class SubtitleFragment_ViewBinding<T extends SubtitleFragment>
		implements
			Unbinder {
	protected T target;

	@UiThread
	public SubtitleFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup is required: a missing or wrongly typed view fails here, and the message
		// names the field.
		target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title,
			"field 'text_title'", TextView.class);
		target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view,
			"field 'list_view'", ListView.class);
		target.text_search = Utils.findRequiredViewAsType(source, R.id.text_search,
			"field 'text_search'", EditText.class);
		target.button_search = Utils.findRequiredViewAsType(source,
			R.id.button_search, "field 'button_search'", ImageButton.class);
		target.spinner_language = Utils.findRequiredViewAsType(source,
			R.id.spinner_language, "field 'spinner_language'", Spinner.class);
		target.button_remove = Utils.findRequiredViewAsType(source,
			R.id.button_remove, "field 'button_remove'", ImageButton.class);
		target.button_sync = Utils.findRequiredViewAsType(source,
			R.id.button_sync, "field 'button_sync'", ImageButton.class);
		target.spinKitView = Utils.findRequiredViewAsType(source,
			R.id.spin_kit_view, "field 'spinKitView'", SpinKitView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of doing nothing, because the first one already released
		// the target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.text_title = null;
		target.list_view = null;
		target.text_search = null;
		target.button_search = null;
		target.spinner_language = null;
		target.button_remove = null;
		target.button_sync = null;
		target.spinKitView = null;

		this.target = null;
	}
}
