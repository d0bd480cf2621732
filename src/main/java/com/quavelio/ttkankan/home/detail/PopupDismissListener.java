/*
 * Posts a PopupVisibilityEvent with visible set to false on the default EventBus each time its
 * popup window is dismissed.
 */
package com.quavelio.ttkankan.home.detail;

import de.greenrobot.event.EventBus;

import android.widget.PopupWindow;

import com.quavelio.ttkankan.home.model.PopupVisibilityEvent;

/**
 * 弹窗Dismiss事件
 * 
 * 
 */
class PopupDismissListener implements PopupWindow.OnDismissListener{

	final ProfileFragment parent;
	
	PopupDismissListener(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onDismiss() {
        EventBus.getDefault().post(new PopupVisibilityEvent(false));
	}

}
