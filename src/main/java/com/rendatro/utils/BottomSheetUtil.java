/*
 * Builds the app's bottom-sheet dialogs: a media info sheet, an error sheet for media that failed,
 * an intro sheet, and a popup-blocked snackbar that leads to a redirect confirmation sheet. Button
 * handlers hand off to PlayUtil, AppUtils, PlayerUtil or RedirectAllow, or post a GoToBrowserEvent
 * on EventBus and then dismiss the sheet. The error sheet is held in the static erroredDialog, so
 * only one is open at a time, and its handlers dismiss through that field.
 */
package com.rendatro.utils;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.ThumbnailCache;
import com.rendatro.db.Media;
import com.rendatro.db.RedirectAllow;
import com.rendatro.events.GoToBrowserEvent;

import java.net.MalformedURLException;
import java.net.URL;

import lib.player.PlayerUtil;
import lib.theme.Theme;
import lib.utils.ContentTypeResolver;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class BottomSheetUtil {

    /**
     * Most recent error sheet. openMediaErrored dismisses the old one and replaces it, so handlers
     * always close the current one.
     */
    static BottomSheetDialog erroredDialog;

    public static BottomSheetDialog openMediaInfo(final Activity c, final Media media) {
        // A null media shows nothing and returns null, so callers must handle a null dialog.
        if (media == null)
            return null;

        View view = LayoutInflater.from(c).inflate(R.layout.view_media_info, null);

        final Button linkButton = (Button) view.findViewById(R.id.button_link);

        final BottomSheetDialog dialog = new BottomSheetDialog(c);
        dialog.setContentView(view);

        linkButton.setText(media.link);

        TextView title = (TextView) view.findViewById(lib.videoview.R.id.text_title);
        title.setText(media.title);
        title.setTextColor(Theme.getThemeColor(c, R.attr.colorPrimary));
        // The title, the thumbnail and the link button all post the same GoToBrowserEvent with
        // media.link and close the sheet.
        title.setOnClickListener(v -> goToBrowserFromTitle(media, dialog, v));


        ImageView thumbImageview = (ImageView) view.findViewById(lib.videoview.R.id.image_thumbnail);

        // A video or audio icon is set first; ThumbnailCache.loadImageView is then given a second
        // drawable, chosen by whether the media is a live stream.
        thumbImageview.setImageResource(ContentTypeResolver.isVideo(media.type()) ? R.drawable.ic_videocam_black_24dp : R.drawable.ic_audiotrack_black_24dp);
        ThumbnailCache.loadImageView(media, thumbImageview, ContentTypeResolver.isLiveStream(media.type()) ? R.drawable.ic_settings_input_antenna_black_24dp : R.drawable.ic_album_white_24dp);
        thumbImageview.setOnClickListener(v -> goToBrowserFromImage(media, dialog, v));


        TextView typeTextView = (TextView) view.findViewById(R.id.text_type);
        typeTextView.setText(media.type);

        TextView descTextView = (TextView) view.findViewById(R.id.text_desc);
        descTextView.setText(media.description);

        TextView urlTextView = (TextView) view.findViewById(R.id.text_uri);

        // YouTube media show an empty URI line rather than their uri.
        if (media.isYouTube()) {
            urlTextView.setText("");
        } else {
            urlTextView.setText(media.uri);
        }

        // The extract flag hides the URI line whatever the YouTube branch set.
        if (media.extract) {
            urlTextView.setVisibility(View.GONE);
        }


        view.findViewById(R.id.button_share).setOnClickListener(v -> shareMedia(c, media, v));
        view.findViewById(R.id.button_play).setOnClickListener(v -> playMedia(c, media, v));
        // Play and stream-by-phone both call PlayUtil.openPickerAndPlay; only the boolean differs,
        // false for play and true for stream by phone.
        view.findViewById(R.id.button_stream_by_phone).setOnClickListener(v -> streamMediaByPhone(c, media, v));

        // For local media the URI text stays unclickable and the link button is hidden.
        if (!media.isLocal()) {
            view.findViewById(R.id.text_uri).setOnClickListener(v -> openUriInBrowser(c, media, v));
        }

        if (!media.isLocal()) {
            linkButton.setOnClickListener(v -> goToBrowserFromLink(media, dialog, v));
        } else {
            linkButton.setVisibility(View.GONE);
        }

        dialog.show();

        return dialog;
    }

    private static void goToBrowserFromTitle(Media media, BottomSheetDialog dialog, View v) {
        EventBus.getDefault().post(new GoToBrowserEvent(media.link));
        // Checking isShowing avoids dismissing a sheet that is already closed.
        if (dialog.isShowing())
            dialog.dismiss();
    }

    private static void goToBrowserFromImage(Media media, BottomSheetDialog dialog, View v) {
        EventBus.getDefault().post(new GoToBrowserEvent(media.link));
        if (dialog.isShowing())
            dialog.dismiss();
    }

    private static void shareMedia(Activity c, Media media, View v) {
        c.startActivity(AppUtils.createShareIntent(media));
    }

    private static void playMedia(Activity c, Media media, View v) {
        PlayUtil.openPickerAndPlay(c, media, false);
    }

    private static void streamMediaByPhone(Activity c, Media media, View v) {
        PlayUtil.openPickerAndPlay(c, media, true);
    }

    private static void openUriInBrowser(Activity c, Media media, View v) {
        Utils.openInSystemBrowser(c, media.uri);
    }

    private static void goToBrowserFromLink(Media media, BottomSheetDialog dialog, View v) {
        EventBus.getDefault().post(new GoToBrowserEvent(media.link));
        if (dialog.isShowing())
            dialog.dismiss();
    }

    public static BottomSheetDialog openMediaErrored(final Activity c, Exception e, final Media media) {

        try {
            // Any exception while closing the previous sheet is swallowed, so the new sheet still
            // opens.
            if (erroredDialog != null && erroredDialog.isShowing())
                erroredDialog.dismiss();
        } catch (Exception e1) { }

        View view = LayoutInflater.from(c).inflate(R.layout.view_media_errored, null);

        erroredDialog = new BottomSheetDialog(c);
        erroredDialog.setContentView(view);

        ((TextView) view.findViewById(R.id.text_message)).setText(e.getMessage());

        // Playing locally closes the sheet; the browser, URI, help and stream actions leave it
        // open.
        view.findViewById(R.id.button_play_local).setOnClickListener(v -> playLocallyAndDismiss(c, media, v));
        // The browser button and the URI text both open getPlayUri(), not media.uri, and do
        // nothing when it is null.
        view.findViewById(R.id.button_open_in_browser).setOnClickListener(v -> openPlayUriInBrowser(media, c, v));

        ((TextView) view.findViewById(R.id.text_uri)).setText(media.uri);
        view.findViewById(R.id.text_uri).setOnClickListener(v -> openPlayUriFromText(media, c, v));

        ((TextView) view.findViewById(R.id.text_link)).setText(media.link);
        view.findViewById(R.id.button_link).setOnClickListener(v -> goToBrowserFromErrored(media, v));

        view.findViewById(R.id.button_help).setOnClickListener(v -> openTroubleshoot(c, v));
        view.findViewById(R.id.button_stream_by_phone).setOnClickListener(v -> playThroughPhone(media, v));

        erroredDialog.show();

        return erroredDialog;
    }

    private static void playLocallyAndDismiss(Activity c, Media media, View v) {
        PlayUtil.playLocally(c, media);

        // Dismisses whatever erroredDialog refers to now, which is the sheet this button belongs
        // to unless a newer one replaced it.
        if (erroredDialog.isShowing())
            erroredDialog.dismiss();
    }

    private static void openPlayUriInBrowser(Media media, Activity c, View v) {
        String uri = media.getPlayUri();
        if (uri != null) {
            Utils.openInSystemBrowser(c, uri);
        }
    }

    private static void openPlayUriFromText(Media media, Activity c, View v) {
        String uri = media.getPlayUri();
        if (uri != null) {
            Utils.openInSystemBrowser(c, uri);
        }
    }

    private static void goToBrowserFromErrored(Media media, View v) {
        EventBus.getDefault().post(new GoToBrowserEvent(media.link));
        if (erroredDialog.isShowing())
            erroredDialog.dismiss();
    }

    private static void openTroubleshoot(Activity c, View view) {
        AppUtils.openTroubleshootFragment(c);
    }

    private static void playThroughPhone(Media media, View v) {
        PlayerUtil.INSTANCE.playThroughPhone(media);
    }

    public static BottomSheetDialog openIntroBottomSheet(final Activity c) {
        View view = LayoutInflater.from(c).inflate(R.layout.view_intro, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(c);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    public static void showPopupBlockedSnackbar(final WebView webView, final String url) {
        // The snackbar stays for 5000 ms, and its ALLOW action opens the confirmation sheet for
        // the blocked url.
        Snackbar.make(webView, "Popup/Redirect Blocked", 5000)
                .setAction("ALLOW", v -> showRedirectConfirm(webView, url, v))
                .setActionTextColor(App.Context().getResources().getColor(R.color.holo_green_light))
                .show();
    }

    private static void showRedirectConfirm(final WebView webView, final String url, View v) {
        if (webView == null)
            return;

        // Any failure while building the sheet is swallowed, and then nothing is shown.
        try {
            View view = LayoutInflater.from(webView.getContext()).inflate(R.layout.view_redirect_confirm, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(webView.getContext());
            dialog.setContentView(view);


            // Continue loads the blocked url once without remembering anything.
            view.findViewById(R.id.button_continue).setOnClickListener(view1 -> loadUrlAndDismiss(webView, url, dialog, view1));
            ((TextView) view.findViewById(R.id.text_url)).setText(url);

            Button button = (Button) view.findViewById(R.id.button_allow);
            // The label names the host of the page now shown, not of the blocked url; extractHost
            // falls back to the whole string when parsing fails.
            button.setText("Always Allow " + extractHost(webView.getUrl()));
            button.setOnClickListener(view1 -> allowRedirectAndLoad(webView, url, dialog, view1));

            dialog.show();
        } catch (Exception e) {
        }
    }

    private static void loadUrlAndDismiss(WebView webView, String url, BottomSheetDialog dialog, View view1) {
        if (webView != null) {
            webView.loadUrl(url);
        }
        dialog.dismiss();
    }

    private static void allowRedirectAndLoad(WebView webView, String url, BottomSheetDialog dialog, View view1) {
        if (webView != null) {
            // The full current page url, not just its host, is stored in RedirectAllow before the
            // blocked url loads.
            RedirectAllow.add(webView.getUrl());
            webView.loadUrl(url);
        }
        dialog.dismiss();
    }

    static String extractHost(String url) {
        String host = null;

        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = url;
        }

        return host;
    }


}
