/*
 * Copies the lock view's state onto the large controller. Both branches store the new value as
 * gestureLocked, pass it to the listener's setLocked and call showDefault, so locking and
 * unlocking go through the same steps.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.KankanLockView;

class LockStateCallback implements KankanLockView.LockStateListener {

    final KankanControllerViewLarge controller;

    LockStateCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onLockChanged(boolean value) {
        if (value) {
            controller.gestureLocked = value;
            controller.listener.setLocked(value);
            controller.showDefault();
        } else {
            controller.gestureLocked = value;
            controller.listener.setLocked(value);
            controller.showDefault();
        }
    }
}
