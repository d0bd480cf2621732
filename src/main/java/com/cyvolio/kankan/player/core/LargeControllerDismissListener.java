/*
 * Dialog button handler that dismisses the large controller's confirm dialog, whichever button was
 * pressed.
 */
package com.cyvolio.kankan.player.core;

import android.content.DialogInterface;

class LargeControllerDismissListener implements DialogInterface.OnClickListener {

    final KankanControllerViewLarge controller;

    LargeControllerDismissListener(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.confirmDialog.dismiss();
    }
}
