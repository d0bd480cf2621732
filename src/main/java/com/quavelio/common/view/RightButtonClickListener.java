/*
 * Right-button twin of LeftButtonClickListener: forwards a View click to the DialogInterface
 * listener in the right button's tag, passing this dialog and BUTTON_RIGHT.
 */
package com.quavelio.common.view;

import android.content.DialogInterface;
import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    RightButtonClickListener(CommonDialog target) {
        dialog = target;
    }

    @Override
    public void onClick(View view) {
        ((DialogInterface.OnClickListener) dialog.rightButton.getTag()).onClick(dialog, CommonDialog.BUTTON_RIGHT);
    }
}
