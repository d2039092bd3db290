/*
 * Extends the subtitle picker to search for, download, convert and attach subtitles for one media
 * item. Searches go to SubtitleApi with the language chosen in the spinner, and that choice is
 * also stored in Settings. Results become SubtitleInfo rows in the adapter. Picking a row is
 * routed by URL: http URLs are downloaded after a storage-permission request, local .srt files are
 * converted to .vtt first, and anything else is used as is. All three routes end in applySubtitle,
 * which saves the path on the media and may hand it to the Player. The remove and resync buttons
 * are re-evaluated on each player state change.
 */
package com.rendatro.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bolts.Task;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.core.SubtitleInfo;
import com.rendatro.R;
import com.rendatro.core.Analytics;
import com.rendatro.core.Settings;
import com.rendatro.core.SubTitle;
import com.rendatro.db.Media;
import com.rendatro.utils.PermissionsUtil;
import com.rendatro.utils.SubTitleUtil;
import com.rendatro.web_api.SubtitleApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.imedia.IMedia;
import lib.player.Player;
import lib.player.fragments.SubtitleFragment;
import lib.player.fragments.SubtitleResyncFragment;
import lib.player.subtitle.SubtitleInfoUtil;
import lib.utils.Utils;

public class CustomSubtitleFragment extends SubtitleFragment {

    /**
     * Passes the media id to the fragment through its arguments, under the key "id".
     */
    public static CustomSubtitleFragment newInstance(String media_id) {
        CustomSubtitleFragment f = new CustomSubtitleFragment();
        Bundle args = new Bundle();
        args.putString("id", media_id);
        f.setArguments(args);
        return f;
    }

    protected void setupActiveButtons() {
        // Player events can arrive after the fragment is detached, when getActivity would return
        // null, so those calls stop here.
        if (!isAdded()) return;

        getActivity().runOnUiThread(() -> bindActionButtons());
    }

    /**
     * Both buttons start dimmed, with handlers that only show a "must be playing" toast. They
     * become fully opaque with real actions only when there is a media item, it is queued in the
     * player, playback is on and subtitles are on.
     */
    private void bindActionButtons() {
        button_remove.setAlpha(0.2f);
        button_sync.setAlpha(0.2f);
        button_remove.setOnClickListener(v -> onRemoveClicked(v));
        button_sync.setOnClickListener(v -> onSyncClicked(v));

        if (media == null) return;
        if (!Player.isQueued(media.id()) || !Player.IsPlaying() || !Player.isSubtitleOn) return;

        button_remove.setAlpha(1f);
        button_sync.setAlpha(1f);
        button_remove.setOnClickListener(v -> showTurnOffDialog(v));
        button_sync.setOnClickListener(v -> onSearchClick(v));
    }


    private void onRemoveClicked(View v) {
        hideSpinner();
    }

    private void onSyncClicked(View v) {
        hideSpinner();
    }

    /**
     * Confirming clears the player's current subtitle only. The subtitle path saved on the media
     * is left in place.
     */
    private void showTurnOffDialog(View v) {
        new MaterialDialog.Builder(getActivity())
                .content("Turn subtitle off?")
                .negativeText("no")
                .positiveText("ok")
                .onPositive((dialog, which) -> turnOffSubtitle(dialog, which))
                .show();
    }

    private static void turnOffSubtitle(MaterialDialog dialog, DialogAction which) {
        Player.setSubtitle(null);
    }

    private void onSearchClick(View v) {
        // The media's saved subtitle path is handed to the resync dialog; media is cast to Media
        // for this.
        SubtitleResyncFragment subtitleResyncFragment = SubtitleResyncFragment.newInstance(((Media)media).subTitle);
        subtitleResyncFragment.show(getActivity().getSupportFragmentManager(), "SubtitleResyncFragment");
    }

