// Stand-in for the support library's RecyclerView (served only as an AAR). It makes and binds a
// holder for every item at once and lays them out in a grid by its GridLayoutManager's span count
// and orientation; it does not scroll or recycle.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<Integer> lineSizes = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No effect: every item is laid out at once. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Unlike the support library, which accepts a null adapter to clear the list, a null
        // adapter throws NullPointerException here; every item is created with view type 0 and
        // bound once, so later data changes are not shown.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    private boolean isVertical() {
        // Without a GridLayoutManager this falls back to one vertical column, while the support
        // library skips layout when no layout manager is set.
        return !(layoutManager instanceof GridLayoutManager)
                || ((GridLayoutManager) layoutManager).orientation == GridLayoutManager.VERTICAL;
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int span = spanCount();
        int cross = vertical ? MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()
                : MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cross / span), MeasureSpec.EXACTLY);
        int freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        lineSizes.clear();
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical) {
                child.measure(cellSpec, freeSpec);
            } else {
                child.measure(freeSpec, cellSpec);
            }
            int size = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int line = i / span;
            if (line == lineSizes.size()) {
                lineSizes.add(size);
                total += size;
            } else if (size > lineSizes.get(line)) {
                total += size - lineSizes.get(line);
                lineSizes.set(line, size);
            }
        }
        if (vertical) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec),
                    resolveSize(total + getPaddingTop() + getPaddingBottom(), heightSpec));
        } else {
            setMeasuredDimension(resolveSize(total + getPaddingLeft() + getPaddingRight(), widthSpec),
                    MeasureSpec.getSize(heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int span = spanCount();
        int lineStart = 0;
        for (int i = 0; i < getChildCount() && i / span < lineSizes.size(); i++) {
            if (i > 0 && i % span == 0) {
                lineStart += lineSizes.get(i / span - 1);
            }
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = getPaddingLeft() + (vertical ? (i % span) * w : lineStart);
            int top = getPaddingTop() + (vertical ? lineStart : (i % span) * h);
            child.layout(left, top, left + w, top + h);
        }
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
