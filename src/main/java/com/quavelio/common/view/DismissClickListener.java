/*
 * Default button action for CommonDialog: dismisses whichever dialog is passed to onClick,
 * ignoring the button index.
 */
package com.quavelio.common.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CommonDialog dialog;

    DismissClickListener(CommonDialog target) {
        dialog = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
