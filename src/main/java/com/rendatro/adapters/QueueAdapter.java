/*
 * Displays Media items in a RecyclerView using a row layout the caller picks, and supports drag
 * reordering and swipe dismissal through ItemTouchHelperAdapter. Each bind fills the thumbnail,
 * title, source text, progress, duration and status badges from the Media and from the Player's
 * queued and playing state. Clicks go to a browser event, a media-info sheet, the onPlay callback
 * or a popup options menu. A drop hands its positions to onItemDrop, and a dismissal hands its
 * item to onItemDismiss.
 */
package com.rendatro.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;
import com.rendatro.core.PlaylistManager;
import com.rendatro.core.ThumbnailCache;
import com.rendatro.db.History;
import com.rendatro.db.HttpRequestNotOk;
import com.rendatro.db.Media;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.fragments.CustomSubtitleFragment;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.BottomSheetUtil;
import com.rendatro.utils.PlayUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lib.external.dragswipelistview.ItemTouchHelperAdapter;
import lib.external.dragswipelistview.OnStartDragListener;
import lib.player.Player;
import lib.player.PlayerUtils;
import lib.theme.Theme;
import lib.utils.ContentTypeResolver;
import lib.utils.UriUtil;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.functions.Action2;

public class QueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ItemTouchHelperAdapter {

    /**
     * Shared by every adapter instance: maps a URL to a Date that canCheckUrl uses to hold back
     * repeat checks for ten seconds.
     */
    static ConcurrentHashMap<String, Date> timestamps = new ConcurrentHashMap<>();
    /**
     * This is the caller's own list object, so the swaps and removals made here change it
     * directly.
     */
    public List<Media> medias;
    int layoutId;
    @Nullable
    public Action2<Integer, Integer> onItemDrop;
    /**
     * onItemDismiss receives the media at a swiped position or the one removed from the menu;
     * onPlay receives the row's media when its play button is pressed.
     */
    @Nullable
    public Action1<Media> onItemDismiss, onPlay;
    /**
     * Null when the adapter is built with the three-argument constructor; thumbnails then get no
     * touch listener and cannot start a drag.
     */
    @Nullable
    private OnStartDragListener dragListener;
    Activity activity;

    public QueueAdapter(Activity a, List<Media> m, int id, OnStartDragListener dragListen) {
        activity = a;
        medias = m;
        layoutId = id;
        dragListener = dragListen;
    }

