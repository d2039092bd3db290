/*
 * Stand-in for CarouselZoomPostLayoutListener of azoft's CarouselLayoutManager library, which no
 * registry serves, written from the app's callers: shows the centred item at full size and the
 * others the smaller the farther they are from the centre.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f / (1f + 0.4f * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
