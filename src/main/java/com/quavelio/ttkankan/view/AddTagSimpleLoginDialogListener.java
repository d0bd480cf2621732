/*
 * Handles a button press in the login-type dialog. It closes the dialog, then opens the simple
 * login screen with the tag view's context, whichever button was pressed.
 */
package com.quavelio.ttkankan.view;

import android.content.DialogInterface;

import com.quavelio.ttkankan.login.dialog.LoginTypeDialog;
import com.quavelio.ttkankan.login.ui.SimpleLoginActivity;

class AddTagSimpleLoginDialogListener implements DialogInterface.OnClickListener {
    final AddTagView view;
    final LoginTypeDialog dialog;

    AddTagSimpleLoginDialogListener(AddTagView view, LoginTypeDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        SimpleLoginActivity.start(view.context);
    }
}
