package com.example.conponent_stickyheaderrecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears a row start being dragged (2) or swiped (1) and go back to idle (0), as in ItemTouchHelper.
 */
public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
