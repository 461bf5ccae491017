/*
 * Stand-in for the v7 LinearLayoutManager (android.support.v7.widget.LinearLayoutManager): tells
 * the stand-in RecyclerView to lay its items out one per line, vertically or horizontally.
 * Reverse layout is not supported.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        if (reverseLayout) {
            // The library lays items out from the far end instead of throwing.
            throw new UnsupportedOperationException("reverse layout is not supported by this stand-in");
        }
        this.orientation = orientation;
    }

    @Override
    boolean isVerticalList() {
        return orientation == VERTICAL;
    }

    @Override
    int spans() {
        return 1;
    }

    @Override
    int spanSize(int position) {
        return 1;
    }
}
