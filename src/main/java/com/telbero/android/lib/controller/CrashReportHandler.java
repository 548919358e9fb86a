package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Sends an uncaught exception's stack trace to the crash server, then hands it to the previous
 * default handler.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	private static CrashReportHandler instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private String serverUrl;

	/**
	 * Never installs itself as the default handler. Each call records the current default as
	 * previous, unless that default is already this instance.
	 */
	public static synchronized CrashReportHandler getInstance(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (instance == null) {
			instance = new CrashReportHandler();
		}
		// Skipping itself keeps uncaughtException from calling itself without end.
		if (current != instance) {
			instance.previousHandler = current;
		}
		return instance;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// the crashing thread waits, so the report leaves before the process ends
			SGHttp.send("POST", serverUrl, Log.getStackTraceString(ex), null, false).join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the crash is still passed on below.
			Thread.currentThread().interrupt();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
