/*
 * Keeps the tag input at no more than 12 characters and enables the submit button only while the
 * text is not empty.
 */
package com.quavelio.ttkankan.view;

import android.text.Editable;
import android.text.TextWatcher;

class AddTagTextWatcher implements TextWatcher {
    private static final int MAX_LENGTH = 12;
    final AddTagView view;
    private int selectionStart;
    private int selectionEnd;

    AddTagTextWatcher(AddTagView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String tags = editable.toString();
        if (tags.length() == 0) {
            view.submitButton.setEnabled(false);
        } else {
            view.submitButton.setEnabled(true);
        }
        selectionStart = view.tagInput.getSelectionStart();
        selectionEnd = view.tagInput.getSelectionEnd();
        // Detaching first stops the deletions below from calling afterTextChanged again; the
        // watcher is attached again at the end.
        view.tagInput.removeTextChangedListener(view.textWatcher);
        // Each pass deletes the character before the cursor. Typing three characters at the end of
        // 11 gives 14 with the cursor at 14: delete(13,14) then delete(12,13) leave 12 and the
        // cursor at 12.
        while (countChars(editable) > MAX_LENGTH) {
            editable.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        view.tagInput.setSelection(selectionStart);
        view.tagInput.addTextChangedListener(view.textWatcher);
    }

    /*统计字符个数*/
    private long countChars(CharSequence cs) {
        // Counts UTF-16 code units, so a surrogate pair counts as two toward the limit.
        return cs.length();
    }
}
