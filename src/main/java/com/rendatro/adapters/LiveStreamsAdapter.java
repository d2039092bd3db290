/*
 * Shows media as RecyclerView rows built from a layout chosen by the caller, and supports drag
 * reordering through the item-touch helper interface. Each bind picks a fallback thumbnail icon by
 * content type and applies a rounded background and a theme-colored title. It then sets a tap
 * handler that posts an event to open the item's link, and recolors the row if the item is in the
 * player queue. Moves swap entries in the backing list in place. The drop is forwarded to
 * onItemDrop.
 */
package com.rendatro.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;
import com.rendatro.core.ThumbnailCache;
import com.rendatro.db.Media;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.utils.BottomSheetUtil;

import java.util.Collections;
import java.util.List;

import lib.external.dragswipelistview.ItemTouchHelperAdapter;
import lib.external.dragswipelistview.OnStartDragListener;
import lib.imedia.IMedia;
import lib.player.Player;
import lib.theme.Theme;
import lib.utils.ContentTypeResolver;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.functions.Action2;

public class LiveStreamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    public Action1<Media> onPlay;
    public Action2<Integer, Integer> onItemDrop;
    Activity activity;
    /**
     * Kept by reference, so onItemMove reorders the caller's own list. setMedias replaces this
     * list without any notify call.
     */
    List<? extends IMedia> medias;
    int layoutResId;
    private OnStartDragListener dragListener;

    public LiveStreamsAdapter(Activity activity, List<IMedia> medias, int layoutResId, OnStartDragListener listener) {
        this.activity = activity;
        this.medias = medias;
        this.layoutResId = layoutResId;
        this.dragListener = listener;
    }

    public LiveStreamsAdapter(Activity activity, List<IMedia> medias, int layoutResId) {
        this.activity = activity;
        this.medias = medias;
        this.layoutResId = layoutResId;
    }

    public void setMedias(List<? extends IMedia> medias) {
        this.medias = medias;
    }

    /**
     * Swaps the entries at the two positions in the backing list, tells the view about the move,
     * and returns true to accept it. A position outside the list makes Collections.swap throw.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(this.medias, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {
        // With no onItemDrop callback set, the drop is ignored.
        if (this.onItemDrop != null)
            onItemDrop.call(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        // The cast assumes every entry is a Media; any other IMedia implementation throws
        // ClassCastException here.
        final Media item = (Media) medias.get(position);

        // This is the fallback icon passed to the thumbnail loader. It is an album icon by default
        // and an antenna icon when the item's type is a live stream.
        int iconResId = R.drawable.ic_album_white_24dp;

        if (ContentTypeResolver.isLiveStream(item.type()))
            iconResId = R.drawable.ic_settings_input_antenna_black_24dp;

        ThumbnailCache.loadImageView(item, vh.image_thumbnail, iconResId);

        Drawable bg = vh.itemView.getContext().getResources().getDrawable(R.drawable.bg_round);
        vh.itemView.setBackground(bg);

        vh.itemView.setOnClickListener(v -> openMediaInfo(item, v));

        vh.text_title.setText(item.title);
        vh.text_title.setTextColor(Theme.getThemeColor(vh.itemView.getContext(), R.attr.colorPrimary));


        // A view holds only one click listener, so this replaces the media-info handler set above.
        // A tap therefore posts a GoToBrowserEvent carrying the item's link.
        vh.itemView.setOnClickListener(v -> openInBrowser(item, v));

        // Queued items override the rounded background. While the player is playing, the title
        // turns white on the theme's primary color; otherwise the row gets a light gray
        // background. A recycled row loses these colors because every bind first reapplies the
        // rounded background and the themed title color.
        if (Player.isQueued(item.id())) {

            if (Player.IsPlaying()) {
                vh.text_title.setTextColor(vh.itemView.getContext().getResources().getColor(R.color.white));
                vh.itemView.setBackgroundColor(Theme.getThemeColor(vh.itemView.getContext(), R.attr.colorPrimary));
            } else
                vh.itemView.setBackgroundColor(vh.itemView.getContext().getResources().getColor(R.color.holo_gray_light));
        }

    }

    private void openMediaInfo(Media item, View v) {
        BottomSheetUtil.openMediaInfo(activity, item);
    }

    private static void openInBrowser(Media item, View v) {
        // Posts to the default EventBus; the navigation itself is done by whichever subscriber
        // handles GoToBrowserEvent.
        EventBus.getDefault().post(new GoToBrowserEvent(item.link));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return medias == null ? 0 : medias.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The title and thumbnail ids come from the video library's R class and the play button id
         * from the app's. The generated binding requires all three.
         */
        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;
        @BindView(lib.videoview.R.id.image_thumbnail)
        ImageView image_thumbnail;
        @BindView(R.id.button_play)
        ImageView button_play;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
