/*
 * Dialog that lists subtitle files for one playlist item. onCreateView binds the views, finds the
 * media whose id matches the "id" argument, sets up the list adapter and starts a file search.
 * searchFiles walks external storage for .srt and .vtt names matching the query and adds each hit
 * to the adapter on the main thread. search cancels the running walk and empties the list before
 * starting over. Choosing a row calls setSubtitle, and highlighting follows selectedSubtitle; both
 * are left to subclasses.
 */
package lib.player.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.connectsdk.core.SubtitleInfo;
import com.github.ybq.android.spinkit.SpinKitView;
import com.rendatro.R;

import java.io.File;
import java.util.regex.Pattern;

import lib.imedia.IMedia;
import lib.player.Player;
import lib.utils.FileUtil;
import lib.utils.KeyboardUtil;
import lib.utils.Utils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SubtitleFragment extends DialogFragment {

	protected IMedia media;

	protected ArrayAdapter<SubtitleInfo> adapter;

	@BindView(R.id.text_title)
	protected TextView text_title;

	@BindView(R.id.list_view)
	protected ListView list_view;

	@BindView(R.id.text_search)
	protected EditText text_search;

	@BindView(R.id.button_search)
	protected ImageButton button_search;

	@BindView(R.id.button_remove)
	protected ImageButton button_remove;

	@BindView(R.id.button_sync)
	protected ImageButton button_sync;

	@BindView(R.id.spinner_language)
	protected Spinner spinner_language;

	@BindView(R.id.spin_kit_view)
	protected SpinKitView spinKitView;

	/**
	 * Both are created with each view and unsubscribed in onDestroyView; searchSubscriptions holds
	 * the running file walk.
	 */
	protected CompositeSubscription compositeSubscriptions;
	protected CompositeSubscription searchSubscriptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(lib.player.R.layout.fragment_subtitle, container, false);
		ButterKnife.bind(this, v);

		compositeSubscriptions = new CompositeSubscription();
		searchSubscriptions = new CompositeSubscription();

		loadMedia();
		showTitle();

		button_search.setOnClickListener((View v2) -> onSearchClick(v2));

		text_search.setOnEditorActionListener((view, keyCode, event) -> onEditorAction(view, keyCode, event));
		spinner_language.setAdapter(ArrayAdapter.createFromResource(getActivity(),
			lib.player.R.array.subtitle_languages, android.R.layout.simple_spinner_dropdown_item));
		languageCodes = getResources().getStringArray(lib.player.R.array.subtitle_languages_codes);

		// The adapter must exist before searchFiles, because each found file is added to it.
		setupListView();

		// An empty query lists every .srt and .vtt file.
		searchFiles("");

		return v;
	}

	private void onSearchClick(View v) {
		search(text_search.getText().toString());
	}

	/**
	 * keyCode here carries the IME action id. Returning true consumes the search action; any other
	 * action gets default handling.
	 */
	private boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
		if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
			search(text_search.getText().toString());
			return true;

		}
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unlike clear, unsubscribe leaves the composites unusable, so onCreateView creates new
		// ones.
		compositeSubscriptions.unsubscribe();
		searchSubscriptions.unsubscribe();
	}

	/**
	 * Leaves media null when there is no playlist or no id matches, and showTitle then keeps the
	 * layout's title.
	 */
	void loadMedia() {

		if (Player.playlist == null)
			return;

		String id = getArguments().getString("id");
		for (IMedia m : Player.playlist.medias()) {
			if (m.id().equals(id)) {
				media = m;
				return;
			}
		}

	}

	void showTitle() {
		if (media != null) {
			text_title.setText(media.title());
		}
	}

	protected void setupListView() {

		adapter = new ArrayAdapter<SubtitleInfo>(getActivity(),
			lib.player.R.layout.item_subtitle, lib.player.R.id.text_title) {
			@Override
			public @NonNull
			View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
				final View v = super.getView(position, convertView, parent);
				final SubtitleInfo info = getItem(position);

				TextView text = (TextView)v.findViewById(lib.player.R.id.text_title);
				text.setText(info.getLabel());
				TextView text_language = (TextView)v.findViewById(lib.player.R.id.text_language);
				text_language.setText(info.getLanguage());
				TextView text_author = (TextView)v
					.findViewById(lib.player.R.id.text_info);
				// Absolute paths, such as those addSubtitle produces, are labelled local storage;
				// anything else is labelled web.
				text_author.setText((info.getUrl().startsWith("/") ? "Local Storage"
					: "Web"));
				TextView text_year = (TextView)v.findViewById(lib.player.R.id.text_type);
				text_year.setText(FileUtil.getFileExtension(info.getUrl()));

				// Highlights the row whose URL equals selectedSubtitle. Other rows are reset
				// because recycled views may still carry the highlight.
				if (selectedSubtitle != null && selectedSubtitle.equals(info.getUrl())) {
					v.setBackgroundColor(getResources().getColor(lib.player.R.color.holo_green_dark));
				} else {
					v.setBackgroundColor(v.getDrawingCacheBackgroundColor());
				}

				View button = v.findViewById(lib.player.R.id.button_set_subtitle);
				button.setOnClickListener((View v2) -> onSetClick(info, v2));

				return v;
			}

			private void onSetClick(SubtitleInfo subtitle, View v) {

				setSubtitle(subtitle);
			}

		};
		list_view.setAdapter(adapter);
	}

	/**
	 * Empty hook for subclasses, called from a row's set button.
	 */
	protected void setSubtitle(SubtitleInfo subtitle) {

	}

	protected String selectedSubtitle;

	protected String[] languageCodes;

	/**
	 * Clearing drops the previous search stream so its results stop arriving. Rows already in the
	 * adapter are removed before the new search starts.
	 */
	protected void search(String query) {
		KeyboardUtil.hideAlways(getActivity());
		// clear cancels the previous walk but keeps the composite usable for the new one.
		searchSubscriptions.clear();
		adapter.clear();
		searchFiles(query);
	}

	protected void searchFiles(String query) {
		spinKitView.setVisibility(View.VISIBLE);

		String expression = "\\.srt$|\\.vtt$";

		// For example, the query abc becomes .*\Qabc\E.*\.srt$|.*\Qabc\E.*\.vtt$, compiled
		// case-insensitively below.
		if (!query.trim().equals("")) {
			// the query is matched literally, not as a regular expression
			String quoted = Pattern.quote(query);
			expression = String.format(".*%s.*\\.srt$|.*%s.*\\.vtt$", quoted,
				quoted);
		}
		SubtitleFragment fragment = this;
		File root = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath());
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);

		// An error becomes a single null item, which addSubtitle skips, followed by completion, so
		// hideSpinner runs on failure too.
		Subscription s = FileUtil.createFileObservable(root, pattern)
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(SubtitleFragment::emptyFileOnError)
				.doOnError(fragment::showError)
				.doOnCompleted(fragment::hideSpinner)
				.subscribe(fragment::addSubtitle)
				;

		searchSubscriptions.add(s);
	}

	private void showError(Throwable error) {
		Utils.toast(getContext(), "" + error);
	}

	private void hideSpinner() {
		spinKitView.setVisibility(View.INVISIBLE);
	}

	private static File emptyFileOnError(Throwable error) {
		return null;
	}

	/**
	 * Each file becomes a SubtitleInfo with its absolute path as URL and its name as label.
	 */
	private void addSubtitle(File file) {
		if (file != null) {
			SubtitleInfo subtitle = new SubtitleInfo.Builder(file
				.getAbsolutePath().toString()).setLabel(file.getName())
				.build();
			adapter.add(subtitle);
		}
	}
}
