/*
 * Declares one call that starts loading a relate strip for the given id.
 */
package com.alnolia.ttkk.video.relate.presenter;

/**
 * Loads the first page of one relate strip for a video or movie id.
 */
public interface RelateListPresenter {

    void load(int targetId);
}
