/*
 * Shows recently viewed pages as a filterable list of bookmarks. onCreateView loads the recents
 * from the database asynchronously; a UI-thread continuation builds the adapter, toggles the
 * placeholder and wires the activity's shared search bar. Only after that does it decide whether
 * to show an ad. Typing starts the progress indicator, goes through a debounced observable and
 * filters the full list into the adapter. The bus registration, subscriptions and text watcher set
 * up here are released in onDestroyView.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.rendatro.adapters.BookmarksAdapter;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.Analytics;
import com.rendatro.db.Bookmark;
import com.rendatro.db.Recent;
import com.rendatro.db.User;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.utils.AppUtils;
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

public class RecentFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView _recyclerView;
    /**
     * Full, unfiltered list from the last load; filterBookmarks always searches this list and
     * gives the adapter a separate filtered list.
     */
    List<Bookmark> bookmarks = new ArrayList<>();
    View rootView;
    /**
     * Created before loading starts because onRecentsLoaded adds the search subscription to it;
     * onDestroyView unsubscribes it.
     */
    CompositeSubscription subscriptions;
    AutoCompleteView autoCompleteView;
    TextWatcher textWatcher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(com.rendatro.R.layout.fragment_recent, container, false);
        // Registered for DisableAdClickEvent and unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this, rootView);

        subscriptions = new CompositeSubscription();

        // setupAds runs after onRecentsLoaded has replaced bookmarks, so the ad check sees the
        // loaded count rather than the empty initial list.
        loadRecents().continueWith(task -> {
            setupAds();
            return null;
        });
        Analytics.event(getClass().getSimpleName());
        return rootView;
    }

    void setupSearchBar() {
        // The search bar belongs to the activity, not this fragment's layout, so it is reset for
        // this screen: enabled, emptied and given a new hint.
        autoCompleteView = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        autoCompleteView.setEnabled(true);
        autoCompleteView.setText("");
        autoCompleteView.setHint(com.rendatro.R.string.text_search_recent);
        autoCompleteView.setHintTextColor(getResources().getColor(com.rendatro.R.color.white));

        // The 500 ms debounce turns a burst of keystrokes into one filter pass, which runs 500 ms
        // after the last key.
        subscriptions.add(textChanges()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged));
    }

    /**
     * The emitted value is ignored; filterBookmarks reads the current text itself.
     */
    private void onSearchTextChanged(Object string) {
        filterBookmarks();
    }

    @Override
    public void onDestroyView() {
        // The search bar outlives this fragment's view, so its watcher must be detached or it
        // would keep calling into this fragment.
        subscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);
        if (autoCompleteView != null) {
            autoCompleteView.removeTextChangedListener(textWatcher);
        }
        super.onDestroyView();
    }

    Observable<Object> textChanges() {
        return Observable.<Object>create(this::listenTextChanges);
    }

    /**
     * Runs once per subscription and replaces textWatcher; the watcher of an earlier subscription
     * (before a reload) is removed first, so the bar holds one.
     */
    private void listenTextChanges(Subscriber<? super Object> subscriber) {
        autoCompleteView.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Starts the progress indicator on the first keystroke; refreshAdapter posts the
                // matching stop event once filtering finishes.
                EventBus.getDefault().post(new SmoothProgressStartEvent());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                subscriber.onNext(s);
            }
        };
        autoCompleteView.addTextChangedListener(textWatcher);

        autoCompleteView.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * The search action also hides the keyboard, and every action is reported as handled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideAlways(getActivity());
            return true;
        }
        return true;
    }

    /**
     * Keeps a bookmark when its title contains the query, ignoring case, and never keeps one
     * without a title; an empty query keeps every titled one. Example: "Cat" keeps "my cats" but
     * not "dog". Before the first load there is no adapter, and the method returns without change.
     */
    void filterBookmarks() {
        BookmarksAdapter adapter = (BookmarksAdapter) _recyclerView.getAdapter();

        if (autoCompleteView == null || adapter == null) return;

        String query = "" + autoCompleteView.getText();

        List<Bookmark> newBookmarks = new ArrayList<>();
        for (Bookmark b : bookmarks) {
            if (b.title != null && b.title.toLowerCase().contains(query.toLowerCase())) {
                newBookmarks.add(b);
            }
        }


        // The list is swapped in place; the debounced search is observed on the main thread.
        adapter.bookmarks = newBookmarks;
        ThreadUtil.runOnMain(() -> refreshAdapter(adapter));
    }

    private static void refreshAdapter(BookmarksAdapter adapter) {
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SmoothProgressStopEvent());
    }

    /**
     * The continuation touches views, so it is forced onto the UI thread; the returned task
     * completes after onRecentsLoaded.
     */
    Task loadRecents() {
        return Recent.Companion.getAll().continueWith(this::onRecentsLoaded, Task.UI_THREAD_EXECUTOR);
    }

    private Object onRecentsLoaded(Task<List<Recent>> it) throws Exception {
        bookmarks = toBookmarks(it.getResult());
        // A new adapter is built on each load; removing a row deletes that recent by id from the
        // database.
        BookmarksAdapter adapter = new BookmarksAdapter(getActivity(), bookmarks);
        adapter.onRemoved = RecentFragment::deleteRecent;
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(adapter);

        // The placeholder is visible only when there are no recents.
        rootView.findViewById(com.rendatro.R.id.placeholder).setVisibility(
                it.getResult().size() > 0 ? View.INVISIBLE : View.VISIBLE
        );

        // Set up after the adapter exists so filtering has something to work on; each reload sets
        // the bar up again.
        setupSearchBar();

        return null;
    }

    private static void deleteRecent(String id) {
        Recent.Companion.delete(id);
    }

    /**
     * Copies each Recent into a Bookmark for the bookmarks adapter; the url field holds the
     * recent's _id.
     */
    List<Bookmark> toBookmarks(List<Recent> recents) {
        List<Bookmark> bookmarks = new ArrayList<>();
        for (Recent r : recents) {
            Bookmark b = new Bookmark();
            b.url = r._id;
            b.title = r.title;
            b.thumbnail = r.getThumbnail();
            b.orderNumber = r.getOrderNumber();
            bookmarks.add(b);
        }
        return bookmarks;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.rendatro.R.id.action_remove) {
            // Only the positive button acts; dismissing the dialog keeps all recents.
            new MaterialDialog.Builder(getContext())
                    .content(com.rendatro.R.string.text_delete_all_recents)
                    .positiveText(com.rendatro.R.string.yes)
                    .onPositive(this::onConfirmDeleteAll)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onConfirmDeleteAll(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Recent.Companion.deleteAll();
        // Reloads so the list and placeholder reflect the emptied table.
        loadRecents();
    }

    /**
     * A large rectangle ad is shown only to non-pro users whose list is empty.
     */
    public void setupAds() {
        if (User.isPro()) return;

        if (bookmarks != null && bookmarks.size() > 0) {
            return; // skip displaying ads in non-empty bookmark lists
        }

        AdsUtil.showBigRectangle(getActivity(),
                (ViewGroup) rootView.findViewById(com.rendatro.R.id.adViewContainer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableAdClickEvent event) {
        AppUtils.disableView(rootView.findViewById(com.rendatro.R.id.adViewContainer));
    }
}
