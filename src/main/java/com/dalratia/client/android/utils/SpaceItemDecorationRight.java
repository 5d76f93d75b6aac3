/*
 * Adds space to the left of every item except the one at layout position 0, so items are separated
 * without a leading gap.
 */
package com.dalratia.client.android.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecorationRight extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecorationRight(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only left is set; the other sides keep the values outRect was passed in with.
        if (parent.getChildLayoutPosition(view) != 0) {
            outRect.left = space;
        }
    }
}
