/*
 * Lists saved bookmarks as rows with a rounded thumbnail, a title and a remove button, and
 * inherits ad placement from AdsAdapter. Tapping a row posts a GoToBrowserEvent for its URL. When
 * the free-version limit applies, the user is first offered a rewarded video. Removing asks for
 * confirmation, passes the URL to onRemoved, deletes the stored bookmark and refreshes the list.
 */
package com.rendatro.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.ThumbnailCache;
import com.rendatro.db.Bookmark;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.utils.ProVersionUtil;

import java.util.Calendar;
import java.util.List;

import lib.theme.Theme;
import lib.thumbnail.Thumbnail;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BookmarksAdapter extends AdsAdapter {

    /**
     * Shared with the caller and changed in place when a bookmark is removed.
     */
    public List<Bookmark> bookmarks;
    /**
     * Optional; it receives the URL of a bookmark just before that bookmark is deleted.
     */
    public Action1<String> onRemoved;

    public BookmarksAdapter(Activity activity, List<Bookmark> bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        Bookmark bookmark = bookmarks.get(position);

        // Loads the cached image for the bookmark's URL, with the star drawable passed as the
        // default.
        Thumbnail.loadRounded(
                ThumbnailCache.getCachedImageUri(bookmark.url),
                R.drawable.ic_star,
                viewHolder.image_thumbnail
                );
        viewHolder.itemView.setBackground(
                viewHolder.itemView.getContext().getResources().
                        getDrawable(R.drawable.bg_round));

        viewHolder.text_title.setText(bookmark.title);
        viewHolder.text_title.setTextColor(Theme.getThemeColor(viewHolder.itemView.getContext(), R.attr.colorPrimary));

        // Listeners are set on every bind, so a recycled row always acts on its current bookmark.
        viewHolder.itemView.setOnClickListener((v) ->
                this.onItemClicked(bookmark, v));

        viewHolder.button_remove.setOnClickListener((v) ->
                this.onRemoveClicked(bookmark, v));

        // AdsAdapter then adds or clears the ad slot in this row.
        super.onBindViewHolder(holder, position);
    }

    private void onItemClicked(Bookmark bookmark, View v) {
        // When canUseBookmark refuses, the user is asked to watch a rewarded ad, and the
        // continuation opens the bookmark only if the ad was watched.
        if (ProVersionUtil.canUseBookmark())
            EventBus.getDefault().post(new GoToBrowserEvent(bookmark.url));
        else {
            AdsUtil.askForRewardedAd(activity,
                    "Free version can only have 1 bookmark." +
                            " You can remove bookmarks or watch a video ad to continue." +
                            " Thanks for supporting this app.",
                    true)
                    .continueWith(t -> handleRewardResult(bookmark, t));
        }
    }

    private static Object
    handleRewardResult(Bookmark bookmark, Task<Boolean> t) throws Exception {
        // After a watched ad, the last interstitial time is moved a third of the interval into the
        // past, using integer division. For example, an interval of 100 seconds gives 100 / 3 =
        // 33, so the time is set to now minus 33000 ms. The browser event is then posted, and null
        // is returned as the continuation's result.
        if (t.getResult()) {
            AdsUtil.setLastShownInterstitial(Calendar.getInstance().getTimeInMillis()
                    - (App.AppOptions.adsShowInterstitialEveryXSecs / 3 * 1000));
            EventBus.getDefault().post(new GoToBrowserEvent(bookmark.url));
        }
        return null;
    }

    private void onRemoveClicked(Bookmark bookmark, View v) {
        confirmRemove(bookmark);
    }

    void confirmRemove(Bookmark bookmark) {
        new MaterialDialog.Builder(activity)
                .content("Remove?")
                .negativeText(R.string.cancel)
                .positiveText(R.string.yes)
                .onPositive((d, w) -> this.removeBookmark(bookmark, d, w))
                .show();
    }

    private void removeBookmark(Bookmark bookmark, MaterialDialog dialog, DialogAction
            which) {

        // The callback runs first, while the bookmark is still stored.
        if (this.onRemoved != null) {
            this.onRemoved.call(bookmark.url);
        }

        Bookmark.remove(bookmark.url);

        // The list entry is removed by equality, and the whole list is redrawn.
        bookmarks.remove(bookmark);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return bookmarks == null ? 0 : bookmarks.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;

        @BindView(lib.videoview.R.id.image_thumbnail)
        ImageView image_thumbnail;

        @BindView(R.id.button_remove)
        ImageView button_remove;

        public ViewHolder(View itemView) {
            super(itemView);

            // ButterKnife fills the three fields through the generated view binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
