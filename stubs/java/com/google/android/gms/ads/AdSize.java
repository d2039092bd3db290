/*
 * Stand-in for Google Mobile Ads' AdSize, which no registry serves; written from the app's
 * callers: the two sizes they name, in dp (a smart banner is as wide as the screen, 50 dp high on
 * a phone).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
