/*
 * Base of the screens. loadConfig copies the app's settings into the static SGConfig fields that
 * SGHttp and the controllers read whenever they send, so it has to run before any request. The
 * device helpers answer from SGConfig, the resource configuration and the platform level. The
 * layout containers are protected fields for subclasses to assign; setupLayout needs the splash
 * and push overlay assigned first, and PushController reaches the overlay through
 * getPushOverlayContainer.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.ErrorLogController;
import com.telbero.android.lib.controller.version.VersionController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the app's main activities: config, device checks and the layout's containers.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	// how long the splash screen shows, in milliseconds
	public static final long SPLASH_SCREEN_DURATION = 1500;

	protected String tag = this.getClass().getSimpleName();
	protected ErrorLogController errorLogger;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected VersionController versionController;

	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected FrameLayout scannerContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGInterjectionOverlay pushOverlayContainer;

	protected void loadConfig(String serverApiKey, String authority, String codeBase, boolean isDebug, boolean isTablet, String appIdentifier, String apiUrl) {
		// The application context rather than this activity, so the static field does not keep a
		// finished screen alive.
		SGConfig.context = getApplicationContext();
		SGConfig.serverApiKey = serverApiKey;
		SGConfig.authority = authority;
		SGConfig.codeBase = codeBase;
		SGConfig.debug = isDebug;
		SGConfig.tablet = isTablet;
		SGConfig.appIdentifier = appIdentifier;
		SGConfig.apiUrl = apiUrl;
	}

	protected boolean isDebugMode() {
		return SGConfig.debug;
	}

	protected boolean isLargeScreen() {
		// Keeps only the size bits of screenLayout; large and xlarge both pass, as under the
		// tests' xlarge qualifier.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	// shows the splash screen for a while; the push overlay stays hidden until a push opens
	protected void setupLayout() {
		pushOverlayContainer.setVisibility(View.GONE);
		splashScreenContainer.setVisibility(View.VISIBLE);
		// The hide runs on the main thread 1500 ms later; the splash test advances the main looper
		// by that much and then expects the splash gone.
		splashScreenContainer.postDelayed(() -> splashScreenContainer.setVisibility(View.GONE), SPLASH_SCREEN_DURATION);
	}

	public SGInterjectionOverlay getPushOverlayContainer() {
		return pushOverlayContainer;
	}
}
