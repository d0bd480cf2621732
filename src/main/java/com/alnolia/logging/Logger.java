package com.alnolia.logging;

/**
 * Base of all loggers: two abstract print methods plus short (v/d/i/w/e/a) and long (verbose to
 * error) level methods, the long set having no assert.
 */
public abstract class Logger {

    public static final String DEFAULT_LOGGER_NAME = "Logger";

    /**
     * A null class yields a null logger name, passed on unchanged to LoggerManager.
     */
    public static Logger getLogger(final Class<?> clazz) {
        final String loggerName = clazz == null ? null : clazz.getName();
        return getLogger(loggerName);
    }

    public static Logger getLogger(String loggerName) {
        return LoggerManager.getLogger(loggerName);
    }

    /**
     * Tagged static shortcuts: Logger.debug(TAG, msg) prints msg through the logger named tag.
     * log is a debug print. A call made through a logger instance with two strings, such as
     * logger.info("id={}", id), binds here too; a tag holding "{}" or "%" is therefore taken as
     * that pattern and filled with msg, printed through the default logger.
     */
    public static void log(String tag, String msg) {
        printTagged(Level.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        printTagged(Level.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        printTagged(Level.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        printTagged(Level.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        printTagged(Level.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        printTagged(Level.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        printTagged(Level.ERROR, tag, msg);
    }

    private static void printTagged(Level level, String tag, String msg) {
        if (tag != null && (tag.contains("{}") || tag.indexOf('%') >= 0)) {
            LoggerManager.getLogger().print(level, null, tag, msg);
        } else {
            getLogger(tag).print(level, msg, null);
        }
    }

    public abstract String getName();

    /**
     * AbstractLogger's level methods call print without checking this first.
     */
    public abstract boolean isEnabled(Level level);

    /**
     * Logs the specified throwable information and/or message at the given log
     * level.
     * 
     * @param level
     *            log level
     * @param message
     *            message. This may be null.
     * @param throwable
     *            associated throwable information to log. This may be null.
     */
    public abstract void print(Level level, String message, Throwable throwable);

    /**
     * Logs the specified throwable information and/or message at the given log
     * level.
     * 
     * @param level
     *            log level
     * @param throwable
     *            associated throwable information to log. This may be null.
     * @param message
     *            A text or message pattern to log. This may be null.
     */
    public abstract void print(Level level, Throwable throwable, String message,
            Object... arguments);

    /**
     * Short-name methods; a (String, Throwable) call picks these overloads over (String,
     * Object...), so the throwable is never taken as a pattern argument.
     */
    public abstract void v(String msg, Throwable t);

    public abstract void d(String msg, Throwable t);

    public abstract void i(String msg, Throwable t);

    public abstract void w(String msg, Throwable t);

    public abstract void e(String msg, Throwable t);

    public abstract void a(String msg, Throwable t);

    public abstract void v(Throwable t);

    public abstract void d(Throwable t);

    public abstract void i(Throwable t);

    public abstract void w(Throwable t);

    public abstract void e(Throwable t);

    public abstract void a(Throwable t);

    public abstract void v(Throwable t, String msg, Object... args);

    public abstract void d(Throwable t, String msg, Object... args);

    public abstract void i(Throwable t, String msg, Object... args);

    public abstract void w(Throwable t, String msg, Object... args);

    public abstract void e(Throwable t, String msg, Object... args);

    public abstract void a(Throwable t, String msg, Object... args);

    public abstract void v(String msg, Object... args);

    public abstract void d(String msg, Object... args);

    public abstract void i(String msg, Object... args);

    public abstract void w(String msg, Object... args);

    public abstract void e(String msg, Object... args);

    public abstract void a(String msg, Object... args);

    public abstract void verbose(String msg);

    public abstract void warn(String msg);

    public abstract void debug(String msg);

    public abstract void info(String msg);

    public abstract void error(String msg);

    public abstract void verbose(String format, Object arg1);

    public abstract void warn(String format, Object arg1);

    public abstract void debug(String format, Object arg1);

    public abstract void info(String format, Object arg1);

    public abstract void error(String format, Object arg1);

    public abstract void verbose(String format, Object arg1, Object arg2);

    public abstract void warn(String format, Object arg1, Object arg2);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void error(String format, Object arg1, Object arg2);

    public abstract void verbose(Throwable t, String format, Object... arguments);

    public abstract void warn(Throwable t, String format, Object... arguments);

    public abstract void debug(Throwable t, String format, Object... arguments);

    public abstract void info(Throwable t, String format, Object... arguments);

    public abstract void error(Throwable t, String format, Object... arguments);

    public abstract void verbose(String msg, Throwable t);

    public abstract void warn(String msg, Throwable t);

    public abstract void debug(String msg, Throwable t);

    public abstract void info(String msg, Throwable t);

    public abstract void error(String msg, Throwable t);

    public abstract void verbose(Throwable t);

    public abstract void warn(Throwable t);

    public abstract void debug(Throwable t);

    public abstract void info(Throwable t);

    public abstract void error(Throwable t);

    public abstract void verbose(String format, Object... arguments);

    public abstract void warn(String format, Object... arguments);

    public abstract void debug(String format, Object... arguments);

    public abstract void info(String format, Object... arguments);

    public abstract void error(String format, Object... arguments);

    /**
     * Levels in ascending severity; intValue runs from 2 to 7 and that order alone decides
     * includes.
     */
    public static enum Level {

        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        ASSERT(7);

        private final int intValue;
        private Level(int i){
            intValue=i;
        }
        public int intValue() {
            return this.intValue;
        }

        /**
         * True when level is at least this severe, e.g. INFO(4).includes(WARN(5)) is true and
         * WARN.includes(INFO) is false; null is never included.
         */
        public boolean includes(Level level) {
            return level != null && this.intValue() <= level.intValue();
        }
    }
}
