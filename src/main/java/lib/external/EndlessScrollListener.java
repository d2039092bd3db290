package lib.external;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current page index
    private int currentPage = 0;
    // The last visible position at which more items were last requested
    private int previousLastPosition = 0;

    private int pageCount = 0;

    private boolean hasMore = true;
    // Sets the starting page index
    private int startingPage = 0;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPage = startPage;
        this.currentPage = startPage;
    }

    /**
     * Fires only when scrolling stops with the last item visible, at a last position that differs
     * from the one that fired before. Resting at the same end therefore does not repeat the call.
     * The argument is the number of items through the last visible one: position 19 passes 20.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int currentLastPosition = view.getLastVisiblePosition();

        if(scrollState==SCROLL_STATE_IDLE){
            if(previousLastPosition!=currentLastPosition){
                if(currentLastPosition+1>=view.getCount()){
                    previousLastPosition = currentLastPosition;
                    onLoadMore(view.getLastVisiblePosition()+1);
                }
            }
        }
    }

    /**
     * All the work happens when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    // Called when scrolling stopped at the end of the list, with the number of items up to the last visible one
    public abstract void onLoadMore(int page);
}
