/*
 * Shows an invite dialog with two actions: sharing an invite message that carries the user's key,
 * and checking how many users that key has invited. The count comes from AppApi.getTotalInvites.
 * Once it reaches App.AppOptions.invitesToGetPro, the result dialog gets a positive button that
 * opens the reward email.
 */
package com.rendatro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.Analytics;
import com.rendatro.db.User;
import com.rendatro.utils.AppUtils;
import com.rendatro.web_api.AppApi;

public class InviteFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite, container, false);
        v.findViewById(R.id.button_invite).setOnClickListener(v2 -> onInviteClicked(v2));
        v.findViewById(R.id.button_check_invite).setOnClickListener(v2 -> onCheckInviteClicked(v2));
        Analytics.event(getClass().getSimpleName());
        return v;
    }

    private void onInviteClicked(View v) {
        openInviteIntent(getActivity());
    }

    private void onCheckInviteClicked(View v) {
        checkInviteCount();
    }

    void checkInviteCount() {
        AppApi.getTotalInvites(User.getInstance().key).continueWith(task -> onInviteCountReceived(task));
    }

    private Object onInviteCountReceived(Task<Integer> task) throws Exception {
        // A faulted request shows nothing at all.
        if (!task.isFaulted()) {
            int invites = task.getResult();
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                    .content("You have invited " + invites + " users." + (invites >= App.AppOptions.invitesToGetPro ? " Congrats! Please email a screenshot of this. " + User.getInstance().key : ""));
            if (invites >= App.AppOptions.invitesToGetPro) {
                dialog.positiveColor(ColorStateList.valueOf(Color.BLUE));
                dialog.positiveText("Email a screenshot to get your free Pro upgrade");
                dialog.onPositive((dialog1, which) -> onEmailScreenshotClicked(dialog1, which));
            }
            dialog.show();
        }
        return null;
    }

    private static void onEmailScreenshotClicked(MaterialDialog dialog1, DialogAction which) {
        AppUtils.openInviteRewardEmail();
    }

    public static void openInviteIntent(Activity act) {
        // The link is built by joining the server_host string, "invite/" and the user's key with
        // no separator added. A host of "h/" gives "h/invite/<key>".
        String invite = String.format("I'm using %s to watch web videos! Help me get credit for inviting you: %sinvite/%s",
                App.Context().getResources().getString(R.string.app_name),
                App.Context().getString(R.string.server_host),
                "" + User.getInstance().key);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard type lets the chooser list any app that accepts ACTION_SEND.
        sendIntent.setType("*/*");
        // Asks for the share target to open as a separate document task.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app I'm using.");
        sendIntent.putExtra(Intent.EXTRA_TEXT, invite);

        act.startActivity(Intent.createChooser(sendIntent, "invite..."));
    }
}
