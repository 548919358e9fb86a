/*
 * Launcher that routes to one of the two device activities: onCreate picks the tablet activity for
 * a large screen on API 11 or later in a build whose isTabletApp flag is true, and the phone
 * activity otherwise; the chosen path disables the other activity's component, starts the chosen
 * one and finishes this page.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12821.R;

public class SGStartupPage extends Activity {

	private void setActivityEnabled(Context context, Class<? extends Activity> activity) {
		if (context != null && activity != null) {
			PackageManager pm = context.getPackageManager();

			ComponentName componentName = new ComponentName(context, activity);

			// Sets the given component to the disabled state whatever its current state;
			// DONT_KILL_APP keeps the app process running through the change.
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}

	private static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	private boolean isScreenSizeAtLeast(int size) {
		// The masked size values rise from small to xlarge, so with large as the bound an xlarge
		// screen also passes.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= size;
	}

	private static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void useTabletLayout() {
		// toggle the activities
		setActivityEnabled(this, SGActivitySmartphone.class);

		// change activity (target is relevant here)
		Intent startTabletActivityIntent = new Intent(this.getBaseContext(), SGActivityTablet.class);
		startActivityAndFinish(startTabletActivityIntent, null);
	}

	/**
	 * A null intent does nothing; non-null extras are merged into the intent before it starts, and
	 * finish then closes this page.
	 */
	protected void startActivityAndFinish(Intent intent, Bundle extras) {
		if (intent != null) {
			if (extras != null) {
				intent.putExtras(extras);
			}

			startActivityForResult(intent, 0);
			finish();
		}
	}

	public void useSmartphoneLayout() {
		// toggle the activities
		setActivityEnabled(this, SGActivityTablet.class);

		// change activity (target is relevant here)
		Intent startSmartphoneActivityIntent = new Intent(this.getBaseContext(), SGActivitySmartphone.class);
		startActivityAndFinish(startSmartphoneActivityIntent, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
			// Enable the tablet variant
			useTabletLayout();
		} else {
			// Otherwise we have the special Smartphone variant
			useSmartphoneLayout();
		}
	}
}
