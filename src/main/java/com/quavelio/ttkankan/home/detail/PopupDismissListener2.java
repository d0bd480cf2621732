package com.quavelio.ttkankan.home.detail;

import android.widget.PopupWindow;

import b.a.a.c_2;
import com.quavelio.ttkankan.home.model.LoginStateEvent;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final HomeVideoFragment2 fragment;

    PopupDismissListener2(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Pairs with the LoginStateEvent(true) posted when an item is clicked.
        c_2.a().e(new LoginStateEvent(false));
    }
}
