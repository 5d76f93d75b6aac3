package com.example.conponent_stickyheaderrecyclerview;

/**
 * Tells a menu-click listener which menu item was tapped and lets it close the menu.
 */
public class SwipeMenuBridge {

    private final SwipeMenuLayout layout;
    private final int direction;
    private final int position;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position) {
        this.layout = layout;
        this.direction = direction;
        this.position = position;
    }

    /** SwipeRecyclerView.LEFT_DIRECTION (1) or SwipeRecyclerView.RIGHT_DIRECTION (-1). */
    public int getDirection() {
        return direction;
    }

    /** Index of the tapped item within its menu. */
    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        layout.smoothCloseMenu();
    }
}
