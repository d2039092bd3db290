/*
 * A dialog that loads one playlist by its id and shows its medias in a list where rows can be
 * dragged to reorder, swiped away with an undo snackbar, or tapped to play. The load is
 * asynchronous, and onPlaylistLoaded runs on the UI thread to build the adapter and wire its drop,
 * dismiss and play callbacks. The Player's playlist-change and state-change streams and EventBus
 * events lead to refreshQueue or to single-row updates. These listeners are registered in
 * onCreateView and released in onDestroyView. The playlist field starts as an empty Playlist, so
 * code that runs before the load reads that instance instead of null.
 */
package com.rendatro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.adapters.QueueAdapter;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.Analytics;
import com.rendatro.core.PlaylistManager;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.events.UserInitializedEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.PermissionsUtil;
import com.rendatro.utils.PlayUtil;
import com.rendatro.utils.PlaylistUtil;
import com.mobisys.android.autocompleteview.AutoCompleteView;

import io.reactivex.disposables.CompositeDisposable;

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
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnStartDragListener so the adapter can hand a row's holder to onStartDrag, which
 * starts the drag through itemTouchHelper.
 */
public class PlaylistMediasFragment extends DialogFragment implements OnStartDragListener {
    @BindView(R.id.recycler_view)
    RecyclerView _recycler_view;

    /**
     * Kept so that updatePlaceholder, setupAds and the ad event handler can find child views
     * later; it is null until onCreateView runs.
     */
    View rootView;
    QueueAdapter queueAdapter;
    /**
     * Created only once, on the first load; the null check keeps a second ItemTouchHelper from
     * being attached if onPlaylistLoaded runs again.
     */
    SimpleItemTouchHelperCallback touchCallback;
    /**
     * Holds the RxJava 1 subscription to the state stream, while disposables holds the RxJava 2
     * subscription to the playlist stream; both are rebuilt in registerEvents.
     */
    CompositeSubscription subscriptions;
    CompositeDisposable disposables;

    AutoCompleteView autoCompleteView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Optional callbacks that the host sets; the hiding scroll listener calls them with null when
     * the list scrolls.
     */
    public Action1 onHideScroll, onShowScroll;
    /**
     * Replaced by the loaded playlist in onPlaylistLoaded.
     */
    Playlist playlist = new Playlist();

    /**
     * Stores the id in the fragment arguments under "playlistId", where loadPlaylist reads it
     * back; arguments survive the fragment being recreated.
     */
    public static PlaylistMediasFragment newInstance(String playlistId) {
        PlaylistMediasFragment f = new PlaylistMediasFragment();
        Bundle b = new Bundle();
        b.putString("playlistId", playlistId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the clear and reorder actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.rendatro.R.layout.fragment_queue, container, false);
        ButterKnife.bind(this, rootView);


        // Binding must come first because the load callback uses _recycler_view. The result
        // arrives later through a callback, so setupAds and setupSearchView may still see the
        // initial empty playlist.
        loadPlaylist();
        setupAds();
        registerEvents();
        setupSearchView();
        PermissionsUtil.requestPermissions(getActivity(), true);
        Analytics.event(getClass().getSimpleName());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume, once the dialog window exists, and sizes the window from dimension
        // resources.
        getDialog().getWindow().setLayout(
                getResources().getDimensionPixelSize(com.rendatro.R.dimen.dialog_fragment_width),
                getResources().getDimensionPixelSize(com.rendatro.R.dimen.dialog_fragment_height));
    }

    void loadPlaylist() {
        // The continuation runs on the UI thread because onPlaylistLoaded touches views.
        Playlist.get(getArguments().getString("playlistId"))
                .continueWith(task -> onPlaylistLoaded(task), Task.UI_THREAD_EXECUTOR);
    }

