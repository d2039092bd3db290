/*
 * Stand-in for the MoPub SDK's NativeAd, which no registry serves; written from the app's
 * callers. A placeholder: createAdView inflates the ViewBinder's layout and renderAdView writes
 * "Ad" as title, an empty text and "Open" as call to action; there is nothing to track.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAd {
    private final ViewBinder binder;

    NativeAd(ViewBinder binder) {
        this.binder = binder;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /**
     * Registers nothing; the SDK's prepare sets up impression and click tracking on the view.
     */
    public void prepare(View view) {
    }

    public void renderAdView(View view) {
        setText(view, binder.titleId, "Ad");
        setText(view, binder.textId, "");
        setText(view, binder.callToActionId, "Open");
    }

    private static void setText(View view, int id, String text) {
        View v = id == 0 ? null : view.findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    public void destroy() {
    }
}
