package com.cyvolio.kankan.player.caption;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the caption at the owner's last position once the loader reports a list.
 */
class CaptionHandler extends Handler {
    final CaptionTextView owner;

    CaptionHandler(CaptionTextView owner) {
        this.owner = owner;
    }

    /*
     * handleMessage() defines the operations to perform when the Handler
     * receives a new Message to process.
     */
	@Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case CaptionTextView.MSG_CAPTIONS_READY:
        	// Checked again on delivery, since the list may be cleared after the loader posts.
        	if(owner.captions!=null&&owner.captions.size()>0)
        	{
        		owner.showCaptionAt(owner.position);
        	}
            break;
        default:
            break;
        }
    }
}
