// Stand-in for the support library's GridLayoutManager (served only as an AAR), in the form the
// code calls it: b(int) sets the orientation. RecyclerView reads the span count and orientation.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    final int spanCount;
    int orientation = VERTICAL;

    public GridLayoutManager(Context context, int spanCount) {
        // Accepts any span count, unlike the support library, which throws
        // IllegalArgumentException below 1.
        this.spanCount = spanCount;
    }

    /** reverseLayout is not supported by this stand-in; items always run from the start. */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        this(context, spanCount);
        this.orientation = orientation;
    }

    public void b(int orientation) {
        this.orientation = orientation;
    }
}
