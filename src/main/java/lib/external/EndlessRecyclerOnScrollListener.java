/*
 * Calls onLoadMore when a linear list is scrolled within visibleThreshold items of its end, then
 * not again until the item count grows. loading starts true and is cleared only when the count
 * rises above the last recorded total, so each load has to add items before the next trigger.
 */
package lib.external;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {


    public static String TAG = "EndlessRecyclerOnScrollListener";

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;

    private LinearLayoutManager layoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 40 items, 8 visible and first visible 27: 40-8=32 <= 27+5=32, so onLoadMore(40)
        // runs and loading blocks repeats until the count exceeds 40.
        if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
            // End has been reached
            loading = true;
            onLoadMore(totalItemCount);
        }
    }

    public abstract void onLoadMore(int total);


}
