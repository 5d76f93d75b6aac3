package com.dalratia.client.android.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of space px between the cells of a GridLayoutManager grid: between columns and
 * between rows, none along the outer edges. (SpaceItemDecoration is for the two-column staggered
 * feed and SpaceItemDecorationRight for a single row, so neither fits a grid.)
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        // Each cell gives up the same total width, so all columns stay equally wide.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        int position = parent.getChildAdapterPosition(view);
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
