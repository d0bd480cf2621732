/*
 * Turns a View click on the dialog's left button into a call to the DialogInterface listener held
 * in that button's tag, with BUTTON_LEFT.
 */
package com.quavelio.common.view;

import android.content.DialogInterface;
import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    LeftButtonClickListener(CommonDialog target) {
        dialog = target;
    }

    @Override
    public void onClick(View view) {
        ((DialogInterface.OnClickListener) dialog.leftButton.getTag()).onClick(dialog, CommonDialog.BUTTON_LEFT);
    }
}
