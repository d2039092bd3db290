/*
 * Stand-in for Google Mobile Ads' MediaView, which no registry serves; written from the app's
 * callers, which find it in their native ad layout: a plain, empty FrameLayout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
