/*
 * Lets the app decide, per row view type, which buttons a swipe menu gets.
 */
package com.quavelio.ttkankan.view.swipemenulistview;

/**
 * Fills the swipe menu of a row; called once for each row view that is created.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
