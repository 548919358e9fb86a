/*
 * Test helpers for AppTest, plus a test that boots the app as a launch would: the startup page
 * picks a screen, which is built from the intent it started, run past the splash and its class
 * name printed. repoint aims every newly created screen at a path on one StoreServer, and
 * assertEventually waits for work done on request threads.
 */
package com.telbero.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import com.telbero.android.lib.controller.*;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import store.StoreServer;

/**
 * Starts the app as the launcher does, with the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static final StoreServer server = new StoreServer(0);

	// points the API, error and crash URLs of each created screen at /name of the stand-in
	public static void repoint(Application application, String name) {
		final String apiUrl = "http://localhost:" + server.port + "/" + name;
		application.registerActivityLifecycleCallbacks(new SGActivityLifecycleCallbacks(null) {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				SGServerConfigDialog.setApiServerUrl(activity, apiUrl);
				ErrorLogController.getInstance(activity).setServerUrl(apiUrl + "/error");
				CrashReportHandler.getInstance(activity).setServerUrl(apiUrl + "/crash");
			}
		});
	}

	// runs the main looper until done holds, five seconds at most
	public static void assertEventually(BooleanSupplier done) throws InterruptedException {
		// Each of up to 100 rounds sleeps 50 ms, then idles the main looper so UI work posted by
		// request threads runs.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Assert.assertTrue(done.getAsBoolean());
	}

	@Test
	public void start() throws Exception {
		// A qualifiers property, e.g. xlarge, sets the device configuration before the startup
		// page chooses a screen.
		if (System.getProperty("qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		}
		repoint(RuntimeEnvironment.getApplication(), "api");
		Intent intent = shadowOf(Robolectric.setupActivity(SGStartupPage.class)).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println("running: " + activity.getClass().getName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SGActivityAbstract.SPLASH_SCREEN_DURATION));
	}
}
