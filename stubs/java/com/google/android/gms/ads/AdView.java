/*
 * Stand-in for Google Mobile Ads' AdView (banner), which no registry serves; written from the
 * app's callers. It loads nothing from any network: it shows a plain "Ad" placeholder on a light
 * grey background, at the height of its AdSize, so layouts keep the banner's place.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(Math.round(size.heightDp * getResources().getDisplayMetrics().density));
    }

    /**
     * The unit id is ignored; the library needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** The placeholder is the loaded banner: nothing is fetched. */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: placeholder banner");
    }

    public void destroy() {
        removeAllViews();
    }
}
