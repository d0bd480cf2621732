/*
 * Default button action for LoginTypeDialog: it dismisses the dialog passed to onClick, which the
 * button listeners pass as the owning LoginTypeDialog.
 */
package com.quavelio.ttkankan.login.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

    final LoginTypeDialog dialog;

    DismissClickListener(LoginTypeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
