/*
 * Partial Logger that stores a name and routes every level shortcut to one of the two abstract
 * print methods, leaving print and isEnabled to subclasses. The single-letter methods cover
 * VERBOSE through ASSERT, while the long-name family covers VERBOSE to ERROR only. Calls with a
 * plain message and optional throwable go to print(level, message, throwable), and calls with a
 * pattern and arguments go to print(level, throwable, pattern, arguments). No method here checks
 * isEnabled before printing.
 */
package com.alnolia.logging;

public abstract class AbstractLogger extends Logger {

    /**
     * Set once in the constructor and returned by getName, and it stays null if the caller passed
     * null.
     */
    private final String name;

    public AbstractLogger(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Goes to the three-argument print, so msg is printed as given and not treated as a pattern.
     */
    @Override
    public void v(String msg, Throwable t) {
        print(Level.VERBOSE, msg, t);
    }
    
    @Override
    public void d(String msg, Throwable t) {
        print(Level.DEBUG, msg, t);
    }

    @Override
    public void i(String msg, Throwable t) {
        print(Level.INFO, msg, t);
    }

    @Override
    public void w(String msg, Throwable t) {
        print(Level.WARN, msg, t);
    }

    @Override
    public void e(String msg, Throwable t) {
        print(Level.ERROR, msg, t);
    }

    @Override
    public void a(String msg, Throwable t) {
        print(Level.ASSERT, msg, t);
    }

    /**
     * Passes a null message with the throwable. This resolves to print(Level, String, Throwable)
     * because that fixed-arity overload matches before the varargs one is considered.
     */
    @Override
    public void v(Throwable t) {
        print(Level.VERBOSE, null, t);
    }
    
    @Override
    public void d(Throwable t) {
        print(Level.DEBUG,null, t);
    }

    @Override
    public void i(Throwable t) {
        print(Level.INFO, null, t);
    }

    @Override
    public void w(Throwable t) {
        print(Level.WARN,null, t);
    }

    @Override
    public void e(Throwable t) {
        print(Level.ERROR,null, t);
    }

    @Override
    public void a(Throwable t) {
        print(Level.ASSERT,null, t);
    }

    /**
     * args is handed on as the same array, so an Object[] from the caller supplies its elements as
     * separate pattern arguments.
     */
    @Override
    public void v(Throwable t,String msg, Object... args) {
        print(Level.VERBOSE,t, msg, args);
    }

    @Override
    public void d(Throwable t,String msg, Object... args) {
        print(Level.DEBUG,t, msg, args);
    }

    @Override
    public void i(Throwable t,String msg, Object... args) {
        print(Level.INFO,t, msg, args);
    }

    @Override
    public void w(Throwable t,String msg, Object... args) {
        print(Level.WARN,t, msg, args);
    }

    @Override
    public void e(Throwable t,String msg, Object... args) {
        print(Level.ERROR,t, msg, args);
    }

    @Override
    public void a(Throwable t,String msg, Object... args) {
        print(Level.ASSERT,t, msg, args);
    }

    /**
     * The throwable is null here. A call such as d("x", someThrowable) binds to d(String,
     * Throwable) instead, because fixed-arity overloads win over varargs.
     */
    @Override
    public void v(String msg, Object... args) {
        print(Level.VERBOSE,null,msg,args);
    }
    
    @Override
    public void d(String msg, Object... args) {
        print(Level.DEBUG,null,msg,args);
    }

    @Override
    public void i(String msg, Object... args) {
        print(Level.INFO,null,msg,args);
    }

    @Override
    public void w(String msg, Object... args) {
        print(Level.WARN,null,msg,args);
    }

    @Override
    public void e(String msg, Object... args) {
        print(Level.ERROR,null,msg,args);
    }

    @Override
    public void a(String msg, Object... args) {
        print(Level.ASSERT,null,msg,args);
    }
    
    /**
     * Takes the same path as v(msg, null): print(Level, String, Throwable) with no throwable.
     */
    @Override
    public void verbose(String msg) {
        print(Level.VERBOSE, msg, null);
    }

    @Override
    public void warn(String msg) {
        print(Level.WARN, msg, null);
    }

    @Override
    public void debug(String msg) {
        print(Level.DEBUG, msg, null);
    }

    @Override
    public void info(String msg) {
        print(Level.INFO, msg, null);
    }

    @Override
    public void error(String msg) {
        print(Level.ERROR, msg, null);
    }

    /**
     * arg1 is wrapped in a one-element array, so an Object[] passed here counts as a single
     * argument. A call through a Logger reference with two String arguments, such as info("id={}",
     * id), binds to the static Logger.info(String, String) and never reaches this method, but
     * verbose has no such static overload.
     */
    @Override
    public void verbose(String format, Object arg1) {
        print(Level.VERBOSE,null, format, arg1);
    }

    @Override
    public void warn(String format, Object arg1) {
        print(Level.WARN,null, format, arg1);
    }

    @Override
    public void debug(String format, Object arg1) {
        print(Level.DEBUG,null, format, arg1);
    }

    @Override
    public void info(String format, Object arg1) {
        print(Level.INFO,null, format, arg1);
    }

    @Override
    public void error(String format, Object arg1) {
        print(Level.ERROR,null, format, arg1);
    }

    /**
     * For example, debug("{} of {}", 3, 10) becomes print(DEBUG, null, "{} of {}", [3, 10]).
     */
    @Override
    public void verbose(String format, Object arg1, Object arg2) {
        print(Level.VERBOSE,null, format, arg1, arg2);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        print(Level.WARN,null, format, arg1, arg2);
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        print(Level.DEBUG,null, format, arg1, arg2);
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        print(Level.INFO,null, format, arg1, arg2);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        print(Level.ERROR,null, format, arg1, arg2);
    }
    
    @Override
    public void verbose(Throwable t,String format, Object... arguments) {
        print(Level.VERBOSE,t, format, arguments);
    }

    @Override
    public void warn(Throwable t,String format, Object... arguments) {
        print(Level.WARN,t, format, arguments);
    }

    @Override
    public void debug(Throwable t,String format, Object... arguments) {
        print(Level.DEBUG,t, format, arguments);
    }

    @Override
    public void info(Throwable t,String format, Object... arguments) {
        print(Level.INFO, t,format, arguments);
    }

    @Override
    public void error(Throwable t,String format, Object... arguments) {
        print(Level.ERROR,t, format, arguments);
    }

    /**
     * Each of these matches its single-letter twin, so warn(msg, t) and w(msg, t) make the same
     * print call. A lone Throwable after the text binds here rather than to verbose(String,
     * Object), so the text is not filled as a pattern.
     */
    @Override
    public void verbose(String msg, Throwable t) {
        print(Level.VERBOSE,msg, t);
    }

    @Override
    public void warn(String msg, Throwable t) {
        print(Level.WARN,msg, t);
    }

    @Override
    public void debug(String msg, Throwable t) {
        print(Level.DEBUG,msg, t);
    }

    @Override
    public void info(String msg, Throwable t) {
        print(Level.INFO,msg, t);
    }

    @Override
    public void error(String msg, Throwable t) {
        print(Level.ERROR,msg, t);
    }

    /**
     * Throwable-only form, which passes on a null message.
     */
    @Override
    public void verbose(Throwable t) {
        print(Level.VERBOSE,null, t);
    }

    @Override
    public void warn(Throwable t) {
        print(Level.WARN,null, t);
    }

    @Override
    public void debug(Throwable t) {
        print(Level.DEBUG,null, t);
    }

    @Override
    public void info(Throwable t) {
        print(Level.INFO,null, t);
    }

    @Override
    public void error(Throwable t) {
        print(Level.ERROR,null, t);
    }
    
    /**
     * Takes calls with three or more arguments after the format, or an explicit array. One or two
     * arguments resolve to the fixed-arity forms above, which make the same print call.
     */
    @Override
    public void verbose(String format, Object... arguments) {
        print(Level.VERBOSE,null, format, arguments);
    }

    @Override
    public void debug(String format, Object... arguments) {
        print(Level.DEBUG,null, format, arguments);
    }

    @Override
    public void info(String format, Object... arguments) {
        print(Level.INFO,null, format, arguments);
    }

    @Override
    public void warn(String format, Object... arguments) {
        print(Level.WARN,null, format, arguments);
    }

    @Override
    public void error(String format, Object... arguments) {
        print(Level.ERROR,null, format, arguments);
    }
}
