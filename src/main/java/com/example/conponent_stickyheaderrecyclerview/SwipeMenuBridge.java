package com.example.conponent_stickyheaderrecyclerview;

/**
 * Tells a menu-click listener which menu item was tapped and lets it close the menu.
 */
public class SwipeMenuBridge {

    private final SwipeMenuLayout layout;
    private final int position;

    SwipeMenuBridge(SwipeMenuLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    /** Always -1, the right menu: rows show no left menu. */
    public int getDirection() {
        return -1;
    }

    /** Index of the tapped item within its menu. */
    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        layout.smoothCloseMenu();
    }
}
