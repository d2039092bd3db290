/*
 * Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager, azoft's
 * CarouselLayoutManager library), which no registry serves, written from the app's callers: lays
 * the items out in one horizontal row of equal slots (the first item's width) with the current item
 * centred, scrolls between the first and the last item, tells its listeners when another item comes
 * to the centre and hands every laid-out child to the PostLayoutListener with its distance from the
 * centre, in items.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only this clamped row here; the library's manager can also lay items out vertically and loop
 * them in a circle, so the first follows the last.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    /** The same value as LinearLayout.HORIZONTAL, which callers pass too. */
    public static final int HORIZONTAL = 0;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    public interface PostLayoutListener {
        /** itemPositionToCenterDiff: 0 for the centred child, -1 / 1 for its neighbours. */
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    private final List<OnCenterItemSelectionListener> onCenterItemSelectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int itemWidth;
    /** Item i is centred when scrollOffset is i * itemWidth. */
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int centerItemPosition = RecyclerView.NO_POSITION;

    /** Horizontal, the only orientation the app asks for. */
    public CarouselLayoutManager(int orientation) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        onCenterItemSelectionListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset(state)));
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) return 0;
        int target = Math.max(0, Math.min(scrollOffset + dx, maxScrollOffset(state)));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state);
        return consumed;
    }

    /** How far to scroll so that the item nearest the centre is centred. */
    int getOffsetToCenter() {
        if (itemWidth == 0) return 0;
        return Math.round(scrollOffset / (float) itemWidth) * itemWidth - scrollOffset;
    }

    private int maxScrollOffset(RecyclerView.State state) {
        return (state.getItemCount() - 1) * itemWidth;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        for (int i = 0; i < state.getItemCount(); i++) {
            int left = centerX - itemWidth / 2 + i * itemWidth - scrollOffset;
            if (left + itemWidth <= 0 || left >= getWidth()) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int height = getDecoratedMeasuredHeight(child);
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + height);
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, (i * itemWidth - scrollOffset) / (float) itemWidth);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }

        int center = Math.round(scrollOffset / (float) itemWidth);
        if (center != centerItemPosition) {
            centerItemPosition = center;
            for (OnCenterItemSelectionListener listener : onCenterItemSelectionListeners) {
                listener.onCenterItemChanged(center);
            }
        }
    }
}
