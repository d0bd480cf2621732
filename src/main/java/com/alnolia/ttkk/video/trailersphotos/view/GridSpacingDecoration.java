package com.alnolia.ttkk.video.trailersphotos.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.ttkk.R;

/**
 * Even spacing for a vertical grid of spanCount columns: the same gap between columns and between
 * rows, none at the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final RecyclerView.Adapter adapter;

    /**
     * @param spanCount the grid's column count; it must match its layout manager's
     * @param adapter   the grid's adapter, whose item count tells the last row
     */
    public GridSpacingDecoration(Context context, int spanCount, RecyclerView.Adapter adapter) {
        this.spanCount = spanCount;
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.com_space_unit6);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        // Example with 3 columns and a 6 px gap: columns get (0, 4), (2, 2) and (4, 0) on the left
        // and right, so each item loses 4 px and every gap is 6 px.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        int count = adapter != null ? adapter.getItemCount() : state.getItemCount();
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        outRect.top = 0;
        outRect.bottom = position < lastRowStart ? spacing : 0;
    }
}
