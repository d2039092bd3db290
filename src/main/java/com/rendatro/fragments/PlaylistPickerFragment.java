/*
 * A dialog that lists all playlists and adds the media given to its constructor to whichever
 * playlist's row button is tapped. Playlists load asynchronously, and each load builds a new
 * adapter on the UI thread. The add button creates a new playlist when ProVersionUtil allows it,
 * then reloads the list. If the chosen playlist is the player's current one, the media is added to
 * it in memory at the end; otherwise it is appended by id through PlaylistManager. Either way a
 * toast follows and the dialog closes.
 */
package com.rendatro.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.core.PlaylistManager;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.dialogs.PlaylistEditDialog;
import com.rendatro.utils.PlaylistUtil;
import com.rendatro.utils.ProVersionUtil;

import java.util.List;

import lib.features.R;
import lib.player.Player;
import lib.utils.Utils;

import rx.functions.Action1;

/**
 * The lint check is suppressed because the media is passed through a constructor rather than
 * through arguments.
 */
@SuppressLint("ValidFragment")
public class PlaylistPickerFragment extends DialogFragment {
    MyAdapter adapter;
    List<Playlist> playlists;

    /**
     * The media to add, set only by the constructor.
     */
    Media media;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @SuppressLint("ValidFragment")
    public PlaylistPickerFragment(Media media) {
        this.media = media;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(com.rendatro.R.layout.fragment_playlist_picker, container, false);
        ButterKnife.bind(this, v);
        v.findViewById(com.rendatro.R.id.button_add).setOnClickListener(v1 -> onAddClicked(v1));
        loadPlaylists();
        return v;
    }

    private void onAddClicked(View v) {
        // When the check returns false, nothing happens.
        if (ProVersionUtil.checkCanCreatePlaylist(getActivity())) {
            new PlaylistEditDialog()
                    .showCreate(getActivity())
                    .onSuccess(task -> onPlaylistCreated(task));
        }
    }

    /**
     * onSuccess runs only when creation succeeds; the reload makes the new playlist appear.
     */
    private Object onPlaylistCreated(Task task) throws Exception {
        loadPlaylists();
        return null;
    }


    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Activity activity;
        public List<Playlist> playlists;
        public Action1<Playlist> onClicked;

        public MyAdapter(Activity activity, List<Playlist> playlists) {
            this.activity = activity;
            this.playlists = playlists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.rendatro.R.layout.item_playlist, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            Playlist playlist = playlists.get(position);
            // A null title shows as "*".
            vh.text_title.setText(playlist.title == null ? "*" : playlist.title);
            // For example, three medias show as "3 items".
            vh.text_desc.setText(playlist.medias.size() + " items");
            vh.button_options.setImageResource(com.rendatro.R.drawable.baseline_playlist_add_check_black_36dp);
            // Only the options button, not the whole row, picks the playlist.
            vh.button_options.setOnClickListener(v -> handleItemClick(playlist, v));
        }


        private void handleItemClick(Playlist playlist, View v) {
            if (onClicked != null)
                onClicked.call(playlist);
        }


        @SuppressLint("RestrictedApi")
        private void showPopupMenu(View view, Playlist playlist) {
            MenuBuilder menuBuilder = new MenuBuilder(view.getContext());
            MenuPopupHelper optionsMenu = new MenuPopupHelper(view.getContext(), menuBuilder, view );
            optionsMenu.setForceShowIcon(true);

            // Inflate the menu from xml
            new SupportMenuInflater(view.getContext()).inflate(com.rendatro.R.menu.menu_item_playlist, menuBuilder);
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    item.getItemId();

                    return true;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });

            optionsMenu.show();
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return playlists == null ? 0 : this.playlists.size();
        }


        public final class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(lib.videoview.R.id.text_title)
            TextView text_title;

            @BindView(com.rendatro.R.id.text_desc)
            TextView text_desc;

            @BindView(com.rendatro.R.id.button_options)
            ImageButton button_options;


            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * The continuation runs on the UI thread because onPlaylistsLoaded sets up the RecyclerView.
     */
    void loadPlaylists() {
        Playlist.getAllFull()
                .continueWith(
                        task -> onPlaylistsLoaded(task),
                        Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Each load replaces both the list and the adapter.
     */
    private Object onPlaylistsLoaded(Task task) throws Exception {
        this.playlists = (List<Playlist>) task.getResult();
        this.adapter = new MyAdapter(getActivity(), this.playlists);
        adapter.onClicked = playlist -> addMediaToPlaylist(playlist);


        this.recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recycler_view.setAdapter(adapter);
        return null;
    }

    private void addMediaToPlaylist(Playlist playlist) {
        // Compares ids so that the player's live playlist is changed in memory. The media goes in
        // at index size(), which is the end: a playlist of 4 gets it at index 4.
        if (playlist._id.equals(Player.playlist.id())) {
            PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, media, Player.playlist.medias().size());
        } else {
            PlaylistManager.INSTANCE.appendMedia(playlist._id, media);
        }

        Utils.toast(getContext(), "added to playlist");
        // Closes the picker after any successful pick.
        dismiss();
    }
}
