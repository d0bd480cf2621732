/*
 * Singleton behind file logging. init installs CrashHandler when CrashConfig.ENABLED and, when
 * LogConfig.ENABLED, picks a file named after the current day. Logger2 then calls write for each
 * line, which appends through appendLine until a write fails.
 */
package com.quavelio.common.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets up logging for the main process: the crash handler when CrashConfig.ENABLED, and a daily
 * log file under LogConfig's directory when LogConfig.ENABLED.
 */
public class LogManager {

	/**
	 * Indexed by android.util.Log priority, whose values run from 2 for VERBOSE to 7 for ASSERT,
	 * so Log.WARN (5) maps to W.
	 */
	private static final String[] LEVELS = {"", "", "V", "D", "I", "W", "E", "A"};

	private static LogManager instance;

	private File logFile;

	public static synchronized LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	private LogManager() {
	}

	public void init(Context context) {
		if (CrashConfig.ENABLED) {
			CrashHandler.getInstance().init(context.getApplicationContext());
		}
		if (LogConfig.ENABLED) {
			// The day is read once here, so a process that runs past midnight keeps appending to
			// the earlier day's file until init runs again.
			String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
			synchronized (this) {
				logFile = new File(LogConfig.getLogDirectory(), "log_" + day + ".txt");
			}
		}
	}

	/** Appends one line to the log file; does nothing while no file is open. */
	synchronized void write(int priority, String tag, String msg) {
		if (logFile == null) {
			return;
		}
		// An out-of-range priority gets an empty level, giving a line such as time /tag: msg.
		String level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : "";
		if (!appendLine(logFile, level, tag, msg)) {
			// The directory went away or storage is full: stop writing.
			logFile = null;
		}
	}

	/**
	 * Appends "time level/tag: msg" to the file; false when it cannot be written.
	 */
	public static boolean appendLine(File file, String level, String tag, String msg) {
		FileWriter writer = null;
		try {
			// The file is opened in append mode and closed after each line, so nothing stays open
			// between calls.
			writer = new FileWriter(file, true);
			String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
