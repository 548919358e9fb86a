package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app12821.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReportHandler;
import com.telbero.android.lib.controller.ErrorLogController;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * Shared base of the smartphone and tablet activities: init, push-id handling, deep links and
 * version reporting.
 */
public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {

	// remembers the last opened push notification (prevents opening the same notification twice)
	private static String lastPushId = null;

	/**
	 * Initialize error logging.
	 */
	private void initErrorLogging() {
		errorLogger = ErrorLogController.getInstance(this);
		errorLogger.setServerUrl("https://api.store-service.example/applog/error");
		errorLogger.setLogLevel(Log.ERROR);
	}

	/**
	 * Initialize crash reporting; skipped in debug mode.
	 */
	private void initCrashReporting() {
		// Crash reports are sent only outside debug mode.
		if (!isDebugMode()) {
			crashHandler = CrashReportHandler.getInstance(this);
			((CrashReportHandler) crashHandler).setServerUrl("https://api.store-service.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	/**
	 * Load values from App configuration and application manifest.
	 */
	private void loadAppConfig() {
		// Determine whether this is a tablet variant of the app
		boolean isTablet = isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
		boolean isDebug = getResources().getBoolean(R.bool.debug);
		// The code base
		final String codeBase = getResources().getString(R.string.codeBase);
		// The server API key
		final String serverApiKey = getResources().getString(R.string.serverApiKey);
		// The app identifier
		final String appIdentifier = getResources().getString(R.string.appIdentifier);
		// The url to the server's API
		final String apiUrl = getResources().getString(R.string.apiUrl);

		// isTablet follows the same rule used by SGStartupPage and GcmIntentService.
		loadConfig(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, isDebug, isTablet, appIdentifier, apiUrl);
	}

	/**
	 * Open the push notification with the given id.
	 */
	public void openPushNotification(String notificationId) {
		PushController pushController = ControllerProvider.getPushController();
		pushController.setActivity(this);
		pushController.openNotification(notificationId);
	}

	/**
	 * Checks for an incoming push message and opens it.
	 * 
	 * @return true if a push message was found and opened
	 */
	protected boolean checkPushMessage() {
		boolean isFoundAndOpened = false;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Read the notification id sent by the GCM service
			String notificationId = extras.getString("telbero");
			if (notificationId != null) {
				// Skips an intent that still carries an already opened id, for example when the
				// same launch intent is checked again.
				if (lastPushId == null || !notificationId.equals(lastPushId)) {
					if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					Log.d(tag, "checkPushMessage => open push notification with notificationId: " + notificationId);

					// Stored before opening, so a repeat check of the same intent is ignored even
					// if opening fails.
					lastPushId = notificationId;
					this.openPushNotification(notificationId);
					isFoundAndOpened = true;
				} else {
					Log.i(tag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				}
			} else {
				Log.w(tag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			Log.i(tag, "checkPushMessage => no notification found.");
		}

		return isFoundAndOpened;
	}

	protected void handleIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				DeepLinkController deepLinkController = ControllerProvider.getDeepLinkController();
				deepLinkController.setActivity(this);
				deepLinkController.handleUri(data);
			}
		}
	}

	/**
	 * Report the app version to framework
	 */
	protected void reportAppVersion() {
		PackageInfo pInfo = null;
		String version = null;
		try {
			// If the package is not found, version stays null and null is reported.
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The controller is fetched lazily once and bound to this activity.
		if (versionController == null) {
			versionController = ControllerProvider.getVersionController();
			versionController.setActivity(this);
		}
		if (versionController != null) {
			versionController.reportVersion(version);
		}
	}

	@Override
	public void onDialogConfirmed(SGServerConfigDialog dialog) {
		reportAppVersion();
	}

	@Override
	public void onDialogCancelled(SGServerConfigDialog dialog) {
		this.onBackPressed();
	}

	/**
	 * Crash handling, logging and config run before super.onCreate, so failures during the base
	 * setup are already covered.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Load the config of a specific server with the specific CodeBase (first: it holds the debug flag)
		this.loadAppConfig();
		// Initialize crash reporting.
		this.initCrashReporting();
		// Initialize error logging.
		this.initErrorLogging();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(tag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent);
		// Replaces the stored intent so checkPushMessage and handleIntentData read the new extras
		// and data, not the launch intent.
		setIntent(intent);

		this.checkPushMessage();
		this.handleIntentData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