    private Object onPlaylistLoaded(Task task) throws Exception {
        this.playlist = (Playlist) task.getResult();

        _recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over the loaded playlist's medias field.
        queueAdapter = new QueueAdapter(getActivity(), playlist.medias, com.rendatro.R.layout.item_queue, this);
        queueAdapter.onItemDrop = (from, to) -> onItemDrop(from, to);
        queueAdapter.onItemDismiss =  media -> removeMedia(media);
        queueAdapter.onPlay =         media -> playMedia(media);
        // Passing true removes and recycles the views of any previous adapter.
        _recycler_view.swapAdapter(queueAdapter, true);

        refreshQueue();
        if (this.touchCallback == null) {
            this.touchCallback = new SimpleItemTouchHelperCallback(queueAdapter);
            touchCallback.enableSwipe = true;
            // Swiping is enabled in both horizontal directions.
            touchCallback.swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            itemTouchHelper = new ItemTouchHelper(touchCallback);
            itemTouchHelper.attachToRecyclerView(_recycler_view);
        }

        // Replaces any earlier scroll listener and forwards hide and show to the optional
        // callbacks.
        _recycler_view.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                if (onHideScroll != null)
                    onHideScroll.call(null);
            }

            @Override
            public void onShow() {
                if (onShowScroll != null)
                    onShowScroll.call(null);
            }
        });

        return null;
    }

    /**
     * Reorders the local playlist first, then stores the new order under the playlist's id.
     */
    private void onItemDrop(Integer from, Integer to) {
        PlaylistUtil.reorderQueue(playlist, from, to);
        PlaylistManager.INSTANCE.reorderPlaylistMedias(playlist._id, playlist.medias);
    }

    private void removeMedia(Media media) {
        toggleMediaInQueue(media);
    }

    private void playMedia(Media media) {
        PlayUtil.openPickerAndPlay(getActivity(), media, false);
    }

    void registerEvents() {
        EventBus.getDefault().register(this);
        subscriptions = new CompositeSubscription();
        disposables = new CompositeDisposable();

        // onBackpressureLatest keeps only the newest playlist change when the subscriber falls
        // behind.
        disposables.add(Player.OnPlaylistChangedEvents
                .onBackpressureLatest()
                .subscribe(playlist -> handlePlaylistChanged(playlist)));

        subscriptions.add(Player.OnStateChangedEvents
                .subscribe(media -> onMediaStateChanged(media)));
    }

    private void handlePlaylistChanged(IPlaylist playlist) throws Exception {
        OnPlaylistChanged();
    }

    private void onMediaStateChanged(IMedia media) {
        notifyMediaChanged(media);
    }

    /**
     * unsubscribe leaves the CompositeSubscription unusable, while clear keeps the
     * CompositeDisposable reusable; registerEvents creates fresh ones each time anyway.
     */
    void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        if (subscriptions != null)
            subscriptions.unsubscribe();
        if (disposables != null)
            disposables.clear();
    }


    void setupSearchView() {
        // Finds the view in the host activity's layout, not in this fragment's, and shows the
        // playlist title there.
        autoCompleteView = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        autoCompleteView.setText(playlist.title);
        autoCompleteView.setHintTextColor(getResources().getColor(com.rendatro.R.color.white));
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no event refreshes a destroyed list.
        unregisterEvents();
        super.onDestroyView();
    }

    /**
     * The index is taken before removal so that undo can restore the media in place: removing the
     * media at index 2 gives i = 2, and UNDO inserts it back at 2. If the removal fails, the media
     * is added to the Player's playlist at i, which is -1 when the media was not found.
     */
    void toggleMediaInQueue(Media media) {
        int i = playlist.medias.indexOf(media);
        if (PlaylistUtil.removeFromPlaylist(playlist, media.uri)) {
            // The snackbar stays for 5000 ms.
            Snackbar.make(getView(), "removed", 5000)
                    .setActionTextColor(Theme.getThemeColor(getContext(), com.rendatro.R.attr.colorPrimary))
                    .setAction("UNDO", v -> restoreMedia(media, i, v))
                    .show();
        } else {
            PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, media, i);
        }
    }

    /**
     * Puts the media back at its old position in this fragment's playlist.
     */
    private void restoreMedia(Media media, int i, View v) {
        PlaylistUtil.addPlaylistMedia(playlist, media, i);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Sticky delivery hands over an event posted before registration; removing it afterwards stops
     * it being delivered again to later subscribers.
     */
    @Subscribe(sticky = true)
    public void onEvent(UserInitializedEvent event) {
        refreshQueue();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Refreshes the list and records the Player playlist's current index in
     * PlaylistUtil.sessionIndex.
     */
    public void OnPlaylistChanged() {
        refreshQueue();
        PlaylistUtil.sessionIndex = Player.playlist.ix();
    }


    void notifyMediaChanged(IMedia media) {
        if (media == null)
            return;

        Activity act = getActivity();
        // getActivity is null once the fragment is detached, and then the update is skipped.
        if (act != null) act.runOnUiThread(() -> updateMediaItem(media));
    }

    private void updateMediaItem(IMedia media) {
        try {
            // Takes the row position from the Player's playlist, not from this fragment's
            // playlist; any exception from the lookup or the notify is ignored.
            queueAdapter.notifyItemChanged(Player.playlist.medias().indexOf(media));
        } catch (Exception e) {
        }
    }

    void refreshQueue() {
        Activity act = getActivity();
        // Posts the refresh to the UI thread, so it works from stream callbacks on other threads.
        if (act != null) act.runOnUiThread(() -> refreshAdapter());
    }


    private void refreshAdapter() {
        if (queueAdapter != null) {
            try {
                synchronized (this) {
                    // Stops scrolling and empties the recycled view pool before the data changes,
                    // so stale holders are not reused for new rows.
                    _recycler_view.stopScroll();
                    _recycler_view.getRecycledViewPool().clear();

                    // Checks the Player's playlist, but takes the medias from this fragment's
                    // playlist.
                    if (Player.playlist != null) {
                        if (queueAdapter != null)
                            queueAdapter.setMedias(playlist.medias());
                    }

                    queueAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }

        // Runs even when the adapter does not exist yet, so the placeholder still updates.
        updatePlaceholder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Clearing asks for confirmation; the reorder item only shows an explanatory dialog.
        if (id == com.rendatro.R.id.action_clear_queue) {
            new MaterialDialog.Builder(getContext())
                    .content(com.rendatro.R.string.text_clear_queue)
                    .negativeText(com.rendatro.R.string.text_cancel)
                    .positiveText(com.rendatro.R.string.yes)
                    .onPositive((dialog, action) -> onClearConfirmed(dialog, action))
                    .show();
            return true;
        } else if (id == com.rendatro.R.id.action_reorder) {
            new MaterialDialog.Builder(getActivity())
                    .content(com.rendatro.R.string.text_reorder_queue)
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onClearConfirmed(MaterialDialog dialog, DialogAction action) {
        clearQueue();
    }

    /**
     * Clears this playlist's medias, then emits a change event so
     * listeners, including this fragment, refresh.
     */
    void clearQueue() {
        playlist.medias().clear();
        // The event carries the Player's playlist, not this fragment's playlist.
        Player.OnPlaylistChangedEvents.onNext(Player.playlist);
    }

    void updatePlaceholder() {
        if (rootView != null) {
            // The placeholder shows only when the medias list exists and is empty; a null list
            // hides it.
            rootView.findViewById(com.rendatro.R.id.placeholder)
                    .setVisibility(playlist.medias() != null && playlist.medias().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    public void setupAds() {
        if (!User.isPro()) {

            // For non-pro users the large ad is shown only when the list is null or empty; since
            // this runs in onCreateView, that is checked against the initial playlist.
            if ( playlist.medias() == null || playlist.medias().size() == 0 ) {
                ViewGroup container = (ViewGroup) rootView.findViewById(com.rendatro.R.id.ad_container_queue);
                AdsUtil.showBigRectangle(getActivity(), container);
            }
        }
    }

    /**
     * Delivered on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableAdClickEvent event) {
        AppUtils.disableView(rootView.findViewById(com.rendatro.R.id.ad_container_queue));
    }
}
