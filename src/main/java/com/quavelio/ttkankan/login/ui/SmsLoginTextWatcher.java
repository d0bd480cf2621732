/*
 * Re-runs SmsLoginActivity's refreshHints on every text change in a watched field; the before and
 * after callbacks do nothing.
 */
package com.quavelio.ttkankan.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SmsLoginTextWatcher implements TextWatcher {
    final SmsLoginActivity activity;

    SmsLoginTextWatcher(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.refreshHints();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
