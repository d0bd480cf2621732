/*
 * Enables the submit button only while the emoji check reports no emoji in the input.
 */
package com.quavelio.ttkankan.view;

class AddTagSendStateListener implements ContainsEmojiEditText.OnEmojiCheckListener {
    final AddTagView view;

    AddTagSendStateListener(AddTagView view) {
        this.view = view;
    }

    @Override
    public void onEmojiChecked(boolean hasEmoji) {
        view.submitButton.setEnabled(!hasEmoji);
    }
}
