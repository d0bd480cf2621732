package com.alnolia.ttkk.mine.loginandregister;

/**
 * The login and register screen, which shows one of its fragments at a time.
 */
public interface LoginRegisterView {

    /**
     * Hides the fragment at position from (none when negative) and shows the one at position to.
     */
    void setCurrentFragment(int from, int to);
}
