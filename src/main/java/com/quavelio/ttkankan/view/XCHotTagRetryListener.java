/*
 * Passes any click straight to the layout's more-click listener, which must be set before a click.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

class XCHotTagRetryListener implements View.OnClickListener {
    final XCHotTagLayout layout;

    XCHotTagRetryListener(XCHotTagLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View view) {
        layout.moreClickListener.onMoreClick();
    }
}
