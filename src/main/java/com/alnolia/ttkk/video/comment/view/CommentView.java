/*
 * Callbacks for the comment preview: the loaded comments, three ways of hiding them, the signed-in
 * user's avatar or the default one, and whether a user is signed in.
 */
package com.alnolia.ttkk.video.comment.view;

import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.video.comment.model.entity.Comments;

/**
 * View of the comment preview: the first comments of a movie or video and the signed-in user's
 * avatar beside the edit entry.
 */
public interface CommentView {

    void showComments(Comments comments);

    /**
     * The comments could not be asked for want of a network.
     */
    void clearSubscriptions();

    void hideCommentsOnFailure();

    void hideCommentsEmpty();

    void hideComments();

    void showUser(User user);

    void resetAvatar();

    void onLoginResult(boolean successful);
}
