/*
 * Tracks one shared waiting dialog in a static field. The show methods create and show a new
 * dialog only when none is showing; if one already is, they just cancel a pending delayed
 * dismissal, leaving its message and cancel settings unchanged. dismissDelayed queues a dismissal
 * 400 ms later through DismissMessageHandler, while hideWaiting closes the dialog at once; both
 * clear the shared reference.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

public class WaitingDialog extends SafeDialog {
    public static final String TAG = WaitingDialog.class.getSimpleName();

    private TextView messageView;

    static WaitingDialog sInstance = null;
    static int DISMISS_WHAT = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that initializes this class, so that
     * thread must have one.
     */
    private static Handler dismissHandler = new DismissMessageHandler();

    public WaitingDialog(Context context) {
        super(context, R.style.waiting_dialog);
        setContentView(R.layout.xc_dialog_waiting);
        initView();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    private void initView() {
        messageView = (TextView) findViewById(R.id.unified_loading_view_text);
    }

    public static void showWithMessage(Context context, String message) {
        showInternal(context, message, true);
    }

    private static void showInternal(Context context, String message, boolean cancellable) {
        if (sInstance != null && sInstance.isShowing()) {
            dismissHandler.removeMessages(DISMISS_WHAT);
        } else {
            sInstance = new WaitingDialog(context);
            if (message != null) {
                sInstance.setMessage(message);
            }
            sInstance.show();
            // Cancel settings are applied only to a newly created dialog, right after it is shown.
            if (!cancellable) {
                sInstance.setCancelable(false);
                sInstance.setCanceledOnTouchOutside(false);
            }
        }
    }

    public static void showWaiting(Context context) {
        showWithMessage(context, null);
    }

    public static void showNotCancelable(Context context) {
        showInternal(context, null, false);
    }

    public static void showNotCancelableWithMessage(Context context, String message) {
        showInternal(context, message, false);
    }

    public static void dismissDelayed() {
        dismissHandler.sendEmptyMessageDelayed(DISMISS_WHAT, 400);
    }

    public static void hideWaiting() {
        if (sInstance != null && sInstance.isShowing()) {
            sInstance.dismiss();
            sInstance = null;
        }
    }
}
