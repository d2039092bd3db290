/*
 * Shows a troubleshooting dialog whose report button opens the bug report flow through
 * AppUtils.openBugReport, using the host activity.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendatro.R;
import com.rendatro.utils.AppUtils;

public class TroubleshootFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.fragment_troubleshoot, container, false);

        // The method reference keeps this fragment as the receiver, so getActivity is read at
        // click time.
        dialogView.findViewById(R.id.button_report).setOnClickListener(this::reportBug);

        return dialogView;
    }

    private void reportBug(View view) {
        AppUtils.openBugReport(getActivity());
    }

}
