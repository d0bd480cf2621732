/*
 * Posts LoginStateEvent(false) when the share board is dismissed, the counterpart to the true
 * event posted on a card tap.
 */
package com.quavelio.ttkankan.home.detail;

import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;
import com.quavelio.ttkankan.home.model.LoginStateEvent;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final HomeVideoFragment2 fragment;

    PopupDismissListener2(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        EventBus.getDefault().post(new LoginStateEvent(false));
    }
}
