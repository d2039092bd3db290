/*
 * A drag arrives as a run of single-step onItemMove calls followed by one onItemDrop with the
 * overall start and end; a swipe arrives as onItemDismiss.
 */
package lib.external.dragswipelistview;

/**
 * Receives the drags and swipes that SimpleItemTouchHelperCallback sees on a list.
 */
public interface ItemTouchHelperAdapter {

    /**
     * An item dragged over a neighbour; returns whether the move was made.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * A drag ended, with the position it started from and the one it ended at.
     */
    void onItemDrop(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
