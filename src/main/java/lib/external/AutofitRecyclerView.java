/*
 * Grid RecyclerView that picks its column count from its measured width. The columnWidth attribute
 * read at construction gives a target width in pixels, and each measure pass divides the view's
 * width by it; without the attribute the grid stays at one column.
 */
package lib.external;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView implementation that supports auto-setting the column span based on a given column width.
 */
public class AutofitRecyclerView extends RecyclerView
{
    private GridLayoutManager layoutManager;
    /**
     * -1 means no column width was given; onMeasure then leaves the span count at 1.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // The dimension is converted to pixels; -1 is returned when the attribute is absent.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // super runs first so getMeasuredWidth holds this pass's width.
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // Integer division floors and max keeps at least one column: 1000 px with 300 px
            // columns gives 3, while 200 px gives 0, raised to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);
        }
    }
}
