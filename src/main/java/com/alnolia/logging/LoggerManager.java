/*
 * Keeps a registry of named loggers and one process-wide output handler. getLogger creates a
 * HandlerLogger for a name on first request and returns that same object afterwards. A logger
 * holds no handler of its own: it reads the static field on every call, so setHandler also reaches
 * loggers already handed out. Handlers fill message patterns with format, which tries "{}"
 * placeholders before String.format.
 */
package com.alnolia.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one logger per name. Every logger prints through the current handler, which is a
 * logcat handler until setHandler replaces it (NullHandler silences all loggers).
 */
public final class LoggerManager {

    /**
     * Accessed only inside a block synchronized on the map itself, because HashMap does not allow
     * concurrent puts.
     */
    private static final Map<String, Logger> loggers = new HashMap<String, Logger>();

    /**
     * Volatile so that a handler set on one thread is seen by loggers printing on other threads.
     */
    private static volatile Handler handler = new LogcatHandler();

    private LoggerManager() {
    }

    /** The logger named Logger.DEFAULT_LOGGER_NAME. */
    public static Logger getLogger() {
        return getLogger(Logger.DEFAULT_LOGGER_NAME);
    }

    /** A null name gives the default logger. */
    public static Logger getLogger(String name) {
        if (name == null) {
            name = Logger.DEFAULT_LOGGER_NAME;
        }
        synchronized (loggers) {
            Logger logger = loggers.get(name);
            if (logger == null) {
                logger = new HandlerLogger(name);
                loggers.put(name, logger);
            }
            return logger;
        }
    }

    public static void setHandler(Handler newHandler) {
        // A null argument becomes a NullHandler, so the field is never null and loggers need no
        // null check.
        handler = newHandler == null ? new NullHandler() : newHandler;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Fills a message pattern: "{}" placeholders are replaced in order, otherwise a pattern with
     * '%' goes through String.format. A pattern that does not fit its arguments is kept as it is.
     */
    static String format(String message, Object... params) {
        if (message == null || params == null || params.length == 0) {
            return message;
        }
        // Placeholders take precedence: a message that holds both "{}" and '%' is never passed to
        // String.format.
        if (message.contains("{}")) {
            StringBuilder sb = new StringBuilder();
            int start = 0;
            int index = 0;
            int pos;
            // Stops at whichever runs out first. "a {} b {}" with (1) gives "a 1 b {}"; with (1,
            // 2, 3) it gives "a 1 b 2" and the 3 is dropped.
            while (index < params.length && (pos = message.indexOf("{}", start)) >= 0) {
                sb.append(message, start, pos).append(String.valueOf(params[index++]));
                start = pos + 2;
            }
            sb.append(message.substring(start));
            return sb.toString();
        }
        if (message.indexOf('%') >= 0) {
            try {
                return String.format(message, params);
            } catch (java.util.IllegalFormatException e) {
                // A mismatched pattern, such as "%d" with a String argument, throws, and the raw
                // message is printed instead.
                return message;
            }
        }
        return message;
    }

    /** Logger that passes every print to the manager's current handler. */
    private static final class HandlerLogger extends AbstractLogger {

        HandlerLogger(String name) {
            super(name);
        }

        @Override
        public boolean isEnabled(Level level) {
            return handler.isEnabled(level);
        }

        @Override
        public void print(Level level, String message, Throwable throwable) {
            handler.print(getName(), level, throwable, message);
        }

        @Override
        public void print(Level level, Throwable throwable, String message, Object... arguments) {
            handler.print(getName(), level, throwable, message, arguments);
        }
    }

    /** Prints to android.util.Log, with the logger's simple name as tag. */
    private static final class LogcatHandler implements Handler {

        @Override
        public boolean isEnabled(Logger.Level level) {
            // Every non-null level is enabled; there is no threshold.
            return level != null;
        }

        @Override
        public void print(String name, Logger.Level level, Throwable t, String message,
                Object... params) {
            // The tag is the part after the last dot: "com.alnolia.phone.Foo" gives "Foo". A name
            // without a dot is used whole, because lastIndexOf returns -1.
            String tag = name == null ? Logger.DEFAULT_LOGGER_NAME
                    : name.substring(name.lastIndexOf('.') + 1);
            String text = format(message, params);
            if (text == null) {
                text = "";
            }
            if (t != null) {
                text = text + '\n' + android.util.Log.getStackTraceString(t);
            }
            android.util.Log.println(level.intValue(), tag, text);
        }
    }
}
