/*
 * Lists audio files found on the device in a RecyclerView and filters them by title from the
 * activity's search box. Once the storage permission request emits, a MediaStore scan streams
 * items into the shared medias list. When the scan completes, the search box is wired to a
 * debounced text observable that filters that list into the adapter. Player state changes redraw
 * the matching row, and tapping a row opens the play picker. The subscriptions are kept in one
 * CompositeSubscription, which onDestroyView unsubscribes along with removing the search listener.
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

public class LocalAudiosFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView _recyclerView;

    /**
     * Created anew in onCreateView and unsubscribed in onDestroyView, so it covers one view
     * lifetime.
     */
    CompositeSubscription subscriptions;
    AutoCompleteView searchView;
    /**
     * Kept so that onDestroyView can remove exactly this listener from the search box, which
     * belongs to the activity.
     */
    TextWatcher textWatcher;

    public boolean forAudio;
    QueueAdapter adapter;
    /**
     * Holds the full scan results. Filtering gives the adapter a new list and leaves this one
     * intact. The adapter receives this same list at setup, so items added during the scan appear
     * on the next refresh.
     */
    List<Media> medias = new ArrayList<>();

    public LocalAudiosFragment() {
        // The instance is retained across configuration changes, so its fields survive while the
        // view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Settings.setWasInFileExplorer(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.rendatro.R.layout.fragment_local_medias, container, false);
        ButterKnife.bind(this, view);
        subscriptions = new CompositeSubscription();

        subscriptions.add(Player.OnStateChangedEvents.subscribe(media -> onPlayerStateChanged(media)));

        setupRecycler();
        Analytics.event(getClass().getSimpleName());
        return view;
    }

    private void onPlayerStateChanged(IMedia media) {
        refreshItem(media);
    }

    /**
     * Player events may arrive off the main thread or after the fragment is detached. The
     * null-activity check stops posting in that case.
     */
    void refreshItem(IMedia media) {
        if (media == null) return;
        Activity act = getActivity();
        if (act == null) return;
        act.runOnUiThread(() -> updateItem(media));
    }

    /**
     * Redraws only the first row whose id matches the changed media.
     */
    private void updateItem(IMedia media) {
        try {
            for (int i = 0; i < medias.size(); ++i) {
                if (medias.get(i).id().equals(media.id())) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    void setupSearch() {
        // The search box is looked up in the activity, not in this fragment's view.
        searchView = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        searchView.setEnabled(true);
        searchView.setText("");
        searchView.setHint(com.rendatro.R.string.text_search_local_files);
        searchView.setHintTextColor(getResources().getColor(com.rendatro.R.color.white));

        // Each text change emits an event. debounce waits until typing pauses for 500 ms, then
        // filtering runs on the main thread. For example, typing "abc" quickly triggers one
        // filter, not three.
        subscriptions.add(createSearchObservable().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> onSearchDebounced(o)));
    }

    private void onSearchDebounced(Object o) {
        filterMedias();
    }

    Observable createSearchObservable() {
        return Observable.create(subscriber -> bindSearchListener(subscriber));
    }

    private void bindSearchListener(Subscriber subscriber) {
        searchView.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each text change first posts a progress start event. The matching stop event is
                // posted after the adapter refresh that follows filtering.
                EventBus.getDefault().post(new SmoothProgressStartEvent());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                subscriber.onNext(s);
            }
        });

        // The keyboard's search action hides the keyboard, and the listener consumes every editor
        // action.
        searchView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // hide virtual keyboard
            KeyboardUtil.hideAlways(getActivity());
            return true;
        }
        return true;
    }

    /**
     * Matches a case-insensitive substring of the title, so "Beat" matches "heartbeat.mp3". An
     * empty search keeps every item.
     */
    void filterMedias() {
        if (searchView == null || adapter == null) return;
        // Appending "" turns the Editable into a String.
        String search = searchView.getText() + "";
        List<Media> medias2 = new ArrayList<>();
        for (Media m : medias) {
            if (m.title().toLowerCase().contains(search.toLowerCase())) {
                medias2.add(m);
            }
        }
        adapter.setMedias(medias2);
        ThreadUtil.runOnMain(() -> refreshAdapter());
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SmoothProgressStopEvent());
    }

    void setupRecycler() {
        EventBus.getDefault().post(new SmoothProgressStartEvent(10000));

        // The list is emptied before each rebuild so a retained instance does not repeat items
        // from an earlier scan.
        medias.clear();
        // Pro users get a plain QueueAdapter; everyone else gets AdsQueueAdapter over the same
        // list.
        if (User.isPro())
            adapter = new QueueAdapter(getActivity(),medias, com.rendatro.R.layout.item_queue_sm);
        else
            adapter = new AdsQueueAdapter(getActivity(),medias, com.rendatro.R.layout.item_queue_sm);
        adapter.onPlay = media -> playMedia(media);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        _recyclerView.setAdapter(adapter);

        // An error from the permission request is turned into true, so the scan proceeds as if
        // permission had been granted.
        subscriptions.add(new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onErrorReturn(t -> ignoreError(t))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> loadLocalFiles(granted)));
    }

    private void playMedia(Media media) {
        PlayUtil.openPickerAndPlay(getActivity(), media, false);
    }

    private static Boolean ignoreError(Throwable t) {
        return true;
    }

    private void loadLocalFiles(Boolean granted) {
        FragmentActivity act = getActivity();
        if (act == null)
            return;

        // Scan items with no type are given audio/mp3. Up to 100 items are buffered under
        // backpressure and delivered on the main thread. A scan error becomes a null item, which
        // addMedia ignores, and the stream then completes. On completion the list is refreshed and
        // search is set up, so search only becomes active after a scan ends.
        if (granted) {
            subscriptions.add(Mediastore.createAudioObservable(App.Context(), Media.class, "mp3")
                        .map(media -> ensureAudioType(media))
                        .onBackpressureBuffer(100)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(t -> ignoreScanError(t))
                        .doOnError(t -> logError(t))
                        .doOnCompleted(() -> refreshAndSearch())
                        .subscribe(m -> addMedia(m)));

            Utils.toast(act, "scanning local files...please wait");
        } else {
            Utils.toast(act, "permission required for reading storage.");
            // Without permission, the app navigates back to the start screen.
            EventBus.getDefault().post(new NavigatingEvent(com.rendatro.R.id.nav_start));
        }
    }

    private static IMedia ensureAudioType(IMedia m) {
        if (m != null && m.type() == null)
            m.type("audio/mp3");
        return m;
    }

    private static void logError(Throwable err) {
        Log.e("LocalFilesFragment", "" + err.getMessage());
    }

    private void refreshAndSearch() {
        adapter.notifyDataSetChanged();
        setupSearch();
    }

    /**
     * Only the fifth item triggers an early redraw, so the first rows appear before the scan ends.
     * Later items wait for the refresh on completion. Items are cast to Media, the class the scan
     * was asked to create.
     */
    private void addMedia(IMedia m) {
        if (m == null) return;
        if (isPlayable(m)) {
            medias.add((Media) m);

            if (medias.size() == 5)
                adapter.notifyDataSetChanged();
        }
    }

    boolean isPlayable(IMedia media) {
        if (media.id() == null)
            return false;

        // Requires a non-null id and a type containing mp3 (the MediaStore's audio/mpeg), mp4 or
        // x-matroska. Ids containing "thumbnail_cache" are excluded.
        return media.type() != null &&
                (media.type().contains("mp3") || media.type().contains("audio/mpeg") || media.type().contains("mp4") || media.type().contains("x-matroska")) &&
                !media.id().contains("thumbnail_cache");

    }

    @Override
    public void onDestroyView() {
        // subscriptions is still null if the view was never created.
        if (subscriptions != null)
            subscriptions.unsubscribe();
        if (searchView != null)
            searchView.removeTextChangedListener(textWatcher);
        super.onDestroyView();
    }

    private static IMedia ignoreScanError(Throwable err) {
        return null;
    }
}
