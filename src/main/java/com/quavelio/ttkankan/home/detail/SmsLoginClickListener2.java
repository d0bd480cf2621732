/*
 * Handles the top login dialog button: dismisses the fragment's dialog, clears the field and
 * starts the SMS login screen; loginDialog must be non-null when this runs.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.DialogInterface;

import com.quavelio.ttkankan.login.ui.SmsLoginActivity;

class SmsLoginClickListener2 implements DialogInterface.OnClickListener {

    final HomeVideoFragment fragment;

    SmsLoginClickListener2(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.loginDialog.dismiss();
        this.fragment.loginDialog = null;
        SmsLoginActivity.start(this.fragment.getActivity());
    }

}
