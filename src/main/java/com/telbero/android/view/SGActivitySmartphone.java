/*
 * Phone variant of the main screen: the parent onCreate loads config and error handling, then this
 * class inflates the smartphone layout, binds the inherited container views to its ids, handles a
 * push id or deep link from the launch intent and reports the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app12821.R;
import com.telbero.android.lib.controller.SGActivityLifecycleCallbacks;
import com.telbero.android.lib.controller.activity.DeviceActivity;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements DeviceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which search only the inflated content
		// view.
		setContentView(R.layout.a_smartphone_main_layout);

		{
			mainContentContainer = findViewById(R.id.flMainContentSmartphone);
			navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
			menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
			scannerContainer = findViewById(R.id.flScannerSmartphone);
			navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
			splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
			pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);
		}

		super.setupLayout();

		// Covers a push tap that creates this activity; onNewIntent covers a tap while it is
		// already running.
		checkPushMessage();

		handleIntentData();

		// Registered on each onCreate; it unregisters itself when this activity is destroyed.
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleCallbacks(this));

		if (isDebugMode()) {
			// The dialog appears only on a fresh start with the flag at its default of 1; its
			// confirm callback then reports the version.
			if (ControllerProvider.getSettings().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
				serverConfigDialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				SGServerConfigDialog.setApiServerUrl(this, ControllerProvider.getSettings().getString("sg_api_server_url", ""));
				SGServerConfigDialog.setAppIdentifier(ControllerProvider.getSettings().getString("sg_app_identifier", ""));
				reportAppVersion();
			}
		} else {
			reportAppVersion();
		}
	}
}
