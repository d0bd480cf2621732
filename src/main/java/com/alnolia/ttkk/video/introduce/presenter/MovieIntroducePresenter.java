/*
 * Declares what the movie introduction page asks of its presenter: a first load by id, reloads, a
 * play check, two state toggles and teardown.
 */
package com.alnolia.ttkk.video.introduce.presenter;

/**
 * Loads a movie's introduction with the user's states on it, and changes those states.
 */
public interface MovieIntroducePresenter {

    void loadMovieInfo(int movieId);

    /**
     * Loads the movie's information again.
     */
    void reload();

    /**
     * Checks whether the movie can be played and tells the view to play it or not.
     */
    void checkVideoRight(int movieId);

    /**
     * Collects the movie, or uncollects it when isCollected.
     */
    void changeCollectState(boolean isCollected, int movieId);

    /**
     * Follows the movie, or stops following it when isFocused.
     */
    void changeFocusState(boolean isFocused, int movieId);

    /**
     * Call when the page goes away; the implementation then cancels its open requests.
     */
    void destroy();
}
