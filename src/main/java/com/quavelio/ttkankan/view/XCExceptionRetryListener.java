/*
 * Turns a retry click into the Refresh state and, three seconds later, calls the layout's click
 * callback. Taps made while already in Refresh schedule nothing more.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

class XCExceptionRetryListener implements View.OnClickListener {
    final XCExceptionLayout layout;

    XCExceptionRetryListener(XCExceptionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        if (layout.exceptionType != XCExceptionLayout.ExceptionType.Refresh) {
            layout.setExceptionType(XCExceptionLayout.ExceptionType.Refresh);
            layout.postDelayed(new XCExceptionRetryDelayTask(this, v), 3000);
        }
    }
}
