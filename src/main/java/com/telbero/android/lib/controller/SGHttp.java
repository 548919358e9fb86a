/*
 * Sends each request on a new thread. request sets 10 second timeouts and the X-Api-Key header
 * from SGConfig, writes any body as UTF-8 and reads the whole response, which send hands to the
 * optional Answer. Failures, including exceptions from the callback, are logged and never
 * rethrown.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.SGConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Sends the library's HTTP requests, each with the server API key.
 */
public class SGHttp {

	/**
	 * Called on the request's own thread, not the main thread.
	 */
	public interface Answer {
		void onAnswer(String body) throws Exception;
	}

	private static String request(String method, String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod(method);
		connection.setRequestProperty("X-Api-Key", SGConfig.serverApiKey);
		if (body != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Any status from 300 up, e.g. 404, becomes an IOException naming the method, URL and
		// code.
		if (connection.getResponseCode() >= 300) {
			throw new IOException(method + " " + url + " answered " + connection.getResponseCode());
		}
		// The \A delimiter matches only at the input's start, so next() returns the whole body as
		// one token; an empty body has no token and gives "".
		Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return answer.hasNext() ? answer.next() : "";
	}

	// sends off the main thread; a failure is logged at level 6 if isReported, else only to logcat
	public static Thread send(final String method, final String url, final String body, final Answer answer, final boolean isReported) {
		Thread thread = new Thread(() -> {
			try {
				String response = request(method, url, body);
				if (answer != null) {
					answer.onAnswer(response);
				}
			} catch (Exception e) {
				if (isReported) {
					ErrorLogController.getInstance(SGConfig.context).log(Log.ERROR, "SGHttp", method + " " + url + " failed: " + e);
				} else {
					Log.w("SGHttp", method + " " + url + " failed: " + e);
				}
			}
		});
		thread.start();
		// Returning the started thread lets a caller join it, as CrashReportHandler does.
		return thread;
	}
}
