/*
 * Lists the user's bookmarks and filters them by title as text is typed into the activity's search
 * field. Creating the view registers on the EventBus, binds views and starts an async load. When
 * the load finishes on the UI thread, the full list becomes the adapter's data, the empty
 * placeholder is toggled and search is wired up. Search text flows through an Rx observable,
 * debounced by 500 ms, into filterBookmarks, which narrows the full list into the adapter.
 * Deleting all bookmarks syncs to the server and reloads, and onDestroyView undoes the
 * subscription, the text watcher and the EventBus registration.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdView;
import com.rendatro.adapters.BookmarksAdapter;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.Analytics;
import com.rendatro.db.Bookmark;
import com.rendatro.db.User;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.PermissionsUtil;
import com.mobisys.android.autocompleteview.AutoCompleteView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.features.R;
import lib.utils.KeyboardUtil;
import lib.utils.SmoothProgress.SmoothProgressStartEvent;
import lib.utils.SmoothProgress.SmoothProgressStopEvent;
import lib.utils.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BookmarksFragment extends Fragment
{
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    View rootView;
    AdView adView;
    AutoCompleteView searchView;
    /**
     * Holds the search subscription so onDestroyView can cancel it in one call.
     */
    CompositeSubscription subscriptions;
    /**
     * Kept so the same watcher instance can be removed later, both before re-wiring search and on
     * teardown.
     */
    TextWatcher textWatcher;
    /**
     * Full, unfiltered result of the last load; filtering always starts from it, so the adapter's
     * narrowed list never loses entries for later queries.
     */
    List<Bookmark> bookmarks;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment does not take part in the options menu, and
        // onOptionsItemSelected is never called for the delete-all action.
        setHasOptionsMenu(true);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.rendatro.R.layout.fragment_bookmarks, container, false);
        // Paired with unregister in onDestroyView; needed for the DisableAdClickEvent subscriber
        // below.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this, rootView);
        subscriptions = new CompositeSubscription();

        loadBookmarks();

        PermissionsUtil.requestPermissions(getActivity(), true);

        setupAds();

        Analytics.event(this.getClass().getSimpleName());

        return rootView;
    }

    /**
     * The search field belongs to the activity, not to this fragment's layout, so it is looked up
     * through getActivity and reset to an empty, enabled state for bookmark search.
     */
    void setupSearch() {
        searchView = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        searchView.setEnabled(true);
        searchView.setText("");
        searchView.setHint(com.rendatro.R.string.text_search_bookmarks);
        searchView.setHintTextColor(getResources().getColor(com.rendatro.R.color.white));

        // Debounce collapses a burst of edits into one filter pass: typing three letters 100 ms
        // apart triggers a single filter about 500 ms after the last letter. observeOn moves that
        // pass to the main thread, where the adapter is touched.
        subscriptions.add(createSearchObservable()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onSearchDebounced(v))
        );
    }

    private void onSearchDebounced(Object v) {
        filterBookmarks();
    }

    Observable createSearchObservable()
    {
        return Observable.create(subscriber -> listenSearchText(subscriber));
    }

    /**
     * Runs when the observable is subscribed. Each edit posts a progress-start event before the
     * change and emits the Editable after it; refreshAdapter posts the matching progress-stop.
     */
    private void listenSearchText(Subscriber subscriber) {
        // A reload sets the search up again: its earlier watcher goes first.
        searchView.removeTextChangedListener(textWatcher);
        searchView.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                EventBus.getDefault().post(new SmoothProgressStartEvent());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                subscriber.onNext(editable);
            }

        });
        searchView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Both branches return true, so every editor action is consumed; only the search action also
     * hides the keyboard.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideAlways(getActivity());
            return true;
        }

        return true;
    }

    /**
     * Case-insensitive substring match on titles; bookmarks with a null title are always left out.
     * An empty query matches every titled bookmark, since "" is contained in any string. For
     * example, the query "News" keeps "daily news" because both sides are lowercased before
     * comparing.
     */
    void filterBookmarks() {

        BookmarksAdapter adapter = (BookmarksAdapter) recycler_view.getAdapter();
        // Before the first load finishes there is no adapter, and search may not be set up yet;
        // either case skips filtering.
        if (searchView == null || adapter == null)
            return;

        String q = searchView.getText() + "";
        List<Bookmark> result = new ArrayList<>();

        for (Bookmark b : bookmarks) {
            if (b.title == null)
                continue;

            if (b.title.toLowerCase().contains(q.toLowerCase())) {
                result.add(b);
            }
        }
        // Replaces the adapter's list rather than changing it in place, so bookmarks keeps the
        // full set.
        adapter.bookmarks = result;
        ThreadUtil.runOnMain(() -> refreshAdapter(adapter));
    }

    private static void refreshAdapter(BookmarksAdapter adapter) {
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SmoothProgressStopEvent());
    }

    /**
     * Also used as the reload after delete-all. The continuation runs on the UI thread because it
     * sets the adapter and changes view visibility.
     */
    void loadBookmarks()
    {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        Bookmark.getAll()
                .continueWith(task -> onBookmarksLoaded(task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * setupSearch is called only here, after bookmarks is assigned, since filterBookmarks iterates
     * that list. The placeholder is shown only when the loaded list is empty.
     */
    private Object onBookmarksLoaded(Task task) throws Exception {
        bookmarks = (List<Bookmark>) task.getResult();

        BookmarksAdapter adapter = new BookmarksAdapter(getActivity(), bookmarks);
        recycler_view.setAdapter(adapter);

        rootView.findViewById(com.rendatro.R.id.placeholder).setVisibility(((List<Bookmark>) task.getResult()).size() > 0 ? View.GONE : View.VISIBLE);

        setupSearch();
        return null;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Delete-all asks for confirmation first; other menu items go to the default handling.
        if (item.getItemId() == com.rendatro.R.id.action_remove)
        {
            new MaterialDialog.Builder(getContext())
                    .content(com.rendatro.R.string.text_delete_all_bookmarks)
                    .positiveText(com.rendatro.R.string.yes)
                    .onPositive((dialog, which) -> deleteAllBookmarks(dialog, which))
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes locally, then pushes the change to the server. continueWith runs its callback
     * whether the sync succeeded or failed, so the list is reloaded either way.
     */
    private void deleteAllBookmarks(MaterialDialog dialog, DialogAction which) {
        Bookmark.deleteAll(Bookmark.class);
        User.syncBookmarksToServer().continueWith(task -> onBookmarksDeleted(task));
    }

    private Object onBookmarksDeleted(Task task) throws Exception {
        loadBookmarks();
        return null;
    }

    /**
     * Pro users get no ad. Otherwise the container stays invisible, which keeps its space in the
     * layout, and a big rectangle ad is shown in it only when there are no bookmarks.
     */
    public void setupAds() {
        if (User.isPro()) {
            return;
        }

        ViewGroup container = (ViewGroup) rootView.findViewById(com.rendatro.R.id.ad_container_bookmarks_bottom);
        container.setVisibility(View.INVISIBLE);

        if (Bookmark.count() == 0) {
            container.setVisibility(View.VISIBLE);
            AdsUtil.showBigRectangle(getActivity(), container);
        }
    }

    /**
     * The search field outlives this view because it belongs to the activity, so its watcher must
     * be removed here or it would keep emitting into a cancelled subscriber.
     */
    public void onDestroyView() {
        super.onDestroyView();

        if (subscriptions != null)
            subscriptions.unsubscribe();

        if (adView != null)
            adView.destroy();

        if (searchView != null)
            searchView.removeTextChangedListener(textWatcher);


        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableAdClickEvent event) {
        AppUtils.disableView(rootView.findViewById(com.rendatro.R.id.ad_container_bookmarks_bottom));
    }

}
