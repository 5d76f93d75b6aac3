/*
 * Splits a horizontal gap between the two columns of a staggered grid. Items in even spans get
 * half the space on their right, and items in odd spans get half on their left. Adjacent columns
 * therefore sit space apart, and the outer edges get no offset.
 */
package com.dalratia.client.android.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so any early return leaves the item with no offsets.
        super.getItemOffsets(outRect, view, parent, state);
        if (parent == null) {
            return;
        }
        if (view == null) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // This cast requires a StaggeredGridLayoutManager; any other layout params make it throw
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (params == null) {
            return;
        }
        int spanIndex = params.getSpanIndex();
        int itemCount = adapter.getItemCount();
        if (parent.getChildAdapterPosition(view) < itemCount) {
            // NO_POSITION means the item has no span yet, and it then keeps zero offsets.
            if (spanIndex != RecyclerView.NO_POSITION) {
                // Spans 0, 2, 4 are treated as the first column and 1, 3, 5 as the second, which
                // matches a two-column grid.
                if (spanIndex % 2 == 0) {
                    //偶数，则是第一列
                    outRect.left = 0;
                    // Integer division applies here. A space of 20 gives 10 per side, for a 20
                    // pixel gap, while 15 gives 7 per side, for 14.
                    outRect.right = space / 2;
                } else {
                    //奇数，则是第二列
                    outRect.left = space / 2;
                    outRect.right = 0;
                }
            }
        }
    }
}
