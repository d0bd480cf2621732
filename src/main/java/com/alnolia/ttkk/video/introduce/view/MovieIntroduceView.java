/*
 * Gathers the callbacks of the movie introduction presenter: load states, the movie, the three
 * side checks and the results of collect and follow changes, plus the play callbacks inherited
 * from MovieVideoListener.
 */
package com.alnolia.ttkk.video.introduce.view;

import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfo;

/**
 * View of the movie introduction page, told by MovieIntroducePresenter what the server answered.
 * State changes come as type 0 (collect, focus) or 1 (cancel).
 */
public interface MovieIntroduceView extends IntroduceView, MovieVideoListener {

    void onLoading();

    void onLoadSucceed(MovieInfo movieInfo);

    void onLoadFailed();

    void onNoNetwork();

    void onCommentChecked(boolean success, Comments comments);

    void onCollectChecked(boolean success, boolean isCollect);

    void onFocusChecked(boolean success, boolean isFocused);

    /**
     * type 0 follows a collect request and 1 a cancel; success tells whether the server accepted
     * it.
     */
    void onCollectStateChange(int type, boolean success);

    void onFocusStateChange(int type, boolean success);
}
