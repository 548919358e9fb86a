/*
 * Hands out one push, deep-link and version controller each, created once when the class loads, so
 * every call returns the same instance, along with the app's default shared preferences.
 */
package com.telbero.android.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.controller.version.VersionController;

/**
 * The app's controllers, one each, and its settings.
 */
public class ControllerProvider {

	private static final PushController pushController = new PushController();
	private static final DeepLinkController deepLinkController = new DeepLinkController();
	private static final VersionController versionController = new VersionController();

	public static PushController getPushController() {
		return pushController;
	}

	public static DeepLinkController getDeepLinkController() {
		return deepLinkController;
	}

	public static VersionController getVersionController() {
		return versionController;
	}

	/**
	 * Reads SGConfig.context, which loadConfig sets, so this needs a screen to have loaded its
	 * config first.
	 */
	public static SharedPreferences getSettings() {
		return PreferenceManager.getDefaultSharedPreferences(SGConfig.context);
	}
}
