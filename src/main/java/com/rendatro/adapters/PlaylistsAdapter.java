/*
 * Shows Playlist records in a RecyclerView, one item_playlist row each, with the title and the
 * number of its medias. Binding attaches click handlers that pass the row's playlist to the
 * optional onClicked and onOptions callbacks, which the owner assigns after construction. It also
 * highlights the row whose id matches the player's current playlist.
 */
package com.rendatro.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;
import com.rendatro.db.Playlist;

import java.util.List;

import lib.player.Player;

import rx.functions.Action1;
import rx.functions.Action2;

public class PlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, and a null list shows as zero rows.
     */
    public List<Playlist> playlists;

    public Action2<View, Playlist> onOptions;

    public Action1<Playlist> onClicked;
    Activity activity;

    public PlaylistsAdapter(Activity a, List<Playlist> m) {
        activity = a;
        playlists = m;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Playlist item = playlists.get(position);
        // A playlist with no title shows "*" so the row is never left empty.
        holder.text_title.setText(item.title == null ? "*" : item.title);
        holder.text_desc.setText(item.medias.size() + " items");
        holder.button_options.setOnClickListener((view) -> onOptionsClicked(item, view));
        holder.itemView.setOnClickListener(view -> onPlaylistClicked(item, view));

        // Apply styling
        holder.itemView.setBackground(holder.itemView.getContext().getResources()
                .getDrawable(R.drawable.bg_round));

        // Rows are recycled, so the rounded background is reset on every bind before this test;
        // without the reset, a row once shown as current would keep the gray color.
        // Player.playlist and its id can both be null, hence the checks before equals.
        if (Player.playlist != null && Player.playlist.id() != null
                && Player.playlist.id().equals(item._id)) {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.holo_gray_light));
        }
    }

    /**
     * Callbacks are read at click time, so ones assigned after binding still work, and an unset
     * callback makes the click do nothing.
     */
    private void onOptionsClicked(Playlist item, View view) {
        if (onOptions != null) {
            onOptions.call(view, item);
        }
    }

    private void onPlaylistClicked(Playlist item, View view) {
        if (onClicked != null) {
            onClicked.call(item);
        }
    }

    @Override
    public int getItemCount() {
        return (playlists == null) ? 0 : playlists.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;

        @BindView(R.id.text_desc)
        TextView text_desc;

        @BindView(R.id.button_options)
        ImageButton button_options;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
