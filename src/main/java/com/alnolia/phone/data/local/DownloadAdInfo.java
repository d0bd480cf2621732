/*
 * Holds a download row whose download_id, download_url, dl_link and cm_dl_link columns get names
 * from DbField. sendType has an empty name, so its column is called sendType.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class DownloadAdInfo extends BaseInfo {
    @DbField(name = "download_id", isNull = false, type = DataType.TEXT)
    public String downloadId;
    @DbField(name = "download_url", isNull = false, type = DataType.TEXT)
    public String downloadUrl;
    @DbField(name = "", isNull = false, type = DataType.INTEGER)
    public int sendType;
    @DbField(name = "dl_link", type = DataType.TEXT)
    public String dlLink;
    @DbField(name = "cm_dl_link", type = DataType.TEXT)
    public String cmDlLink;

    @Override
    public String toString() {
        return String.format("downloadUrl = %s, downloadId = %s, sendType = %s, dlLink = %s, cmDlLink = %s", downloadUrl, downloadId, sendType, dlLink, cmDlLink);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the downloadId strings, and the other fields are ignored. A
        // null argument gives false.
        DownloadAdInfo i = (DownloadAdInfo) o;
        return i != null && i.downloadId.equals(downloadId);
    }
}
