/*
 * Shows the user's saved playlists in a list and lets them play, queue, edit, remove, inspect or
 * create playlists. Loading runs in the background, and the UI work happens on the main thread.
 * The adapter is rebuilt on every load, so each load resets the list. `loadPlaylists` is called
 * again after any successful create, edit or remove so the list reflects the change. The ad slot
 * is filled once, after the first load, and an EventBus subscription registered in `onCreateView`
 * and dropped in `onDestroyView` lets the ad container be disabled.
 */
package com.rendatro.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.adapters.PlaylistsAdapter;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.Analytics;
import com.rendatro.core.PlaylistManager;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.dialogs.PlaylistEditDialog;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.PlaylistUtil;
import com.rendatro.utils.ProVersionUtil;
import com.mobisys.android.autocompleteview.AutoCompleteView;

import java.util.List;

import lib.features.R;
import lib.player.Player;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class PlaylistsFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView _recyclerView;

    /**
     * Replaced on every `loadPlaylists` call, so the click and options callbacks are wired again
     * each time.
     */
    PlaylistsAdapter adapter;
    View rootView;
    /**
     * Null until the first load completes; `setupAds` treats null as "few playlists" and shows the
     * ad.
     */
    List<Playlist> playlists;
    AutoCompleteView autoComplete;
    CompositeSubscription subscriptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for `onOptionsItemSelected` to receive the create-playlist action.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(com.rendatro.R.layout.fragment_playlists, container, false);
        // Must stay paired with the unregister in `onDestroyView`, or a destroyed view would keep
        // receiving ad events.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, rootView);

        subscriptions = new CompositeSubscription();

        // Ads are set up only after the load continuation, so `setupAds` can see how many
        // playlists there are. `continueWith` runs even if the load failed, in which case
        // `playlists` may still be null.
        loadPlaylists()
                .continueWith(task -> {
                    setupAds();
                    return null;
                });

        // The field is looked up in the hosting activity's layout, not in `rootView`, so this
        // requires the activity to contain `auto_complete`.
        setAutoCompleteText();

        Analytics.event(getClass().getSimpleName());
        return rootView;
    }

    void setAutoCompleteText() {
        autoComplete = (AutoCompleteView) getActivity().findViewById(com.rendatro.R.id.auto_complete);
        autoComplete.setText("playlists");
        autoComplete.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Drops the subscriptions created in `onCreateView`; the next `onCreateView` builds a
        // fresh set.
        subscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Returns the continuation task so callers such as `onCreateView` can chain work after the
     * adapter is attached.
     */
    Task loadPlaylists() {
        return Playlist.getAllFull()
                .continueWith(
                        task -> {
                            playlists = task.getResult();
                            adapter = new PlaylistsAdapter(getActivity(), playlists);
                            adapter.onClicked = playlist -> onPlaylistClicked(playlist);

                            adapter.onOptions = (view, playlist) -> showPlaylistOptions(view, playlist);

                            // Runs on `UI_THREAD_EXECUTOR` because it touches views; a new layout
                            // manager is attached on every reload.
                            _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            _recyclerView.setAdapter(adapter);

                            return null;
                        }, Task.UI_THREAD_EXECUTOR);
    }

    private void onPlaylistClicked(Playlist playlist) {
        playOrQueue(playlist);
    }

    private void showPlaylistOptions(View view, Playlist playlist) {
        showOptionsMenu(view, playlist);
    }

    /**
     * While something is playing, the user must confirm before the playlist is queued; otherwise
     * it is queued at once with no prompt.
     */
    void playOrQueue(Playlist playlist) {
        if (Player.IsPlaying()) {
            new MaterialDialog.Builder(getActivity())
                    .iconRes(com.rendatro.R.drawable.ic_view_list_black_24dp)
                    .title(com.rendatro.R.string.dialog_queue_up)
                    .negativeText(com.rendatro.R.string.no)
                    .positiveText(com.rendatro.R.string.yes)
                    .onPositive((dialog, which) -> queuePlaylistConfirmed(playlist, dialog, which))
                    .show();
        } else {
            PlaylistUtil.queuePlaylist(playlist);
        }
    }

    /**
     * Static because it needs only the playlist; the dialog and action arguments exist only to
     * match the `onPositive` callback shape.
     */
    private static void queuePlaylistConfirmed(Playlist playlist, MaterialDialog dialog,
                                               DialogAction which) {
        PlaylistUtil.queuePlaylist(playlist);
    }

    /**
     * `MenuBuilder` and `MenuPopupHelper` are restricted support-library APIs, hence the lint
     * suppression.
     */
    @SuppressLint("RestrictedApi")
    private void showOptionsMenu(View view, Playlist playlist) {

        final MenuBuilder menu = new MenuBuilder(view.getContext());
        MenuPopupHelper menuHelper = new MenuPopupHelper(view.getContext(), menu, view);
        menuHelper.setForceShowIcon(true);

        MenuInflater inflater = new SupportMenuInflater(view.getContext());
        inflater.inflate(com.rendatro.R.menu.menu_item_playlist, menu);

        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder builder, MenuItem item) {

                switch (item.getItemId()) {
                    case com.rendatro.R.id.action_edit:
                        // The edit dialog resolves to whether it saved; the list is reloaded only
                        // on true, so cancelling leaves it untouched.
                        new PlaylistEditDialog().showUpdate(getActivity(), playlist)
                                .continueWith(task -> {
                                    boolean success = task.getResult();
                                    if (success) {
                                        loadPlaylists();
                                    }
                                    return null;
                                });
                        break;

                    case com.rendatro.R.id.action_remove:
                        confirmRemove(playlist);
                        break;

                    case com.rendatro.R.id.action_info:
                        showMedias(playlist);
                        break;
                }

                // Reports every item as handled, including IDs not matched by the switch.
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });

        menuHelper.show();
    }

    void confirmRemove(Playlist playlist) {
        // A playlist whose id matches the one loaded in the player is refused with a toast, and no
        // dialog is shown.
        if (playlist._id.equals(Player.playlist.id())) {
            Utils.toast(getActivity(), "cannot remove playlist in queue");
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .iconRes(com.rendatro.R.drawable.ic_delete_black_24dp)
                .title(getResources().getString(com.rendatro.R.string.action_remove) + "?")
                .content(playlist.title)
                .negativeText(com.rendatro.R.string.cancel)
                .positiveText(com.rendatro.R.string.yes)
                .onPositive((dialog, which) -> removePlaylist(playlist, dialog, which))
                .show();
    }

    private void removePlaylist(Playlist playlist, MaterialDialog dialog, DialogAction which) {
        // The list is reloaded right after the removal so the removed entry disappears from the
        // adapter.
        PlaylistManager.INSTANCE.remove(playlist._id);
        loadPlaylists();
    }

    public void showMedias(Playlist playlist) {
        // The dialog is opened only after this lookup finishes, on the UI thread, and is built
        // from the id alone.
        Playlist.get(playlist._id)
                .continueWith(
                        task -> {
                            PlaylistMediasFragment.newInstance(playlist._id)
                                    .show(getFragmentManager(), "PlaylistMediasFragment");
                            return null;
                        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.rendatro.R.id.action_create_playlist) {

            // If the pro check refuses, nothing is created, but the item still counts as handled
            // because `true` is returned below.
            if (ProVersionUtil.checkCanCreatePlaylist(getActivity())) {
                new PlaylistEditDialog().showCreate(getActivity())
                        .continueWith(task -> { boolean success = task.getResult();
                        if (success) {
                            loadPlaylists();
                        }
                        return null;
                    });
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupAds() {
        // Pro users never get an ad.
        if (User.isPro()) {
            return;
        }

        // The ad shows only for a null list or at most two playlists: with 2 playlists the ad is
        // shown, with 3 it is not.
        if (playlists != null && playlists.size() > 2) {
            return;
        }

        ViewGroup adContainer = (ViewGroup) rootView.findViewById(com.rendatro.R.id.adViewContainer);
        AdsUtil.showBigRectangle(getActivity(), adContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableAdClickEvent e) {
        // Delivered on the main thread, so the view can be changed directly.
        AppUtils.disableView(rootView.findViewById(com.rendatro.R.id.adViewContainer));
    }
}
