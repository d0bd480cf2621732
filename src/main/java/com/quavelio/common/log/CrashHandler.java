/*
 * init registers the singleton as the default handler and keeps the handler it replaces.
 * uncaughtException turns the throwable into text, logs it through Logger2 and saves it with the
 * device model and SDK level. It then starts CrashToastThread when a context is set, waits, and
 * forwards the exception.
 */
package com.quavelio.common.log;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the stack trace to a file under
 * CrashConfig.getCrashDirectory(), shows a short toast, then hands the exception on to the
 * handler that was installed before, or, where there was none, to the thread's group.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** Time the toast gets before the process goes down. */
	private static final long TOAST_DELAY_MS = 2000;

	private static CrashHandler instance;

	Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private CrashHandler() {
	}

	/** Installs this handler once; later calls only update the context. */
	public void init(Context context) {
		this.context = context;
		// Checking for this keeps a second init from recording the handler itself as
		// defaultHandler, which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String trace = getStackTrace(ex);
		Logger2.error("CrashHandler", trace);
		saveCrashLog(trace);
		if (context != null) {
			// String.valueOf turns a null message into the text null.
			new CrashToastThread(this, String.valueOf(ex.getMessage())).start();
			try {
				// The crashing thread blocks here so the toast thread can run before the exception
				// is handed on.
				Thread.sleep(TOAST_DELAY_MS);
			} catch (InterruptedException ignored) {
			}
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			thread.getThreadGroup().uncaughtException(thread, ex);
		}
	}

	private static String getStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Closing flushes the PrintWriter into the StringWriter before its text is read.
		printWriter.close();
		return writer.toString();
	}

	private void saveCrashLog(String trace) {
		// Locale.US keeps the digits in the name ASCII; the file is opened without append, so two
		// crashes in the same second leave only the later trace.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(CrashConfig.getCrashDirectory(), "crash_" + time + ".txt");
		FileWriter writer = null;
		try {
			writer = new FileWriter(file);
			writer.write("model: " + Build.MODEL + ", sdk: " + Build.VERSION.SDK_INT + "\n");
			writer.write(trace);
		} catch (IOException e) {
			Logger2.error("CrashHandler", "save crash log failed: " + e.getMessage());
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
