package com.example.conponent_stickyheaderrecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears drag-reordering (onItemMove; true when the move was made) and swipe-dismiss of rows.
 */
public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
