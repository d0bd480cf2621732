/*
 * A lazy singleton that keeps the last Toast, so each new text cancels it before showing. show
 * reads the application context from AppContext on every call. It runs showNow directly on the
 * main thread, or posts it there from other threads, so toast is only ever touched on the main
 * thread.
 */
package com.alnolia.ttkk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavelio.common.app.AppContext;

/**
 * Shows short toasts with the application context. Callable from any thread: the toast is posted
 * to the main thread, and a new text replaces the one still on screen.
 */
public class ToastUtil {

    private static ToastUtil instance;

    /**
     * Bound to the main looper when it is created, so posts land on the main thread whichever
     * thread first called getInstance.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Toast toast;

    private ToastUtil() {
    }

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /**
     * An empty text, or no application context yet, shows nothing.
     */
    public void show(final String text) {
        final Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast shows at once rather than waiting behind messages already
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, text);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, text);
                }
            });
        }
    }

    /** Same as show. */
    public void showToast(String text) {
        show(text);
    }

    private void showNow(Context context, String text) {
        if (toast != null) {
            // Cancelling first stops toasts from queueing up one after another when texts arrive
            // quickly.
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
