/*
 * Lets the search pages ask their host to switch the visible page and to show or hide the soft
 * keyboard for a given input field.
 */
package com.alnolia.ttkk.search.view;

import android.widget.EditText;

/**
 * Host of the search pages: SearchTracker asks it to switch the shown page, and it shows or hides
 * the soft keyboard for the search field.
 */
public interface SearchPageCallback {

    /**
     * Hides page oldPage (none when negative) and shows newPage: 0 history, 1 suggestions, 2
     * results.
     */
    void checkPage(int oldPage, int newPage);

    void showInputEdit(EditText editInput);

    void hideInputEdit(EditText editInput);
}
