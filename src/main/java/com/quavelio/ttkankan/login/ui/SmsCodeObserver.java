package com.quavelio.ttkankan.login.ui;

import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.quavelio.ttkankan.login.util.SmsCodeReader;

/**
 * Runs onChange on the handler given to the constructor. onChange sets view text, so that handler
 * should belong to the main thread.
 */
class SmsCodeObserver extends ContentObserver {

    final SmsLoginActivity activity;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    SmsCodeObserver(SmsLoginActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String code = SmsCodeReader.extractVerifyCode(activity);
        // A null or empty code leaves whatever the user typed untouched.
        if (!TextUtils.isEmpty(code)) {
            activity.verifyCodeInput.setText(code);
        }
    }


}
