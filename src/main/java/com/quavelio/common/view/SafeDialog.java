/*
 * Dialog whose show and dismiss first check the context it was built with and catch any exception
 * those calls throw, printing its stack trace instead. The tag field just holds one arbitrary
 * caller object.
 */
package com.quavelio.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class SafeDialog extends Dialog {
	private Context hostContext;
	private Object tag;
	
	public SafeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		hostContext = context;
	}

	public SafeDialog(Context context, int theme) {
		super(context, theme);
		hostContext = context;
	}

	public SafeDialog(Context context) {
		super(context);
		hostContext = context;
	}
	
	@Override
	public void dismiss() {
		try {
			// An Activity host is dismissed only while it isn't finishing; any other context only
			// while the dialog is showing.
			if(this.hostContext instanceof Activity) {
				if (!((Activity)hostContext).isFinishing()) { 
					super.dismiss();
				}
			}
			else {
				if (isShowing()) {
					super.dismiss();	
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		try {
			// The constructor's Activity context wins over the owner activity; with neither, the
			// dialog is shown without checks.
			Activity act = this.getOwnerActivity();
			if(this.hostContext instanceof Activity) {
				act = (Activity)hostContext;
			}
			if (null != act) {
				if (!act.isFinishing()) { 
					if (null != act.getWindow()) { 
						super.show();		
					}
				}
			}
			else {
				super.show();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void setTag(Object tag){
	    this.tag = tag;
	}
	
	public Object getTag(){
	    return this.tag;
	}
}
