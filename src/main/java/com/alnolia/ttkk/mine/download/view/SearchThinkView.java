/*
 * Lets DownloadTaskManager switch the download list into or out of edit mode.
 */
package com.alnolia.ttkk.mine.download.view;

/**
 * The download list, as DownloadTaskManager sees it: a list with an edit (select and delete) mode.
 */
public interface SearchThinkView {

    void setEditMode(boolean edit);
}
