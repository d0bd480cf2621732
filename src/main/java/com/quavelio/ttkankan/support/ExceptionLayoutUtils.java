/*
 * Runs before a list request, setting the exception layout from network state and list emptiness
 * and telling the caller whether to skip the request.
 */
package com.quavelio.ttkankan.support;

import android.view.View;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.view.XCExceptionLayout;

/**
 * Checks the network before a list request.
 */
public class ExceptionLayoutUtils {

    private ExceptionLayoutUtils() {
    }

    /**
     * Without a network: an empty list shows the network error page, a list with rows keeps them
     * and a toast tells the user; returns true so the caller skips its request. With a network:
     * an empty list shows the loading state, and false lets the request go.
     */
    public static boolean showExceptionIfNeeded(XCExceptionLayout layout, boolean listEmpty) {
        // Uses the application context, so callers need not pass one.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (listEmpty) {
                layout.setExceptionType(XCExceptionLayout.ExceptionType.Error_NetWork);
            } else {
                Toaster.showRes(R.string.error_network);
            }
            return true;
        }
        if (listEmpty) {
            layout.setExceptionType(XCExceptionLayout.ExceptionType.Refresh);
        } else {
            // With a network and rows already shown, the layout is hidden entirely so the rows
            // stay visible.
            layout.setVisibility(View.GONE);
        }
        return false;
    }
}
