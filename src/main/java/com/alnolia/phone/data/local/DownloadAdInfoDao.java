/*
 * Saves, finds and deletes ad download rows by their numeric download id, which is stored as text.
 */
package com.alnolia.phone.data.local;

public class DownloadAdInfoDao extends BaseDao<DownloadAdInfo> {

    public DownloadAdInfoDao() {
        super(DownloadAdInfo.class);
    }

    /**
     * Long.toString turns an id of 42 into "42". get and deleteByDownloadId build the same form
     * with String.valueOf, so lookups match.
     */
    public void save(long downloadId, String downloadUrl, int sendType, String dlLink, String cmDlLink) {
        DownloadAdInfo i = new DownloadAdInfo();
        i.downloadId = Long.toString(downloadId);
        i.downloadUrl = downloadUrl;
        i.sendType = sendType;
        i.dlLink = dlLink;
        i.cmDlLink = cmDlLink;
        save(i);
    }

    /**
     * This always inserts and never checks for an existing download_id, so saving the same id
     * twice leaves two rows.
     */
    public void save(DownloadAdInfo info) {
        super.insert(info);
    }

    /**
     * Queries the column name download_id rather than the field name downloadId.
     */
    public DownloadAdInfo get(long downloadId) {
        return findBy("download_id", String.valueOf(downloadId));
    }

    public int deleteByDownloadId(long downloadId) {
        return deleteBy("download_id", String.valueOf(downloadId));
    }
}
