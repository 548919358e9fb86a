package com.telbero.android.lib;

import android.content.Context;

/**
 * The app's config, set by SGActivityAbstract.loadConfig and shared by the library's controllers and
 * views.
 */
public class SGConfig {

	/**
	 * Null or false until set; SGServerConfigDialog also changes apiUrl and appIdentifier later.
	 */
	public static Context context;
	public static String serverApiKey;
	public static String authority;
	public static String codeBase;
	public static boolean debug;
	public static boolean tablet;
	public static String appIdentifier;
	public static String apiUrl;
}