    void hideSpinner() {
        Utils.toast(getActivity(), "must be playing to do this");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Preselects the subtitle already saved on this media so the list can mark it.
        if (this.media != null) {
            selectedSubtitle = ((Media)this.media).subTitle;
        }
        compositeSubscriptions.add(Player.OnStateChangedEvents.subscribe(media -> onPlayerStateChanged(media)));
        setupActiveButtons();

        String lang = Settings.getSubtitleLanguage();
        // Defaults to "eng" when no subtitle language has been saved yet.
        if (lang == null)
            lang = "eng";
        spinner_language.setSelection(Arrays.asList(languageCodes).indexOf(lang));
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is read from the spinner rather than from i. Each change is stored,
                // so the next search and the next opening of this screen use it.
                Settings.setSubtitleLanguage(languageCodes[spinner_language.getSelectedItemPosition()]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Analytics.event(getClass().getSimpleName());
        return view;
    }

    private void onPlayerStateChanged(IMedia media) {
        setupActiveButtons();
    }

    @Override
    protected void search(String name) {
        adapter.clear();
        super.search(name);
        // Runs the base search first, then the remote SubtitleApi search, whose results are added
        // to the adapter.
        runSearch(name);
    }

    void runSearch(String name) {
        spinKitView.setVisibility(View.VISIBLE);
        adapter.clear();
        // The continuation runs on the UI thread because it changes the adapter and the progress
        // view.
        SubtitleApi.search(name, languageCodes[spinner_language.getSelectedItemPosition()])
                .continueWith(task -> onSearchResult(task), Task.UI_THREAD_EXECUTOR);
    }

    private Object onSearchResult(Task<List<SubTitle>> task) throws Exception {
        // A faulted task shows a busy toast. A successful null result adds nothing. In both cases
        // the progress view is hidden.
        if (!task.isFaulted()) {
            if (task.getResult() != null) {
                adapter.addAll(toSubtitleInfos(task.getResult()));
                adapter.notifyDataSetChanged();
            }
        } else {
            Utils.toast(getActivity(), "opensubtitle.org server is busy");
        }
        spinKitView.setVisibility(View.INVISIBLE);
        return null;
    }

    /**
     * The mime type comes from the filename suffix, checked case-sensitively. For example, "a.srt"
     * gives text/srt, "a.vtt" gives text/vtt, and "a.SRT" or any other name leaves it null.
     */
    List<SubtitleInfo> toSubtitleInfos(List<SubTitle> subTitles) {
        List<SubtitleInfo> items = new ArrayList<>();
        for (SubTitle item : subTitles) {
            String type = null;
            if (item.filename.endsWith(".srt")) {
                type = "text/srt";
            } else if (item.filename.endsWith(".vtt")) {
                type = "text/vtt";
            }
            items.add(new SubtitleInfo.Builder(item.url)
                    .setLanguage(item.lang)
                    .setMimeType(type)
                    .setLabel(item.filename)
                    .build());
        }
        return items;
    }

    @Override
    protected void setSubtitle(SubtitleInfo subTitle) {
        if (this.media == null) return;
        final Media media = (Media)this.media;
        // Any URL starting with "http", including https, is treated as remote and downloaded
        // first.
        if (subTitle.getUrl().startsWith("http")) {
            requestDownload(media, subTitle);
        } else if (subTitle.getUrl().toLowerCase().endsWith(".srt")) {
            String vttPath = subTitle.getUrl() + ".vtt";
            SubTitleUtil.convertSrt2Vtt(subTitle.getUrl(), vttPath).continueWith(task -> onSrtConverted(media, vttPath, task));
        } else {
            applySubtitle(media, subTitle.getUrl());
        }
    }

    private Object onSrtConverted(Media media, String vttPath, Task<Boolean> task) throws Exception {
        Boolean result = task.getResult();
        // A null or false result from the conversion shows the invalid-file dialog instead of
        // applying anything.
        if (result != null && result) {
            applySubtitle(media, vttPath);
            Utils.toast(getActivity(), "converted srt to vtt");
        } else {
            showConvertError();
        }
        return null;
    }

    /**
     * The path is saved on the media even when nothing is playing, and a "subtitle set" toast is
     * shown in that case. It is pushed to the Player only when playback is on and this media is
     * queued. When something else is playing, the path is saved with neither a toast nor a player
     * update. The adapter refresh is posted to the UI thread because the conversion continuation
     * is registered without an executor.
     */
    void applySubtitle(final Media media, String subTitle) {
        Log.i("subtitle", "enableSubtitle: " + subTitle);
        media.subTitle(subTitle);
        media.save();
        if (!Player.IsPlaying()) {
            Utils.toast(getActivity(), "subtitle set");
        } else if (Player.isQueued(media.id())) {
            Player.setSubtitle(SubtitleInfoUtil.create(subTitle));
        }
        selectedSubtitle = subTitle;
        getActivity().runOnUiThread(() -> refreshAdapter());
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    void showConvertError() {
        getActivity().runOnUiThread(() -> showInvalidFileDialog());
    }


    private void showInvalidFileDialog() {
        new MaterialDialog.Builder(getActivity())
                .icon(getResources().getDrawable(R.drawable.ic_warn))
                .title("Invalid File")
                .content("Could not convert srt file. Please try another file")
                .show();

    }

    void requestDownload(final Media media, final SubtitleInfo subTitle) {
        // Nothing happens until the permission request emits its result.
        PermissionsUtil.requestStoragePermission(getActivity()).subscribe(granted -> downloadIfPermitted(subTitle, media, granted));
    }

    private void downloadIfPermitted(SubtitleInfo subTitle, Media media, Boolean granted) {
        if (granted) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("retrieving subtitle...");
            progressDialog.show();

            // The continuation runs on the UI thread. The progress dialog is dismissed whether or
            // not a path came back.
            SubTitleUtil.download(subTitle).continueWith(task->onDownloadFinished(media, progressDialog, task), Task.UI_THREAD_EXECUTOR);
        } else {
            Utils.toast(getContext(),"storage permission required to save subtitles");
        }
    }

    private Object onDownloadFinished(Media media, ProgressDialog progressDialog, Task<String> task) throws Exception {
        Log.i("subtitle", "downloadSubtitle: " + task.getResult());
        // A null path means the download produced nothing, so the current subtitle stays as it is.
        if (task.getResult() != null) {
            applySubtitle(media, task.getResult());
        }
        progressDialog.dismiss();
        return null;
    }

    /**
     * Updates only the first playlist entry whose id matches. The change is not saved here.
     */
    void setSubtitleForMediaId(String id, String subtitle) {
        for (IMedia m : Player.playlist.medias()) {
            if (m.id().equals(id)) {
                m.subTitle(subtitle);
                break;
            }
        }
    }
}
