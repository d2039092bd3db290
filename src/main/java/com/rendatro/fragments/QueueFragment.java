/*
 * Shows the player's current playlist as a list that can be dragged, swiped and played from, with
 * a search field that filters it by title. onCreateView builds the adapter (an ad-bearing variant
 * for non-pro users) and routes its drop, dismiss and play callbacks to the playlist utilities. It
 * subscribes to the player's playlist-change and state-change streams and to the event bus. A
 * playlist change rebuilds the whole list on the UI thread, while a state change refreshes only
 * the matching row. Typing in the activity's search field is debounced and then filtered into a
 * separate list that is handed to the adapter.
 */
package com.rendatro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.adapters.AdsQueueAdapter;
import com.rendatro.adapters.QueueAdapter;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.Analytics;
import com.rendatro.core.PlaylistManager;
import com.rendatro.core.QueueMaintainer;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.PlaylistMedia;
import com.rendatro.db.User;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.events.UserInitializedEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.PermissionsUtil;
import com.rendatro.utils.PlayUtil;
import com.rendatro.utils.PlaylistUtil;
import com.mobisys.android.autocompleteview.AutoCompleteView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.external.HidingScrollListener;
import lib.external.dragswipelistview.OnStartDragListener;
import lib.external.dragswipelistview.SimpleItemTouchHelperCallback;
import lib.features.R;
import lib.imedia.IMedia;
import lib.player.IPlaylist;
import lib.player.Player;
import lib.theme.Theme;
import lib.utils.KeyboardUtil;
import lib.utils.SmoothProgress.SmoothProgressStartEvent;
import lib.utils.SmoothProgress.SmoothProgressStopEvent;
import lib.utils.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("deprecation")
public class QueueFragment extends Fragment implements OnStartDragListener {
    View rootView;
    QueueAdapter adapter;
    
    @BindView(R.id.recycler_view) RecyclerView _recycler_view;
    SimpleItemTouchHelperCallback touchCallback;
    /**
     * Holds the player's playlist, cast in setupList. Its medias list is shared with the adapter
     * until a search swaps in a filtered copy.
     */
    Playlist playlist;
    CompositeSubscription subscriptions;
    CompositeDisposable disposables;
    AutoCompleteView searchView;
    /**
     * Kept so unregisterEvents can detach the watcher from the search view, which belongs to the
     * activity and outlives this fragment's view.
     */
    TextWatcher searchWatcher;
    
    public QueueFragment() {
        // The instance is retained across configuration changes, so fields like touchCallback
        // survive while the view is rebuilt; that is why setupList detaches the previous touch
        // helper before creating one for the new view.
        setRetainInstance(true);
    }

    /**
     * Stores the id in the arguments bundle under the key "playlistId".
     */
    public static QueueFragment newInstance(String playlistId) {
        QueueFragment fragment = new QueueFragment();
        Bundle args = new Bundle();
        args.putString("playlistId", playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.rendatro.R.layout.fragment_queue, container, false);
        ButterKnife.bind(this, rootView);
        setupList();
        // setupAds reads playlist, so it must run after setupList has assigned it.
        setupAds();
        // This must come before setupSearch, which adds its subscription to the
        // CompositeSubscription created here.
        registerEvents();
        setupSearch();
        PermissionsUtil.requestPermissions(getActivity(), true);
        Analytics.event(getClass().getSimpleName());
        return rootView;
    }

    void setupList() {
        // The cast assumes the player's playlist is a Playlist; any other implementation throws
        // ClassCastException here.
        playlist = (Playlist) Player.playlist;

        _recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both adapters take the same arguments; only non-pro users get the ad-bearing one.
        if (User.isPro()) {
            adapter = new QueueAdapter(getActivity(), playlist.medias, com.rendatro.R.layout.item_queue, this);
        } else {
            adapter = new AdsQueueAdapter(getActivity(), playlist.medias, com.rendatro.R.layout.item_queue, this);
        }
        adapter.onItemDrop = this::reorderItems;
        adapter.onItemDismiss = this::dismissMedia;
        adapter.onPlay = this::playMedia;
        // Passing true removes and recycles any views bound to a previous adapter.
        _recycler_view.swapAdapter(adapter, true);
        refreshQueue();

        // The fragment is retained, so a helper from an earlier view is detached first; a rebuilt
        // view gets exactly one helper bound to the current adapter.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        touchCallback = new SimpleItemTouchHelperCallback(adapter);
        touchCallback.enableSwipe = true;
        touchCallback.swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(_recycler_view);

        // Scroll hide and show are forwarded to optional host callbacks; a null callback means
        // nobody is listening.
        _recycler_view.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                if (onHideScroll != null) {
                    onHideScroll.call(null);
                }
            }

