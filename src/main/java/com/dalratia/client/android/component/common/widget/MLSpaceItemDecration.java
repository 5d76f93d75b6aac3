package com.dalratia.client.android.component.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a list: verticalSpace px above every item but the first (vertical
 * lists), horizontalSpace px left of every item but the first (horizontal lists).
 */
public class MLSpaceItemDecration extends RecyclerView.ItemDecoration {

    private final int verticalSpace;
    private final int horizontalSpace;

    public MLSpaceItemDecration(int verticalSpace) {
        this(verticalSpace, 0);
    }

    public MLSpaceItemDecration(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                outRect.left = horizontalSpace;
            } else {
                outRect.top = verticalSpace;
            }
        }
    }
}
