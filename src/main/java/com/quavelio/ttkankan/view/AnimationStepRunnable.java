/*
 * Captures a switch and the checked state to give it, and applies that state on whatever thread
 * runs it.
 */
package com.quavelio.ttkankan.view;

/**
 * Applies the final checked state once the switch animation has reached an end.
 */
class AnimationStepRunnable implements Runnable {
    final UISwitchButton button;
    final boolean checked;

    AnimationStepRunnable(UISwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}
