/*
 * Takes the view holder of the row whose drag should start.
 */
package lib.external.dragswipelistview;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
