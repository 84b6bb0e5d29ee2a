/*
 * A single handler, installed as the default for uncaught exceptions, that writes the thread name
 * and stack trace to the log file and then passes the exception on to the handler that was the
 * default before.
 */
package com.v380.util;

import android.content.Context;
import android.util.Log;

/**
 * Writes an uncaught exception to the app's log file, then lets the system handle it as before.
 */
public class EstarAppliectionErrorHandler implements Thread.UncaughtExceptionHandler {
	private static final EstarAppliectionErrorHandler INSTANCE = new EstarAppliectionErrorHandler();
	private Thread.UncaughtExceptionHandler previous;

	public static EstarAppliectionErrorHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Calling init again does not install it twice; doing so would make previous point to this
		// handler, which would then call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogTools.writeText("crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
