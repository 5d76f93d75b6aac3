package com.dalratia.client.android.component.common.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid for the nearby feed. When the adapter's data changes under a layout pass (a
 * refresh replacing the list while the grid lays out), RecyclerView throws
 * IndexOutOfBoundsException; this manager skips that pass and the next one lays out the new data.
 */
public class CustomStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public CustomStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(e);
        }
    }
}
