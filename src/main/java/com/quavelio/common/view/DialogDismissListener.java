/*
 * Click listener that dismisses the dialog delivering the click, holding the list dialog passed to
 * its constructor.
 */
package com.quavelio.common.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final XCListDialog dialog;

    DialogDismissListener(XCListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