    public QueueAdapter(Activity a, List<Media> m, int id) {
        activity = a;
        medias = m;
        layoutId = id;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must issue a
     * notify call for the change to show.
     */
    public void setMedias(List<Media> m) {
        medias = m;
    }

    /**
     * Swaps the two elements first and then tells the RecyclerView, so the list order and the
     * displayed order match; returning true accepts the move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(medias, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {
        if (onItemDrop != null) {
            onItemDrop.call(fromPosition, toPosition);
        }
    }

    /**
     * Announces the removal but never removes the element itself. The callback gets the media
     * still stored at that position, and the bounds check skips the callback when the position is
     * past the end, for example position 3 in a list of 3.
     */
    @Override
    public void onItemDismiss(int position) {

        notifyItemRemoved(position);

        if (onItemDismiss != null
                && medias.size() > 0 && medias.size() > position) {
            onItemDismiss.call(medias.get(position));
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new QueueViewHolder(view);
    }

    /**
     * Fills one row. Holders are recycled, so every visual property that can change is set on each
     * call, and a row never keeps state from the media it showed before. It returns early and
     * leaves the row as it was for a foreign holder type, a position past the list end, or a media
     * without a uri.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof QueueViewHolder)) {
            return;
        }
        if (position >= medias.size()) {
            return;
        }

        Media item = medias.get(position);
        if (item == null || item.uri == null) {
            return;
        }

        QueueViewHolder queueHolder = (QueueViewHolder) holder;
        Resources res = queueHolder.itemView.getResources();

        // The type icon is set first so the row shows something before ThumbnailCache handles the
        // image, and the same icon is passed to it as the fallback.
        queueHolder.image_thumbnail.setImageResource(ContentTypeResolver
                .isVideo(item.type()) ? R.drawable.ic_videocam_black_24dp : R.drawable.ic_audiotrack_black_24dp);

        ThumbnailCache.loadImageView(item, queueHolder.image_thumbnail, ContentTypeResolver
                .isVideo(item.type())
                ? R.drawable.ic_videocam_black_24dp
                : R.drawable.ic_audiotrack_black_24dp);

        queueHolder.itemView.setBackground(queueHolder.itemView.getContext().getResources().getDrawable(R.drawable.bg_round));

        queueHolder.itemView.setOnLongClickListener(
                v -> onLongClick(item, v));

        // Remote media posts its link to the browser through an EventBus event. Local files open
        // the media-info sheet, the same sheet a long press opens for any row.
        if (!item.isLocal()) {
            queueHolder.itemView.setOnClickListener(
                    v -> openInBrowser(item, v));
        } else {
            queueHolder.itemView.setOnClickListener(
                    v -> showMediaInfo(item, v));
        }

        queueHolder.text_title.setText(item.title);
        // The title color is reset to the theme primary because a recycled row may still carry the
        // white used for the playing item.
        queueHolder.text_title.setTextColor(Theme.getThemeColor(queueHolder.itemView.getContext(), R.attr.colorPrimary));

        // Local items show their path with the emulated-storage prefix removed, so
        // /storage/emulated/0/Movies/a.mp4 shows as /Movies/a.mp4. Other non-YouTube items show
        // the host plus the description, and YouTube items show nothing.
        if (item.isLocal()) {
            queueHolder.text_desc.setText(item.id()
                    .replace("/storage/emulated/0", ""));
        } else if (!item.isYouTube()) {
            queueHolder.text_desc.setText(UriUtil.parseHost(item.id()) + " " +
                    ((item.description == null) ? "" : item.description));
        } else {
            queueHolder.text_desc.setText("");
        }

        queueHolder.button_play.setOnClickListener((view) -> onPlayClicked(item, view));

        if (queueHolder.button_options != null) {
            queueHolder.button_options.setOnClickListener((view) -> onOptionsClicked(item, view));
        }

        if (dragListener != null && queueHolder.image_thumbnail != null) {
            // Start a drag whenever the handle view is touched
            queueHolder.image_thumbnail.setOnTouchListener((v, event) -> onThumbnailTouch(queueHolder, v, event));
        }

        // Queued rows turn gray, and a playing row is recolored by the next check, so playing
        // takes precedence when both apply.
        if (Player.isQueued(item.id())) {
            queueHolder.itemView.setBackgroundColor(queueHolder.itemView.getContext().getResources().getColor(R.color.holo_gray_light));
        }

        if (Player.IsPlaying(item.id())) {
            queueHolder.text_title.setTextColor(queueHolder.itemView.getContext().getResources().getColor(R.color.white));
            queueHolder.itemView.setBackgroundColor(Theme.getThemeColor(queueHolder.itemView.getContext(), R.attr.colorPrimary));
        }

        // Percent watched: position 30000 with duration 120000 gives 0.25 * 100 = 25. Items never
        // started are set to 0 so recycled rows lose their old progress.
        if (item.position() > 0) {
            queueHolder.progress.setProgress((int) ((item.position() * 1.0 / item.duration()) * 100));
        } else {
            queueHolder.progress.setProgress(0);
        }

        // An unknown duration hides the label with INVISIBLE rather than GONE, so the row keeps
        // its space.
        if (item.duration() > 0) {
            queueHolder.text_chrono.setText(PlayerUtils.formatPlayTime(item.duration()));
            queueHolder.text_chrono.setVisibility(View.VISIBLE);
        } else {
            queueHolder.text_chrono.setVisibility(View.INVISIBLE);
        }

        queueHolder.text_chrono.setTextColor(queueHolder.itemView.getContext().getResources().getColor(android.R.color.holo_green_light));


        // Hidden by default and shown by whichever branch applies; a remote item whose quality
        // falls outside 0 to 5 stays hidden.
        queueHolder.image_status.setVisibility(View.INVISIBLE);

        if (!item.isLocal()) {
            queueHolder.image_status.setImageDrawable(res.getDrawable((item.isOnline) ? R.drawable.ic_status_green
                    : R.drawable.ic_status_yellow));
            queueHolder.image_status.setVisibility(View.VISIBLE);

            // Quality picks the badge: 4 and 5 green, 3 yellow, 2 gray, 1 white, 0 red. This
            // replaces the drawable set from isOnline just above.
            switch (item.quality) {
                case 5:
                    queueHolder.image_status.setImageResource(R.drawable.ic_status_green);
                    break;
                case 4:
                    queueHolder.image_status.setImageResource(R.drawable.ic_status_green);
                    break;

                case 3:
                    queueHolder.image_status.setImageResource(R.drawable.ic_status_yellow);
                    break;

                case 2:
                    queueHolder.image_status.setImageResource(R.drawable.ic_status_gray);
                    break;

                case 1:
                    queueHolder.image_status.setImageResource(R.drawable.ic_status_white);
                    break;

                case 0:
                    queueHolder.image_status.setImageResource(R.drawable.ic_status_red);
                    break;

                default:
                    queueHolder.image_status.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            queueHolder.image_status.setImageDrawable(res.getDrawable(R.drawable.ic_status_green));
            queueHolder.image_status.setVisibility(View.VISIBLE);
        }


        // The subtitle icon shows only when the media has a subtitle and
        // AppUtils.shouldAllowSubTitle() allows it; layouts without this view skip the step.
        if (queueHolder.image_subtitle != null) {
            queueHolder.image_subtitle.setVisibility((item.subTitle == null || !AppUtils.shouldAllowSubTitle() ? View.INVISIBLE : View.VISIBLE));
        }
    }

    private boolean onLongClick(Media item, View v) {

        BottomSheetUtil.openMediaInfo(activity, item);

        return true;
    }

    private static void openInBrowser(Media item, View view) {
        EventBus.getDefault().post(new GoToBrowserEvent(item.link));
    }

    private void showMediaInfo(Media item, View v) {
        BottomSheetUtil.openMediaInfo(activity, item);
    }

    private void onPlayClicked(Media item, View view) {
        if (onPlay != null) {
            onPlay.call(item);
        }
    }

    private void onOptionsClicked(final Media item, View view) {
        showOptionsMenu(view, item);
    }

    /**
     * Only ACTION_DOWN starts the drag, and later move and up events are ignored. Returning false
     * leaves the event unconsumed, so normal touch handling continues.
     */
    private boolean onThumbnailTouch(QueueViewHolder queueHolder, View v, MotionEvent event) {

        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            dragListener.onStartDrag(queueHolder);
        }

        return false;

    }

    /**
     * A URL stamped in timestamps within the last ten seconds returns false without any check, and
     * older or unstamped URLs go to HttpRequestNotOk.isOk. For a stamp at 100000 ms and a call at
     * 105000 ms, the cutoff is 95000, which is not past the stamp, so the answer is false.
     */
    boolean canCheckUrl(String url) {
        if (timestamps.containsKey(url)) {
            long diff = Calendar.getInstance().getTimeInMillis() - 10000;

            if (diff > timestamps.get(url).getTime()) {
                return HttpRequestNotOk.isOk(url);
            } else {
                return false;
            }
        }

        return HttpRequestNotOk.isOk(url);
    }


    /**
     * MenuBuilder and MenuPopupHelper are restricted support-library classes, hence the lint
     * suppression; they allow setForceShowIcon to show item icons in the popup.
     */
    @SuppressLint("RestrictedApi")
    private void showOptionsMenu(View v, final Media media) {

        final MenuBuilder menuBuilder = new MenuBuilder(
                v.getContext());
        MenuPopupHelper optionsMenu = new MenuPopupHelper(v.getContext(),
                menuBuilder, v);
        optionsMenu.setForceShowIcon(true);

        MenuInflater inflater = new SupportMenuInflater(v.getContext());
        inflater.inflate(R.menu.menu_item_queue, menuBuilder);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder,
                                              MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.action_remove_subtitle:
                        removeSubtitle(media);
                        break;

                    case R.id.action_set_subtitle:
                        showSubtitleDialog(media);
                        break;

                    case R.id.action_share:
                        Intent shareIntent = AppUtils
                                .createShareIntent(media);
                        v.getContext().startActivity(shareIntent);
                        break;

                    // The callback runs while the media is still in the list, and the removal
                    // afterwards is by object, not by position.
                    case R.id.action_remove:

                        if (onItemDismiss != null) {
                            onItemDismiss.call(media);
                        }

                        medias.remove(media);


                        break;

                    case R.id.action_play_phone:
                        PlayUtil.playLocally(activity, media);
                        break;

                    case R.id.action_stream_phone:
                        PlayUtil.openPickerAndPlay(activity, media, true);
                        break;

                    case R.id.action_info:
                        BottomSheetUtil.openMediaInfo(activity, media);
                        break;

                    // Marks the media unwatched both in memory and in History, then redraws every
                    // row so its progress bar drops to 0.
                    case R.id.action_set_unplayed:
                        media.position(0);
                        History.save(media.id(), 0);
                        notifyDataSetChanged();
                        break;

                    case R.id.action_open_with:
                        Utils.openWith(activity, media.uri, media.type);
                        break;

                    case R.id.action_add_to_playlist:
                        PlaylistManager.INSTANCE.showAddToPlaylist(activity, media);
                        break;

                }
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {

            }
        });

        // Both subtitle actions stay hidden unless AppUtils.shouldAllowSubTitle() returns true,
        // the same rule the rows use for the subtitle icon.
        menuBuilder.findItem(R.id.action_set_subtitle).setVisible(AppUtils.shouldAllowSubTitle());
        menuBuilder.findItem(R.id.action_remove_subtitle).setVisible(AppUtils.shouldAllowSubTitle());

        optionsMenu.show();

    }

    /**
     * Requires the adapter's activity to be an AppCompatActivity; any other Activity makes this
     * cast throw ClassCastException.
     */
    void showSubtitleDialog(Media media) {
        DialogFragment dialog = CustomSubtitleFragment.newInstance(media.id());
        dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "SubtitleFragment");
    }

    /**
     * Clears and saves the subtitle and redraws that row so its icon hides. When this media is
     * queued in the player, it also clears the player's subtitle.
     */
    void removeSubtitle(Media media) {
        media.subTitle = null;
        media.save();
        notifyItemChanged(medias.indexOf(media));

        if (Player.isQueued(media.id())) {
            Player.setSubtitle(null);
        }
    }

    @Override
    public int getItemCount() {
        return (medias == null) ? 0 : medias.size();
    }

    public static final class QueueViewHolder extends RecyclerView.ViewHolder {

        @BindView(lib.videoview.R.id.image_thumbnail)
        ImageView image_thumbnail;

        @BindView(R.id.image_status)
        ImageView image_status;

        @Nullable
        @BindView(R.id.image_subtitle)
        ImageView image_subtitle;

        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;

        @BindView(R.id.text_desc)
        TextView text_desc;

        @Nullable
        @BindView(R.id.button_options)
        ImageButton button_options;

        @BindView(R.id.progress)
        ProgressBar progress;

        @BindView(R.id.text_chrono)
        TextView text_chrono;

        @BindView(R.id.button_play)
        ImageButton button_play;

        public QueueViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
