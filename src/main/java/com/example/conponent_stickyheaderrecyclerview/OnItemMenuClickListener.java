package com.example.conponent_stickyheaderrecyclerview;

/**
 * Hears a tap on a swipe-menu item of the row at adapterPosition.
 */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
