/*
 * Stand-in for Google Mobile Ads' NativeAd, which no registry serves; written from the app's
 * callers, which use only its Image type.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
