/*
 * Passes a click on to the layout's more-click listener, and does nothing when no listener is set.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

class XCHotTagLimitRetryListener implements View.OnClickListener {
    final XCHotTagLimitRowsLayout layout;

    XCHotTagLimitRetryListener(XCHotTagLimitRowsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.moreClickListener != null) {
            layout.moreClickListener.onMoreClick();
        }
    }
}
