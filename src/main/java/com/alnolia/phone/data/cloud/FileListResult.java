/*
 * Paged cloud reply giving total, start, end, page and pageSize, plus an array of CloudFile
 * entries.
 */
package com.alnolia.phone.data.cloud;

public class FileListResult extends CloudApi {

    public int total;

    public int start;

    public int end;

    public int page;

    public int pageSize;

    public CloudFile[] files;

}
