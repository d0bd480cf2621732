/*
 * Handles the result of a caption load for the large controller. A no-captions status, or a
 * successful load with an empty list, shows a short toast saying the title has no captions. A
 * successful load with entries opens the caption list. Other statuses do nothing, and so does
 * onOpen.
 */
package com.cyvolio.kankan.player.core;

import android.widget.Toast;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.cyvolio.kankan.player.caption.CaptionStatus;

import java.util.List;

class CaptionLoadCallback implements KankanControllerViewLarge.CaptionCallback {

    final KankanControllerViewLarge controller;

    CaptionLoadCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onCaptionPicked(CaptionStatus status) {
        if (status == CaptionStatus.No_Captions) {
            Toast.makeText(controller.getContext(), "本片没有字幕", Toast.LENGTH_SHORT).show();
        } else if (status == CaptionStatus.Load_Success) {
            List<CaptionListRecord> list = controller.captionLoadTask.getCaptionList();
            // A null list is handled like an empty one, so an empty list is never opened.
            if (list != null && list.size() > 0) {
                controller.showCaptionList(list);
            } else {
                Toast.makeText(controller.getContext(), "本片没有字幕", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
