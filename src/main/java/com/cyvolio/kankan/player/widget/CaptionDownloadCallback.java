/*
 * Handles the result of a caption download started from a CaptionSelectPopup, reading and changing
 * that popup's records, adapter, DAO and selection directly. Every branch takes its record from
 * the popup's current captionLoader, so that task must be set before a status arrives. On success
 * all records are stored as unselected and the picked one becomes the selection, then the select
 * listener is told. A failure stores download state 2, closing captions moves the selection
 * without telling the listener, and an unsupported type only clears spinners. Each branch shows a
 * short toast.
 */
package com.cyvolio.kankan.player.widget;

import android.widget.Toast;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.cyvolio.kankan.player.caption.CaptionStatus;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;

class CaptionDownloadCallback implements KankanControllerViewLarge.CaptionCallback {
    final CaptionSelectPopup popup;

    CaptionDownloadCallback(CaptionSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onCaptionPicked(CaptionStatus status) {
        // This is the record of whichever task onItemClick or CaptionItemClickListener created
        // last, which ties this result to a row.
        CaptionListRecord pickedRecord = popup.captionLoader.getRecord();
        if (status == CaptionStatus.Download_Success) {
            // Selection is exclusive: each non-null record is persisted with isSelected 0 before
            // the picked one gets 1.
            for (int i = 0; i < popup.records.size(); i++) {
                CaptionListRecord listRecord = popup.records.get(i);
                if (listRecord != null) {
                    listRecord.isSelected = 0;
                    popup.recordDao.update(listRecord);
                }
            }
            popup.selectedRecord = pickedRecord;
            // Only a record with an scid clears the row spinners and is stored as downloaded and
            // selected. Without one, it still becomes selectedRecord, but only in memory.
            if (popup.selectedRecord.scid != null) {
                popup.adapter.clearDownloading();
                popup.selectedRecord.isDownloaded = 1;
                popup.selectedRecord.isSelected = 1;
                popup.recordDao.update(popup.selectedRecord);
            }
            Toast.makeText(popup.context, "加载字幕成功", Toast.LENGTH_SHORT)
                    .show();

            if (popup.selectListener != null
                    && popup.selectedRecord != null) {
                popup.selectListener.onCaptionSelected(popup.selectedRecord);
            }
        } else if (status == CaptionStatus.Download_Fail) {
            if (pickedRecord.scid != null) {
                popup.adapter.clearDownloading();
                // State 2 makes the adapter paint the title orange and show the row's retry area.
                pickedRecord.isDownloaded = 2;
                popup.recordDao.update(pickedRecord);
            }
            Toast.makeText(popup.context, "加载字幕失败", Toast.LENGTH_SHORT).show();
        } else if (status == CaptionStatus.Close_Captions) {
            for (int i = 0; i < popup.records.size(); i++) {
                CaptionListRecord listRecord = popup.records.get(i);
                if (listRecord != null) {
                    listRecord.isSelected = 0;
                    popup.recordDao.update(listRecord);
                }
            }
            // The picked record is flagged selected in memory only, while the others were
            // persisted as unselected above.
            popup.selectedRecord = pickedRecord;
            popup.selectedRecord.isSelected = 1;
            popup.adapter.notifyDataSetChanged();
            Toast.makeText(popup.context, "关闭字幕", Toast.LENGTH_SHORT).show();
        } else if (status == CaptionStatus.No_FileType) {
                if (pickedRecord.scid != null) {
                    popup.adapter.clearDownloading();
                }
                Toast.makeText(popup.context, "字幕格式不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
