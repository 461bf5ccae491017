/*
 * Stand-in for the v7 GridLayoutManager (android.support.v7.widget.GridLayoutManager): tells the
 * stand-in RecyclerView to put items side by side in lines of spanCount equal spans; an item takes
 * as many spans as its SpanSizeLookup says (1 without one), and an item that does not fit in what
 * is left of a line starts the next line.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    /**
     * The support class has setSpanCount; here the count is fixed once built.
     */
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        if (owner != null) {
            owner.requestLayout();
        }
    }

    @Override
    int spans() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        int size = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
        if (size < 1 || size > spanCount) {
            throw new IllegalArgumentException("Item at position " + position + " requires " + size
                    + " spans but GridLayoutManager has " + spanCount + " spans.");
        }
        return size;
    }

    /** How many spans the item at a position takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
