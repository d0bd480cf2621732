/*
 * Dialog button handler that sets a preference flag and then passes its stored quality level to
 * the quality popup's listener, as if that level had been picked there.
 */
package com.cyvolio.kankan.player.core;

import android.content.DialogInterface;

import com.alnolia.phone.storage.AppPreferences;
import com.cyvolio.kankan.player.quality.QualityLevel;

class CaptionSelectConfirmListener implements DialogInterface.OnClickListener {

    final KankanControllerViewLarge controller;
    final QualityLevel caption;

    CaptionSelectConfirmListener(KankanControllerViewLarge owner, QualityLevel c) {
        controller = owner;
        caption = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is saved before the pick is forwarded.
        AppPreferences.getInstance(controller.getContext()).setTipChoose1080P(true);
        controller.qualityPopup.getListener().onItemPicked(caption);
    }
}
