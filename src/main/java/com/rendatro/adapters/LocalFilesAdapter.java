/*
 * Lists media items as rows of item_local_files_group. Each row gets its title and a thumbnail
 * loaded through ThumbnailCache, with a generic item icon as fallback. A click handler is attached
 * only when onSelected is non-null at bind time, and it passes the tapped item to that callback.
 */
package com.rendatro.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;
import com.rendatro.core.ThumbnailCache;
import com.rendatro.db.Media;

import java.util.ArrayList;
import java.util.List;

import lib.imedia.IMedia;

import rx.functions.Action1;

public class LocalFilesAdapter extends RecyclerView.Adapter<LocalFilesAdapter.LocalFilesViewHolder> {

    public Action1<IMedia> onSelected;
    List<IMedia> items = new ArrayList<>();

    public LocalFilesAdapter(List<IMedia> items) {
        this.items = items;
    }

    @Override
    public LocalFilesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_local_files_group, parent, false);
        return new LocalFilesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LocalFilesViewHolder holder, int position) {
        final IMedia m = items.get(position);

        // A null entry returns early, so the holder keeps the title, thumbnail and listener from
        // its previous bind.
        if (m == null)
            return;

        holder.text_title.setText(m.title());

        // When onSelected is null, no listener is set here. A recycled row may still carry one
        // from an earlier bind.
        if (onSelected != null)
            holder.itemView.setOnClickListener(v -> selectMedia(m, v));

        // Clearing first drops the image left from the row's previous item before the cache loads
        // this one.
        holder.image_thumbnail.setImageDrawable(null);
        // The cast assumes every entry is a Media; other IMedia types throw ClassCastException.
        ThumbnailCache.loadImageView((Media) m, holder.image_thumbnail, R.drawable.ic_item);
    }

    private void selectMedia(IMedia m, View v) {
        onSelected.call(m);
    }

    /**
     * Titles longer than three characters are uppercased and cut to three; shorter ones come back
     * unchanged and not uppercased. For example, "movies" gives "MOV" and "tv" stays "tv". A null
     * title throws.
     */
    String abbreviate(String title) {
        if (title.length() > 3)
            return title.toUpperCase().substring(0, 3);

        return title;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final class LocalFilesViewHolder extends RecyclerView.ViewHolder {
        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;
        @Nullable
        @BindView(R.id.button_play)
        ImageButton button_play;
        @BindView(lib.videoview.R.id.image_thumbnail)
        ImageView image_thumbnail;
        @BindView(R.id.text_letter)
        TextView text_letter;

        public LocalFilesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
