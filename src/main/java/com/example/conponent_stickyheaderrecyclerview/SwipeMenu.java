package com.example.conponent_stickyheaderrecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's swipe menu of a row.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
