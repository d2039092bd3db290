/*
 * Lists local video files in a RecyclerView, redraws a row when the player reports a state change
 * for that media, and filters the list by title using the activity's search box. onCreateView
 * subscribes to player events and calls setupList. setupList builds the adapter over the shared
 * medias list and requests storage permissions. When permission is granted, a media-store scan
 * streams matching files into medias, and its completion calls setupSearch, whose debounced text
 * changes rebuild a filtered list. Every Rx subscription goes into one CompositeSubscription,
 * which is released in onDestroyView together with the search text watcher.
 */
package com.rendatro.fragments;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.App;
import com.rendatro.adapters.AdsQueueAdapter;
import com.rendatro.adapters.QueueAdapter;
import com.rendatro.core.Analytics;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;
import com.rendatro.db.User;
import com.rendatro.events.NavigatingEvent;
import com.rendatro.utils.PlayUtil;
import com.mobisys.android.autocompleteview.AutoCompleteView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.Mediastore;
import lib.features.R;
import lib.imedia.IMedia;
import lib.player.Player;
import lib.utils.KeyboardUtil;
import lib.utils.SmoothProgress.SmoothProgressStartEvent;
import lib.utils.SmoothProgress.SmoothProgressStopEvent;
import lib.utils.ThreadUtil;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalVideosFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView _recyclerView;
    /**
     * Created in setupList as a plain or ad-showing adapter, depending on the user's pro status,
     * and given the medias list at construction.
     */
    QueueAdapter adapter;

    /**
     * Created again in each onCreateView and unsubscribed in onDestroyView, so no stream outlives
     * the view.
     */
    CompositeSubscription subscriptions;

    AutoCompleteView searchView;

    /**
     * Every item the scan accepts is kept here. filterMedias reads it as the source for filtering,
     * and refreshMediaItem searches it for row positions.
     */
    List<Media> medias = new ArrayList<>();

    public LocalVideosFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // clear the file explorer flag
        Settings.setWasInFileExplorer(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.rendatro.R.layout.fragment_local_medias, container, false);
        ButterKnife.bind(this, v);

        subscriptions = new CompositeSubscription();

        subscriptions.add(Player.OnStateChangedEvents.subscribe((m) -> onPlayerStateChanged(m)));

        setupList();

        Analytics.event(getClass().getSimpleName());
        return v;
    }

    private void onPlayerStateChanged(IMedia m) {
        onMediaStateChanged(m);
    }

    /**
     * Null media is ignored. The refresh is posted to the UI thread because adapter notifications
     * belong there, and it is skipped when the fragment is no longer attached to an activity.
     */
    void onMediaStateChanged(final IMedia newMedia) {
        if (newMedia == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> refreshMediaItem(newMedia));
        }
    }

    /**
     * A linear search by id; the index that gets notified is the item's index in medias. Any
     * exception during the search or notify is swallowed, so a bad row never crashes the event
     * handler.
     */
    private void refreshMediaItem(IMedia newMedia) {
        try {
            for (int i = 0; i < medias.size(); i++) {
                Media mItem = medias.get(i);
                if (mItem.id().equals(newMedia.id())) {
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs the activity layout to contain the auto_complete view. It runs only from
     * onScanCompleted, so search becomes active once the scan has finished. Clearing the text here
     * starts the filter from the full list.
     */
    void setupSearch() {
        searchView = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        searchView.setEnabled(true);
        searchView.setText("");
        searchView.setHint(com.rendatro.R.string.text_search_local_files);
        searchView.setHintTextColor(getResources().getColor(com.rendatro.R.color.white));

        // Debouncing means that quickly typing "cat" produces a single filter run, 500 ms after
        // the last keystroke.
        subscriptions.add(createSearchObservable()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    onSearchTextDebounced(o);
                }));

    }

    private void onSearchTextDebounced(Object event) {
        filterMedias();
    }

    TextWatcher textWatcher;

    /**
     * Listeners are attached only when the stream is subscribed. Each edit then emits the
     * Editable, and the stream never completes on its own.
     */
    Observable createSearchObservable() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<Object> subscriber) {
                bindSearchListeners(subscriber);
            }
        });
    }

    private void bindSearchListeners(Subscriber subscriber) {
        // The watcher is kept in a field so onDestroyView can remove it. beforeTextChanged starts
        // the progress indicator, and refreshList stops it after the filter has been applied.
        searchView.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                EventBus.getDefault().post(new SmoothProgressStartEvent());
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                subscriber.onNext(editable);
            }
        });

        searchView.setOnEditorActionListener((v, i, e) -> {
            return onSearchEditorAction(v, i, e);
        });

    }

    /**
     * Returns true for every editor action, so each action is consumed; only the search action
     * also hides the keyboard.
     */
    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent event) {

        if (i == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideAlways(getActivity());
            return true;
        }

        return true;
    }

    /**
     * Does nothing until both the search view and the adapter exist. Matching is a
     * case-insensitive substring test on titles, so "Cat" keeps a title "my cat clip", and empty
     * text keeps every item.
     */
    void filterMedias() {
        if (searchView == null || adapter == null) {
            return;
        }

        String searchText = searchView.getText() + "";

        List<Media> filteredList = new ArrayList<>();
        for (Media item : medias) {
            String title = item.title().toLowerCase();
            if (title.contains(searchText.toLowerCase())) {
                filteredList.add(item);
            }
        }

        adapter.setMedias(filteredList);

        // The debounced search is observed on the main thread, where the notify runs as well.
        ThreadUtil.runOnMain(() -> refreshList());
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SmoothProgressStopEvent());
    }

    void setupList() {
        // This progress indicator is stopped by refreshList once a filter has run.
        EventBus.getDefault().post(new SmoothProgressStartEvent(10000));

        // Clearing the list first means that rebuilding the view does not duplicate items from an
        // earlier scan.
        medias.clear();

        if (User.isPro()) {
            adapter = new QueueAdapter(getActivity(), medias, com.rendatro.R.layout.item_queue_sm);
        } else {
            adapter = new AdsQueueAdapter(getActivity(), medias, com.rendatro.R.layout.item_queue_sm);
        }

        adapter.onPlay = (media) -> playMedia(media);

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(adapter);

        // A permission error is mapped to true, so the scan is still attempted. The result is
        // delivered on the main thread because it touches the UI.
        subscriptions.add(new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onErrorReturn((e) -> {
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((granted) -> onStoragePermissionResult(granted)));
    }

    private void playMedia(Media media) {
        PlayUtil.openPickerAndPlay(getActivity(), media, false);
    }

    private void onStoragePermissionResult(Boolean granted) {
        FragmentActivity activity = getActivity();

        // The activity may have gone away while the permission dialog was showing.
        if (activity == null) {
            return;
        }

        if (granted) {
            // The scan is limited to the mp4 and mkv extensions, and a missing type defaults to
            // video/mp4. Up to 100 items are buffered when the main thread falls behind. A failure
            // becomes a single null item followed by completion, so onScanCompleted still runs and
            // addScannedMedia drops the null.
            subscriptions.add(
                    Mediastore.createVideoObservable(App.Context(), Media.class, new String[]{"mp4", "mkv"})
                            .map(m -> setDefaultVideoType(m))
                            .onBackpressureBuffer(100L)
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn((e) -> returnNullOnError(e))
                            .doOnError((e) -> logScanError(e))
                            .doOnCompleted(() -> onScanCompleted())
                            .subscribe(m -> addScannedMedia(m)));
            Utils.toast(activity, "scanning local files...please wait");
        } else {
            Utils.toast(activity, "permission required for reading storage.");
            // Without storage access, the user is sent to the start navigation item.
            EventBus.getDefault().post(new NavigatingEvent(com.rendatro.R.id.nav_start));
        }
    }

    /**
     * Only fills in a missing type and never overwrites an existing one.
     */
    private static IMedia setDefaultVideoType(IMedia media) {
        if (media != null && media.type() == null) {
            media.type("video/mp4");
        }

        return media;
    }

    private static void logScanError(Throwable e) {
        Log.e("LocalFilesFragment", "" + e.getMessage());
    }

    private void onScanCompleted() {
        adapter.notifyDataSetChanged();
        setupSearch();
    }

    /**
     * Keeps only non-null, playable items. The cast is valid because the scan is created with
     * Media.class. A full refresh happens once, when the fifth item arrives, so the first rows
     * appear early; the rest appear when the scan completes.
     */
    private void addScannedMedia(IMedia media) {
        if (media != null) {
            if (isPlayable(media)) {
                medias.add((Media) media);

                if (medias.size() == 5) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes items in place, and the index is stepped back after each removal so the element
     * shifted into slot i is also checked. For [a, b] with a rejected, a is removed at i=0, i
     * becomes -1, and the next pass checks b at 0.
     */
    void filterVideos(List<IMedia> videos) {
        for (int i = 0; i < videos.size(); i++) {
            IMedia video = videos.get(i);
            if (video.type() == null) {
                video.type("video/mp4");
            }

            if (!isPlayable(video)) {
                videos.remove(i);
                i--;
            }
        }
    }

    /**
     * Works like filterVideos, but a missing type defaults to audio/mp3.
     */
    void filterAudios(List<IMedia> audios) {
        for (int i = 0; i < audios.size(); i++) {
            IMedia audio = audios.get(i);
            if (audio.type() == null) {
                audio.type("audio/mp3");
            }

            if (!isPlayable(audio)) {
                audios.remove(i);
                i--;
            }
        }
    }

    /**
     * An item with no id is rejected. Otherwise its type must contain mp3, mp4 or x-matroska, and
     * any id containing thumbnail_cache is rejected. For example, id "/sdcard/a.mp4" with type
     * "video/mp4" passes.
     */
    boolean isPlayable(IMedia video) {

        if (video.id() == null) {
            return false;
        }

        String type = video.type();
        boolean is = (type != null);

        is &= (type.contains("mp3") || type.contains("mp4") || type.contains("x-matroska"));

        if (video.id().contains("thumbnail_cache")) {
            is = false;
        }

        return is;
    }

    @Override
    public void onDestroyView() {

        // Ends the player, permission, scan and search streams together.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        if (searchView != null) {
            searchView.removeTextChangedListener(textWatcher);
        }

        super.onDestroyView();
    }

    /**
     * Maps any scan error to a null item, which addScannedMedia then ignores.
     */
    private static IMedia returnNullOnError(Throwable e) {
        return null;
    }
}
