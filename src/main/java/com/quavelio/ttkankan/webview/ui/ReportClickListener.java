/*
 * Opens the error report dialog each time the player's report button is clicked.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.View;

import com.quavelio.ttkankan.view.ErrorReportDialog;

class ReportClickListener implements View.OnClickListener {

    final WebViewPlayerActivity activity;

    ReportClickListener(WebViewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is made on every click, and the choice listener is given both this
        // listener, to reach the activity, and the dialog it must dismiss.
        final ErrorReportDialog dialog = new ErrorReportDialog(activity);
        dialog.setCancelable(true);
        dialog.setErrorListener(new ReportChoiceListener(this, dialog));
        dialog.show();
    }
}
