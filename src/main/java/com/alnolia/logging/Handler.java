package com.alnolia.logging;

public interface Handler {

    /**
     * Indicates whether this handler is enabled for the given level
     */
    boolean isEnabled(Logger.Level level);

    /**
     * Declared to throw IllegalArgumentException, which reaches callers of print unchecked.
     */
    void print(String name, Logger.Level level, Throwable t, String message,
            Object... params) throws IllegalArgumentException;
}