            @Override
            public void onShow() {
                if (onShowScroll != null) {
                    onShowScroll.call(null);
                }
            }
        });
    }

    /**
     * Set by the host and invoked with null when scrolling hides or reveals the list.
     */
    public Action1 onHideScroll, onShowScroll;

    /**
     * Outside a search, adapter.medias is the queue itself and the indices go straight to
     * reorderQueue. For example, with queue [A,B,C,D] and filtered list [B,D], dragging D from 1
     * to 0 leaves the adapter holding [D,B]. The neighbour is then B, so the queue indices become
     * 3 and 1, giving [A,D,B,C].
     */
    private void reorderItems(Integer oldIndex, Integer newIndex) {
        // A filtered list is a copy with its own positions: the dragged media moves in the queue
        // to where its new neighbour in that list stands.
        if (adapter.medias != playlist.medias) {
            Media moved = adapter.medias.get(newIndex);
            Media neighbour = adapter.medias.get(newIndex > oldIndex ? newIndex - 1 : newIndex + 1);
            oldIndex = playlist.medias.indexOf(moved);
            newIndex = playlist.medias.indexOf(neighbour);
            // The int cast selects List.remove(int index) rather than remove(Object). The index of
            // the neighbour is read before the removal shifts later items.
            playlist.medias.add(newIndex, playlist.medias.remove((int) oldIndex));
        }
        // These are positions in the full queue, not in the filtered list.
        PlaylistUtil.reorderQueue((Playlist) Player.playlist, oldIndex, newIndex);
    }

    private void dismissMedia(Media media) {
        removeOrRestoreMedia(media);
    }

    private void playMedia(Media media) {
        PlayUtil.openPickerAndPlay(getActivity(), media, false);
    }

    void registerEvents() {
        EventBus.getDefault().register(this);
        subscriptions = new CompositeSubscription();

        disposables = new CompositeDisposable();
        // onBackpressureLatest keeps only the newest playlist event when the subscriber falls
        // behind.
        disposables.add(Player.OnPlaylistChangedEvents.onBackpressureLatest()
                .subscribe(this::handlePlaylistChange));

        subscriptions.add(Player.OnStateChangedEvents
                .subscribe(media -> onStateChanged(media)));
    }

    /**
     * The emitted playlist is ignored, and the refresh rereads Player.playlist.
     */
    private void handlePlaylistChange(IPlaylist playlist) throws Exception {
        OnPlaylistChanged();
    }

    private void onStateChanged(IMedia media) {
        onMediaChanged(media);
    }

    /**
     * Removes the bus registration, the state and search subscriptions, and the search watcher.
     */
    void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (searchView != null) {
            searchView.removeTextChangedListener(searchWatcher);
        }
    }

    void setupSearch() {
        // The search view is found in the activity, not in rootView. Clearing its text drops any
        // query left from an earlier view.
        searchView = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        searchView.setText("");
        searchView.setHint(com.rendatro.R.string.text_search_queue);
        searchView.setEnabled(true);
        searchView.setHintTextColor(getResources().getColor(com.rendatro.R.color.white));

        // Errors become an empty string so the stream does not fail. Debounce emits only after 500
        // ms without new text, so typing "abc" quickly filters once. Debounce delivers on a
        // background scheduler.
        subscriptions.add(searchObservable()
                .onErrorReturn(QueueFragment::toEmptyString)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(QueueFragment.this::onSearchResult));
    }

    /**
     * The incoming value is ignored.
     */
    private static Object toEmptyString(Object o) {
        return "";
    }

    /**
     * The emitted value is ignored; filterQueue reads the current text itself.
     */
    private void onSearchResult(Object o) {
        filterQueue();
    }

    Observable searchObservable() {
        // create runs bindSearchText once per subscription, adding a new watcher and overwriting
        // searchWatcher each time.
        return Observable.create(QueueFragment.this::bindSearchText);
    }

    private void bindSearchText(final Subscriber subscriber) {
        searchView.addTextChangedListener(searchWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Starts the progress indicator, which refreshAdapter stops once the filtered list
                // is shown.
                EventBus.getDefault().post(new SmoothProgressStartEvent());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                subscriber.onNext(s);
            }
        });
        searchView.setOnEditorActionListener(QueueFragment.this::onEditorAction);
    }

    /**
     * A search action hides the keyboard. Both branches return true, so every editor action is
     * reported as handled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideAlways(getActivity());
            return true;
        }
        return true;
    }

    void filterQueue() {
        if (searchView == null || adapter == null) return;
        // Matching is a case-insensitive substring test, so "Live" matches "Oliver", and an empty
        // query keeps every media.
        String query = "" + searchView.getText();
        List<Media> filtered = new ArrayList<>();
        // Filtering always starts from the full queue, not the adapter's current list, so widening
        // a query restores entries.
        for (Media media : playlist.medias) {
            if (media.title().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(media);
            }
        }
        // The debounced result may arrive off the main thread, so the adapter update and
        // notification are posted to the main thread.
        ThreadUtil.runOnMain(() -> {
            adapter.setMedias(filtered);
            refreshAdapter();
        });
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SmoothProgressStopEvent());
    }

    @Override
    public void onDestroyView() {
        unregisterEvents();
        super.onDestroyView();
    }

    /**
     * The index is captured before removal so that UNDO reinserts the media where it was. If
     * removeFromPlaylist returns false, the media is put back at that index at once and no
     * snackbar is shown.
     */
    void removeOrRestoreMedia(final Media media) {

        int index = playlist.medias.indexOf(media);
        boolean removed = PlaylistUtil.removeFromPlaylist(playlist, media.uri);

        if (removed) {
            // The snackbar lasts 5000 ms, and its UNDO action reinserts the media into the
            // player's playlist.
            Snackbar.make(getView(), "removed", 5000)
                    .setActionTextColor(Theme.getThemeColor(getContext(), com.rendatro.R.attr.colorPrimary))
                    .setAction("UNDO", view -> restoreMedia(media, index, view))
                    .show();
        } else {
            PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, media, index);
        }
    }

    private static void restoreMedia(Media restore_media, int index, View view1) {
        PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, restore_media, index);
    }

    /**
     * The helper is replaced each time setupList runs and used by onStartDrag.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter calls this through the OnStartDragListener it was given, passing the holder
        // to the current helper.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * A sticky event posted before registration is delivered on register. It is removed after
     * handling so later registrants do not refresh for it again.
     */
    @Subscribe(sticky = true)
    public void onEvent(UserInitializedEvent event) {
        refreshQueue();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Records the player's current index in PlaylistUtil.sessionIndex after scheduling the
     * refresh.
     */
    public void OnPlaylistChanged() {
        refreshQueue();
        PlaylistUtil.sessionIndex = Player.playlist.ix();
    }

    void onMediaChanged(final IMedia media) {
        if (media == null) return;

        Activity activity = getActivity();
        if (activity == null) return;

        // State events may come from any thread, so the row update is posted to the UI thread.
        activity.runOnUiThread(() -> QueueFragment.this.updateMediaItem(media));
    }

    private void updateMediaItem(IMedia media) {
        try {
            // The position comes from the player's list; a media not found gives -1. Exceptions
            // from the notify call are swallowed.
            adapter.notifyItemChanged(Player.playlist.medias().indexOf(media));
        } catch (Exception ignored) {
        }
    }

    void refreshQueue() {
        final Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(QueueFragment.this::updateQueueView);
    }

    /**
     * Scrolling is stopped and recycled holders are cleared before the data set is replaced, so no
     * holder bound to old positions is reused. Resetting to playlist.medias drops any active
     * search filter. Exceptions are swallowed, but the placeholder is still updated.
     */
    private void updateQueueView() {
        if (adapter != null) {
            try {
                synchronized (this) {
                    _recycler_view.stopScroll();
                    _recycler_view.getRecycledViewPool().clear();
                    if (playlist != null && adapter != null) {
                        adapter.setMedias(playlist.medias);
                    }
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception ignored) {
            }
        }
        updatePlaceholder();
    }

    /**
     * Menu
     **********************************************************************************************/
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Clear queue asks for confirmation first, remove-old delegates to QueueMaintainer, and
        // reorder only shows an explanatory dialog.
        int i = item.getItemId();
        if (i == com.rendatro.R.id.action_clear_queue) {
            new MaterialDialog.Builder(getContext())
                    .content(com.rendatro.R.string.text_clear_queue)
                    .negativeText(com.rendatro.R.string.text_cancel)
                    .positiveText(com.rendatro.R.string.yes)
                    .onPositive(QueueFragment.this::onClearConfirmed)
                    .show();
            return true;
        }
        if (i == com.rendatro.R.id.action_remove_old) {
            QueueMaintainer.INSTANCE.askRemoveOld(getActivity());
            return true;
        }
        if (i == com.rendatro.R.id.action_reorder) {
            new MaterialDialog.Builder(getActivity())
                    .content(com.rendatro.R.string.text_reorder_queue)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches the dialog's positive-button callback signature; both arguments are ignored.
     */
    private void onClearConfirmed(MaterialDialog dialog, DialogAction which) {
        clearQueue();
    }

    void clearQueue() {
        // Clears the player's media list and this fragment's list (they
        // may be the same list), deletes the stored rows for this playlist, syncs, then emits a
        // playlist change so every subscriber refreshes.
        Player.playlist.medias().clear();
        playlist.medias.clear();
        PlaylistMedia.removeAll(Player.playlist.id());
        PlaylistManager.INSTANCE.syncPlaylistsToServer();
        Player.OnPlaylistChangedEvents.onNext(Player.playlist);
    }

    void updatePlaceholder() {
        // The placeholder shows only when the list exists and is empty; a null list hides it.
        if (rootView != null)
            rootView.findViewById(com.rendatro.R.id.placeholder).setVisibility(
                    (playlist.medias != null && playlist.medias.size() == 0) ? View.VISIBLE : View.GONE);
    }

    public void setupAds() {
        // An ad is shown only to non-pro users whose queue is empty at view creation.
        if (User.isPro()) return;
        if (playlist.medias == null || playlist.medias.size() == 0) {
            AdsUtil.showBigRectangle(getActivity(), (ViewGroup) rootView.findViewById(com.rendatro.R.id.ad_container_queue));
        }
    }

    /**
     * Delivered on the main thread because it changes the ad container view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableAdClickEvent event) {
        AppUtils.disableView(rootView.findViewById(com.rendatro.R.id.ad_container_queue));
    }

}
