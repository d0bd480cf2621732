/*
 * Passes soft-keyboard visibility changes to the tag view's listener as onSubmitFinished, with
 * true while shown; the height is ignored.
 */
package com.quavelio.ttkankan.view;

import com.quavelio.common.util.ActivityUtils;

class AddTagKeyboardListener implements ActivityUtils.OnSoftKeyboardVisibleListener {
    final AddTagView view;

    AddTagKeyboardListener(AddTagView view) {
        this.view = view;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, int keyboardHeight) {
        view.listener.onSubmitFinished(isVisible);
    }
}
