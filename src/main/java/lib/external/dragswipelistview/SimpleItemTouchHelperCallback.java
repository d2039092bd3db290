/*
 * Sits between ItemTouchHelper and the adapter. Every step of a drag goes to onItemMove, the first
 * and last accepted positions are kept, and clearView turns them into one onItemDrop before
 * resetting for the next gesture.
 */
package lib.external.dragswipelistview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags items up and down and, when enableSwipe is set, swipes them in the swipeFlags directions,
 * passing both on to the adapter.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public boolean enableSwipe;
    /**
     * ItemTouchHelper direction bits such as LEFT | RIGHT; read only while enableSwipe is true.
     */
    public int swipeFlags;

    private final ItemTouchHelperAdapter adapter;

    // First and last positions of the drag in progress; -1 when nothing has moved.
    private int dragFrom = -1;
    private int dragTo = -1;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, enableSwipe ? swipeFlags : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A move the adapter refuses is not recorded, so it neither starts the drag range nor
        // changes its end.
        if (!adapter.onItemMove(from, to)) {
            return false;
        }
        // Only the first accepted move sets dragFrom: moves 2→3 then 3→4 leave dragFrom at 2 and
        // dragTo at 4.
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * Called when the drag or swipe is over; a drag that moved the item reports one drop.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // An item dragged away and back, as in 2→3→2, ends with dragFrom equal to dragTo and
        // reports no drop.
        if (dragFrom != -1 && dragFrom != dragTo) {
            adapter.onItemDrop(dragFrom, dragTo);
        }
        dragFrom = -1;
        dragTo = -1;
    }
}
