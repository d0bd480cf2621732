/*
 * Handles the large controller's options popup. Each of the three actions dismisses the brightness
 * popup and then passes the current item to the listener's download, collect or follow method;
 * none of them uses the boolean argument. Closing the options popup calls showDefault, but only
 * while the controller is showing.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.OptionsPopup;

class ControlButtonCallback implements OptionsPopup.OptionsListener {

    final KankanControllerViewLarge controller;

    ControlButtonCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onThirdClick(boolean value) {
        controller.brightnessPopup.dismiss();

        controller.listener.download(controller.player.getCurrentItem());
    }

    @Override
    public void onFirstToggle(boolean value) {
        controller.brightnessPopup.dismiss();

        controller.listener.collect(controller.player.getCurrentItem());
    }

    @Override
    public void onSecondToggle(boolean value) {
        controller.brightnessPopup.dismiss();

        controller.listener.follow(controller.player.getCurrentItem());
    }

    @Override
    public void onDismiss() {
        if (controller.isShowing()) {
            controller.showDefault();
        }
    }
}
