/*
 * Posts a LoginStateEvent with false when the share board closes, pairing with the true event that
 * VideoMoreClickListener posts on opening it.
 */
package com.quavelio.ttkankan.home.detail;

import android.widget.PopupWindow;

import com.quavelio.ttkankan.home.model.LoginStateEvent;

import de.greenrobot.event.EventBus;

class MoreDismissListener implements PopupWindow.OnDismissListener {

    final VideoMoreClickListener owner;

    MoreDismissListener(VideoMoreClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        EventBus.getDefault().post(new LoginStateEvent(false));
    }
}
