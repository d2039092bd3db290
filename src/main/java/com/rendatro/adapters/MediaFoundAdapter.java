/*
 * Renders a list of found media as rows of item_media_found and wires each row's buttons to
 * playback, download and a popup menu of queue and host actions. Binding fills the title, host,
 * description, a quality status dot and a type icon. bindActionButtons then chooses between a
 * warning path and the normal play/options path. Play and download go back to the owner through
 * the onPlay and onDownload callbacks, which are skipped when null. The menu and the warning
 * dialog act directly through playlist, play and fragment helpers on the held activity.
 */
package com.rendatro.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.PlaylistManager;
import com.rendatro.db.HttpRequestNotOk;
import com.rendatro.db.Media;
import com.rendatro.events.QueueAddedEvent;
import com.rendatro.fragments.BlockHostsFragment;
import com.rendatro.utils.BottomSheetUtil;
import com.rendatro.utils.DownloadUtil;
import com.rendatro.utils.PlayUtil;
import com.rendatro.utils.PlaylistUtil;

import java.util.List;

import lib.player.fragments.HostQualityTestFragment;
import lib.theme.Theme;
import lib.utils.ContentTypeResolver;
import lib.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class MediaFoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Action1<Media> onDownload;
    public Action1<Media> onPlay;
    /**
     * Must be non-null, because getItemCount calls size() on it with no null check.
     */
    List<Media> medias;
    Activity activity;

    public MediaFoundAdapter(Activity activity, List<Media> medias) {
        this.medias = medias;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_found, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        final Media item = medias.get(position);

        // Tapping the row body opens the media info bottom sheet for this item.
        vh.itemView.setOnClickListener(v -> openMediaInfo(item, v));

        // Items flagged extract get their title underlined by wrapping it in an HTML u tag.
        if (item.extract)
            vh.text_title.setText(Html.fromHtml("<u>" + item.title + "</u>"));
        else
            vh.text_title.setText(item.title);
        vh.text_title.setTextColor(Theme.getThemeColor(vh.itemView.getContext(), R.attr.colorPrimary));
        // For YouTube items the host is blanked. text_desc is set again just below for every item,
        // so it always ends up showing the description or the type.
        if (item.isYouTube()) {
            vh.text_host.setText("");
            vh.text_desc.setText("");
        } else
            vh.text_host.setText(UriUtil.parseHost(item.id()));

        // Falls back to the raw type field when there is no description.
        vh.text_desc.setText(item.description == null ? item.type : item.description);

        vh.image_status.setVisibility(View.VISIBLE);
        // Quality maps to a colored dot: 0 red, 1 white, 2 gray, 3 yellow, and 4 or 5 green. Any
        // other value hides the dot. The VISIBLE call above undoes a hide left by an earlier bind
        // of a recycled row.
        switch (item.quality) {
            case 0:
                vh.image_status.setImageResource(R.drawable.ic_status_red);
                break;
            case 1:
                vh.image_status.setImageResource(R.drawable.ic_status_white);
                break;
            case 2:
                vh.image_status.setImageResource(R.drawable.ic_status_gray);
                break;
            case 3:
                vh.image_status.setImageResource(R.drawable.ic_status_yellow);
                break;
            case 4:
                vh.image_status.setImageResource(R.drawable.ic_status_green);
                break;
            case 5:
                vh.image_status.setImageResource(R.drawable.ic_status_green);
                break;
            default:
                vh.image_status.setVisibility(View.GONE);
                break;
        }

        bindActionButtons(vh.button_play, vh.button_options, item);

        vh.button_stream_by_phone.setOnClickListener(v -> streamByPhone(item, v));

        // The placeholder icon depends on type: video types get a camera icon and everything else
        // an audio icon.
        int resId;
        if (ContentTypeResolver.isVideo(item.type()))
            resId = R.drawable.ic_videocam_black_24dp;
        else
            resId = R.drawable.ic_audiotrack_black_24dp;

        vh.image_thumbnail.setImageResource(resId);

        if (item != null) {
            HttpRequestNotOk.isOk(item.uri);

        }
    }

    private void openMediaInfo(Media item, View v) {
        BottomSheetUtil.openMediaInfo(activity, item);
    }

    private void streamByPhone(Media m, View v) {
        PlayUtil.openPickerAndPlay(activity, m, true);
    }

    /**
     * The play icon is reset on every bind so a recycled row does not keep the warning icon. When
     * AppOptions exists and flags the uri, play opens the warning dialog and the options button is
     * hidden. Otherwise options is shown again and play calls onPlay. Downloadable items turn
     * options into a download button, while others open the popup menu.
     */
    void bindActionButtons(ImageButton button_play, ImageButton button_options, final Media item) {
        button_play.setImageResource(R.drawable.ic_media_play_light);

        if (App.AppOptions != null && App.AppOptions.shouldWarn(item.uri)) {
            button_play.setImageResource(R.drawable.ic_warn);
            button_play.setOnClickListener(v -> showIncompatibleWarning(item, v));
            button_options.setVisibility(View.GONE);
        } else {
            button_options.setVisibility(View.VISIBLE);

            button_play.setOnClickListener(v -> play(item, v));

            if (DownloadUtil.isDownloadable(item)) {
                button_options.setImageResource(R.drawable.ic_download);
                button_options.setOnClickListener(v -> download(item, v));
            } else {
                button_options.setOnClickListener(v -> onMenuRequested(item, v));
            }
        }
    }

    /**
     * The dialog offers two choices. "Try Play" passes the item to onPlay as the play button
     * would, and "Play Locally" hands it to PlayUtil.playLocally.
     */
    private void showIncompatibleWarning(Media item, View v) {
        new MaterialDialog
                .Builder(activity)
                .icon(activity.getResources().getDrawable(R.drawable.ic_warn))
                .title("Incompatible Format")
                .content(String.format("The host: %s has known problems playing this format. Please choose another server.", UriUtil.parseHost(item.uri)))
                .negativeText("Try Play")
                .onNegative((dialog, which) -> playAnyway(item, dialog, which))
                .positiveText("Play Locally").positiveColorRes(R.color.holo_green_dark)
                .onPositive((dialog, which) -> playLocally(item, dialog, which))
                .show();

    }

    private void playAnyway(Media item, MaterialDialog dialog, DialogAction action) {
        if (onPlay != null)
            onPlay.call(item);
    }

    private void playLocally(Media item, MaterialDialog dialog, DialogAction action) {
        PlayUtil.playLocally(activity, item);
    }

    private void play(Media item, View v) {

        if (onPlay != null)
            onPlay.call(item);
    }

    private void download(Media item, View v) {

        if (onDownload != null)
            onDownload.call(item);
    }

    private void onMenuRequested(final Media item, final View anchor) {
        showMenu(anchor, item);
    }

    /**
     * Builds a popup from menu_item_found anchored to the options button, with icons forced
     * visible. These support-library menu classes are restricted API, which is the lint warning
     * the annotation silences.
     */
    @SuppressLint("RestrictedApi")
    private void showMenu(final View button, final Media m) {
        final MenuBuilder menuBuilder = new MenuBuilder(button.getContext());
        final MenuPopupHelper menuHelper = new MenuPopupHelper(button.getContext(), menuBuilder, button);
        menuHelper.setForceShowIcon(true);

        MenuInflater inflater = new SupportMenuInflater(button.getContext());
        inflater.inflate(R.menu.menu_item_found, menuBuilder);

        // The play-on-phone entry is shown only on API levels above 19.
        menuBuilder.findItem(R.id.action_play_phone).setVisible(Build.VERSION.SDK_INT > 19);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
                // Each of the three queue actions adds the item and then posts QueueAddedEvent.
                // Block host and test host open dialog fragments built from the item id; these
                // cast the activity to AppCompatActivity, which throws if it is not one. Every
                // selection returns true, marking it handled.
                switch (menuItem.getItemId()) {
                    case R.id.action_queue_first:
                        PlaylistUtil.queueFirst(m);
                        EventBus.getDefault().post(new QueueAddedEvent(m));
                        break;
                    case R.id.action_queue_last:
                        PlaylistUtil.queueLast(m);
                        EventBus.getDefault().post(new QueueAddedEvent(m));
                        break;
                    case R.id.action_queue_next:
                        PlaylistUtil.queueNext(m);
                        EventBus.getDefault().post(new QueueAddedEvent(m));
                        break;
                    case R.id.action_block_host:
                        new BlockHostsFragment(m.id()).show(((AppCompatActivity) activity).getSupportFragmentManager(), "BlockHostsFragment");
                        break;
                    case R.id.action_add_to_playlist:
                        PlaylistManager.INSTANCE.showAddToPlaylist(activity, m);
                        break;
                    case R.id.action_test_host:
                        new HostQualityTestFragment(m.id()).show(((AppCompatActivity) activity).getSupportFragmentManager(), "HostQualityTestFragment");
                        break;
                    case R.id.action_play_phone:
                        PlayUtil.playLocally(activity, m);
                        break;
                }
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {

            }
        });

        menuHelper.show();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if medias is null.
        return medias.size();
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(lib.videoview.R.id.image_thumbnail)
        ImageView image_thumbnail;

        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;

        @BindView(com.smart.tv.xbox.plus.free.R.id.text_host)
        TextView text_host;

        @BindView(R.id.text_desc)
        TextView text_desc;

        @BindView(R.id.button_play)
        ImageButton button_play;

        @BindView(R.id.button_stream_by_phone)
        ImageButton button_stream_by_phone;

        @BindView(R.id.button_options)
        ImageButton button_options;

        @BindView(R.id.image_status)
        ImageView image_status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
