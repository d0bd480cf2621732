/*
 * Single callback carrying whether the comment edit page is now shown.
 */
package com.alnolia.ttkk.video.comment.view;

/**
 * Told when the comment edit page opens or closes, so the host can mask what lies outside it.
 */
public interface CommentVisibilityListener {

    void onVisibilityChange(boolean visible);
}
