/*
 * Routes the keyboard Send action from the tag input to AddTagView.onSubmitClicked.
 */
package com.quavelio.ttkankan.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddTagEditorActionListener implements TextView.OnEditorActionListener {
    final AddTagView view;

    AddTagEditorActionListener(AddTagView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            view.onSubmitClicked();
        }
        // Returns true for every action id, so the event counts as handled even when it is not
        // Send.
        return true;
    }
}
