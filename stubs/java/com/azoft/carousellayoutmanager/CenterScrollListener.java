/*
 * Stand-in for CenterScrollListener of azoft's CarouselLayoutManager library, which no registry
 * serves, written from the app's callers: when a carousel stops scrolling, it scrolls on to centre
 * the item nearest the centre.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) return;
        int dx = ((CarouselLayoutManager) layoutManager).getOffsetToCenter();
        // Scrolls only horizontally; the library's listener also centres vertical carousels.
        if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
    }
}
