/*
 * Shows the player's current playlist in a compact list with drag-to-reorder, swipe-to-remove and
 * tap-to-play. The row layout can be chosen through newInstance. It keeps a medias reference to
 * the player's own list and re-reads it on every refresh, so a replaced playlist is picked up. It
 * also writes the playlist title into a view owned by the activity. Playlist-change and
 * state-change streams from the player, plus the event bus, drive refreshes on the UI thread. All
 * of these are released in onDestroyView.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.adapters.QueueAdapter;
import com.rendatro.core.Analytics;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.events.UserInitializedEvent;
import com.rendatro.utils.PlayUtil;
import com.rendatro.utils.PlaylistUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import lib.external.HidingScrollListener;
import lib.external.dragswipelistview.OnStartDragListener;
import lib.external.dragswipelistview.SimpleItemTouchHelperCallback;
import lib.features.R;
import lib.imedia.IMedia;
import lib.player.IPlaylist;
import lib.player.Player;
import lib.theme.Theme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("deprecation")
public class QuickQueueFragment extends Fragment implements OnStartDragListener {
    View rootView;
    QueueAdapter adapter;

    @BindView(R.id.recycler_view) RecyclerView _recycler_view;
    SimpleItemTouchHelperCallback touchCallback;
    CompositeSubscription subscriptions;
    CompositeDisposable disposables;

    public QuickQueueFragment() {
        // The instance is retained across configuration changes, so fields such as the touch
        // helper survive while the view is rebuilt.
        setRetainInstance(true);
    }

    /**
     * The layout id is stored under "item_layout" and read back in onCreateView.
     */
    public static QuickQueueFragment newInstance(int layoutId) {
        QuickQueueFragment fragment = new QuickQueueFragment();
        Bundle args = new Bundle();
        args.putInt("item_layout", layoutId);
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

        Bundle args = getArguments();

        // With no player playlist, medias keeps its empty initial list, so the adapter starts
        // empty.
        if (Player.playlist != null) {
            medias = ((Playlist) Player.playlist).medias;
        }

        _recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without arguments the default item_queue row layout is used.
        if (args != null) {
            adapter = new QueueAdapter(getActivity(), medias, args.getInt("item_layout"), this);
        } else {
            adapter = new QueueAdapter(getActivity(), medias, com.rendatro.R.layout.item_queue, this);
        }
        // The indices pass straight through because this adapter always shows the player's
        // unfiltered list.
        adapter.onItemDrop = QuickQueueFragment::reorderItems;
        adapter.onItemDismiss = QuickQueueFragment.this::dismissMedia;
        adapter.onPlay = QuickQueueFragment.this::playMedia;
        _recycler_view.swapAdapter(adapter, true);
        // This only posts the rebuild to the UI thread and returns silently when the fragment is
        // detached.
        refreshQueue();

        // Created for each view because the retained instance outlives the RecyclerView and the
        // adapter it was attached to.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        touchCallback = new SimpleItemTouchHelperCallback(adapter);
        touchCallback.enableSwipe = true;
        touchCallback.swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(_recycler_view);

        // Scroll hide and show are forwarded to the host callbacks when they are set.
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

        // Registration comes after the adapter exists, so an immediate sticky or stream event
        // finds it ready.
        registerEvents();
        Analytics.event(getClass().getSimpleName());
        return rootView;
    }

    public Action1 onHideScroll, onShowScroll;

    private static void reorderItems(Integer oldIndex, Integer newIndex) {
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
        // Only the newest playlist event is kept when the subscriber falls behind.
        disposables.add(Player.OnPlaylistChangedEvents.onBackpressureLatest()
                .subscribe(this::handlePlaylistChange));
        subscriptions.add(Player.OnStateChangedEvents
                .subscribe(media -> onStateChanged(media)));
    }

    private void handlePlaylistChange(IPlaylist playlist) throws Exception {
        OnPlaylistChanged();
    }

    private void onStateChanged(IMedia media) {
        onMediaChanged(media);
    }

    /**
     * Releases the bus registration, the state subscription and the playlist-change disposable.
     */
    void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onDestroyView() {
        unregisterEvents();
        super.onDestroyView();
    }

    /**
     * Starts empty and is replaced by the player's own list whenever a playlist exists.
     */
    List<Media> medias = new ArrayList<>();

    void removeOrRestoreMedia(final Media media) {

        // The index is captured before removal so that UNDO can reinsert the media at the same
        // position.
        int index = medias.indexOf(media);
        boolean removed = PlaylistUtil.removeFromPlaylist((Playlist) Player.playlist, media.uri);

        // The snackbar lasts 5000 ms. If removal fails, the media is put back at once without a
        // snackbar.
        if (removed) {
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

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * This is handled once and then removed so later registrants do not refresh for the same
     * event.
     */
    @Subscribe(sticky = true)
    public void onEvent(UserInitializedEvent event) {
        refreshQueue();
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void OnPlaylistChanged() {
        refreshQueue();
        PlaylistUtil.sessionIndex = Player.playlist.ix();
    }

    /**
     * State events can arrive off the UI thread, and a detached fragment is skipped.
     */
    void onMediaChanged(final IMedia media) {
        if (media == null) return;

        Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> QuickQueueFragment.this.updateMediaItem(media));
    }

    private void updateMediaItem(IMedia media) {
        try {
            adapter.notifyItemChanged(Player.playlist.medias().indexOf(media));
        } catch (Exception ignored) {
        }
    }

    void refreshQueue() {
        final Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(QuickQueueFragment.this::updateQueueView);
    }

    /**
     * Stops scrolling and clears recycled holders before swapping in the player's current list.
     * The title view is looked up in the activity; if it is absent, the exception is swallowed
     * after the list has already been notified.
     */
    private void updateQueueView() {
        if (adapter != null) {
            try {
                synchronized (this) {
                    _recycler_view.stopScroll();
                    _recycler_view.getRecycledViewPool().clear();
                    if (Player.playlist != null) {
                        medias = ((Playlist) Player.playlist).medias;
                        if (adapter != null) {
                            adapter.setMedias(medias);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    ((TextView) getActivity().findViewById(com.rendatro.R.id.text_quick_queue_title))
                            .setText(Player.playlist.title());


                }
            } catch (Exception ignored) {
            }
        }
        updatePlaceholder();
    }


    /**
     * The placeholder is visible only for an existing, empty list.
     */
    void updatePlaceholder() {
        if (rootView != null)
            rootView.findViewById(com.rendatro.R.id.placeholder).setVisibility(
                    (medias != null && medias.size() == 0) ? View.VISIBLE : View.GONE);
    }

}
