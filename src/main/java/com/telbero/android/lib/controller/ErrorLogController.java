package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Writes log entries to logcat and sends those at or above the log level to the error log server.
 */
public class ErrorLogController {

	private static ErrorLogController instance;
	private String serverUrl;
	private int logLevel = Log.ERROR;

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static synchronized ErrorLogController getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorLogController();
		}
		return instance;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void log(int level, String tag, String message) {
		Log.println(level, tag, message);
		// Sent only once a server URL is set. With the default logLevel ERROR (6), a WARN (5)
		// entry stays in logcat only.
		if (level >= logLevel && serverUrl != null) {
			// Sent unreported, so a failed send goes only to logcat and cannot loop back here.
			SGHttp.send("POST", serverUrl, level + " " + tag + ": " + message, null, false);
		}
	}
}
