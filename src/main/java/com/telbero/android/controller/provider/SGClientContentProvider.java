/*
 * Gives the provider authority as a fixed string, the same on every call.
 */
package com.telbero.android.controller.provider;

public class SGClientContentProvider {

	public static String getAuthority() {
		return "com.telbero.android.app12821.provider";
	}
}
