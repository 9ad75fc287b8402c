/*
 * Pads every row left, right and below by one size, and only the first row above it, so the gap
 * between rows is not doubled.
 */
package com.briretix.tiantong.student.view.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap around list rows: space left, right and below each row, and above the first.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Position 0 alone gets a top gap, so in a grid only the first cell would get one and the
        // rest of the first row would sit higher.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
