/*
 * Submits the search field's current text when the keyboard Search action fires. It returns true
 * for every action, so actions other than Search also count as handled.
 */
package com.quavelio.ttkankan.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class XCSearchEditorActionListener implements TextView.OnEditorActionListener {
    final XCSearchView view;

    XCSearchEditorActionListener(XCSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            view.submitText(view.inputView.getText().toString());
        }
        return true;
    }
}
