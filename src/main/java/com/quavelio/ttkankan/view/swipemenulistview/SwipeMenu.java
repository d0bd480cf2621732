/*
 * Holds a swipe menu: the context to build buttons with, the view type of the row it was made for,
 * and its items in display order. SwipeMenuListView compares the view type to decide whether a
 * recycled row can keep its menu.
 */
package com.quavelio.ttkankan.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped to the left. The view type is the row's adapter view
 * type, so a creator can give different rows different menus (or none).
 */
public class SwipeMenu {

    private final Context context;
    private final int viewType;
    /**
     * Buttons in left-to-right order. getMenuItems returns this same list, so changes made through
     * it change the menu.
     */
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
