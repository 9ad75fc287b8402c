/*
 * RecyclerView asks getItemOffsets once for each child. The column is the adapter position modulo
 * the span count, which holds only while every item takes one span. Horizontal spacing is split so
 * every column loses the same width. With spacing 30 and 3 columns and includeEdge, the left/right
 * offsets are 30/10, 20/20 and 10/30, each cell losing 40 and each gap between columns being 30.
 * Without it they are 0/20, 10/10 and 20/0.
 */
package com.briretix.tiantong.student.view.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid, with the column count taken from its GridLayoutManager.
 * includeEdge also puts the gaps along the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager is treated as a single column, so every item is in column 0.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top gap. Every row gets a bottom gap, so each gap between
            // rows is exactly verticalSpacing.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Here every row except the first gets a top gap, and nothing goes above the first row
            // or below the last.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
