/*
 * Handles the error type chosen in the report dialog by closing the dialog and reporting it for
 * the player's current video.
 */
package com.quavelio.ttkankan.webview.ui;

import com.quavelio.ttkankan.support.PlayStatReporter;
import com.quavelio.ttkankan.view.ErrorReportDialog;

class ReportChoiceListener implements ErrorReportDialog.OnErrorTypeSelectedListener {

    final ReportClickListener parent;
    final ErrorReportDialog dialog;

    ReportChoiceListener(ReportClickListener parent, ErrorReportDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onErrorSelected(int errorType) {
        dialog.dismiss();
        // Without a videoId nothing is reported, but the dialog has already been dismissed; the
        // report carries the activity's toString and the constant 2.
        if(parent.activity.videoId!=null)
            PlayStatReporter.report(parent.activity.videoId, errorType, parent.activity
                .toString(), 2);
    }
}
