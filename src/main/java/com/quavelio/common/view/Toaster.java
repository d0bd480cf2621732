/*
 * Wraps an Android Toast that is always placed bottom-centred and raised by 150 dp, converted to
 * pixels through the application context. Static helpers build and immediately show short toasts
 * from plain text or string resources.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.DimenUtils;
import com.quavelio.common.util.ResourceUtil;

public class Toaster {
    /**
     * These values equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG and are passed straight to
     * Toast.makeText.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private Toast toast;

    protected Toaster(Context context, CharSequence text, int duration) {
        toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.dipToPx(AppContext.getContext(), 150));
    }

    public static Toaster makeToast(Context context, CharSequence text, int duration) {
        return new Toaster(context, text, duration);
    }

    public static Toaster makeToastRes(Context context, int resId, int duration) {
        // The text is resolved through the application context, while the toast itself is made
        // with the caller's context.
        CharSequence text = AppContext.getContext().getText(resId);
        return new Toaster(context, text, duration);
    }

    public void show() {
        toast.show();
    }

    public static void showText(String text) {
        makeToast(AppContext.getContext(), text, Toaster.LENGTH_SHORT).show();
    }

    /**
     * Does nothing.
     * @param msg
     */
    public static void logMessage(String msg) {
    }

    public static void showRes(int resId) {
        String text = ResourceUtil.getStringById(resId);
        makeToast(AppContext.getContext(), text, Toaster.LENGTH_SHORT).show();
    }
}
