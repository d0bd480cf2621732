/*
 * Static entry point that forwards each call to the logger LoggerManager.getLogger() returns at
 * that moment, looking it up per call instead of keeping it. It offers the level check, both print
 * forms and the single-letter shortcuts from VERBOSE to ASSERT, but none of Logger's long-name
 * methods.
 */
package com.alnolia.logging;

public final class Log {

    /**
     * Throws even when reached through reflection, so the class is used only through its static
     * methods.
     */
    private Log() {
        throw new UnsupportedOperationException();
    }

    /**
     * Lets callers skip building costly messages, and the answer comes from the current default
     * logger.
     */
    public static boolean isEnabled(Logger.Level level) {
        return LoggerManager.getLogger().isEnabled(level);
    }

    /**
     * message is printed as plain text, so use the varargs form to fill a pattern.
     */
    public static void print(Logger.Level level,String message, Throwable t) {
        LoggerManager.getLogger().print(level, message, t);
    }
    
    /**
     * params arrives as an array and is passed through unchanged.
     */
    public static void print(Logger.Level level,Throwable t, String message, Object... params) {
        LoggerManager.getLogger().print(level, t, message, params);
    }

    /**
     * Overload choice matters here. v("saved", ex) with a Throwable binds to this method and
     * prints the text as is, while v("id {}", 7) uses the varargs form below.
     */
    public static void v(String msg, Throwable t) {
        LoggerManager.getLogger().v(msg, t);
    }

    public static void d(String msg, Throwable t) {
        LoggerManager.getLogger().d(msg, t);
    }

    public static void i(String msg, Throwable t) {
        LoggerManager.getLogger().i(msg, t);
    }

    public static void w(String msg, Throwable t) {
        LoggerManager.getLogger().w(msg, t);
    }

    public static void e(String msg, Throwable t) {
        LoggerManager.getLogger().e(msg, t);
    }

    public static void a(String msg, Throwable t) {
        LoggerManager.getLogger().a(msg, t);
    }

    public static void v(Throwable t) {
        LoggerManager.getLogger().v(t);
    }

    public static void d(Throwable t) {
        LoggerManager.getLogger().d(t);
    }

    public static void i(Throwable t) {
        LoggerManager.getLogger().i(t);
    }

    public static void w(Throwable t) {
        LoggerManager.getLogger().w(t);
    }

    public static void e(Throwable t) {
        LoggerManager.getLogger().e(t);
    }

    public static void a(Throwable t) {
        LoggerManager.getLogger().a(t);
    }

    /**
     * Putting the throwable first makes msg a pattern filled from args, unlike the (String,
     * Throwable) forms above.
     */
    public static void v(Throwable t, String msg, Object... args) {
        LoggerManager.getLogger().v(t, msg, args);
    }

    public static void d(Throwable t, String msg, Object... args) {
        LoggerManager.getLogger().d(t, msg, args);
    }

    public static void i(Throwable t, String msg, Object... args) {
        LoggerManager.getLogger().i(t, msg, args);
    }

    public static void w(Throwable t, String msg, Object... args) {
        LoggerManager.getLogger().w(t, msg, args);
    }

    public static void e(Throwable t, String msg, Object... args) {
        LoggerManager.getLogger().e(t, msg, args);
    }

    public static void a(Throwable t, String msg, Object... args) {
        LoggerManager.getLogger().a(t, msg, args);
    }

    public static void v(String msg, Object... args) {
        LoggerManager.getLogger().v(msg, args);
    }

    public static void d(String msg, Object... args) {
        LoggerManager.getLogger().d(msg, args);
    }

    public static void i(String msg, Object... args) {
        LoggerManager.getLogger().i(msg, args);
    }

    public static void w(String msg, Object... args) {
        LoggerManager.getLogger().w(msg, args);
    }

    public static void e(String msg, Object... args) {
        LoggerManager.getLogger().e(msg, args);
    }

    public static void a(String msg, Object... args) {
        LoggerManager.getLogger().a(msg, args);
    }
}
