/*
 * Handles taps on a caption row's retry area. Each click builds a fresh CaptionDownloadTask for
 * the bound record and stores it as the popup's captionLoader, so CaptionDownloadCallback reads
 * this record back. Unlike onItemClick, it sets no row spinner and needs no select listener.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.cyvolio.kankan.player.caption.CaptionDownloadTask;

class CaptionItemClickListener implements View.OnClickListener {
    final CaptionSelectPopup.CaptionItemView itemView;
    final CaptionListRecord record;

    CaptionItemClickListener(CaptionSelectPopup.CaptionItemView itemView, CaptionListRecord record) {
        this.itemView = itemView;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        itemView.owner.captionLoader = new CaptionDownloadTask(
                itemView.owner.context, record,
                itemView.owner.downloadCallback);
        itemView.owner.captionLoader.execute();
    }
}
