/*
 * Runs the builder's negative listener with BUTTON_NEGATIVE, then dismisses the dialog whatever
 * that listener did.
 */
package com.alnolia.phone.storage;

import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
	final CustomDialog.Builder builder;
	
	final CustomDialog dialog;
	
	NegativeClickListener(CustomDialog.Builder b, CustomDialog d)
	{
		builder = b;
		dialog = d;
	}
	
    @Override
    public void onClick(View view)
    {
        // No null check needed, as create attaches this only for a non-null negativeListener.
        builder.negativeListener.onClick(dialog, CustomDialog.BUTTON_NEGATIVE);
        
        dialog.dismiss();
    }
}
