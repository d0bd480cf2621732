/*
 * Handler that reports every level as disabled and whose print ignores all its arguments and
 * returns.
 */
package com.alnolia.logging;

public class NullHandler implements Handler {

    @Override
    public boolean isEnabled(Logger.Level level) {
        return false;
    }

    @Override
    public void print(String name, Logger.Level level, Throwable t, String message,
            Object... params) throws IllegalArgumentException {
    }

}
