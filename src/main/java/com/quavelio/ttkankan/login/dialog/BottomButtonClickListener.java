/*
 * Forwards a click on the dialog's bottom button to the DialogInterface listener kept in that
 * button's view tag, passing the owning dialog and 0.
 */
package com.quavelio.ttkankan.login.dialog;

import android.content.DialogInterface;
import android.view.View;

class BottomButtonClickListener implements View.OnClickListener{

    final LoginTypeDialog dialog;

    BottomButtonClickListener(LoginTypeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)dialog.bottomButton.getTag();
        listener.onClick(dialog,0);
    }
}
