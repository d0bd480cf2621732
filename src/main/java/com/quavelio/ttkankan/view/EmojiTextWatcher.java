/*
 * Watcher for a ContainsEmojiEditText that reports after every edit; the before and during
 * callbacks do nothing.
 */
package com.quavelio.ttkankan.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the edit text's listener after each change whether the text holds an emoji (the same
 * ranges EmojiFilter rejects).
 */
class EmojiTextWatcher implements TextWatcher {
    final ContainsEmojiEditText editText;

    EmojiTextWatcher(ContainsEmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is read on each change, so one set later takes effect; find() matches
        // anywhere in the text, and nothing is reported while it is null.
        if (editText.listener != null) {
            editText.listener.onEmojiChecked(EmojiFilter.EMOJI_PATTERN.matcher(s).find());
        }
    }
}
