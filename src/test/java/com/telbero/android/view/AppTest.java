/*
 * Robolectric tests that drive the screens against one local StoreServer: which screen the startup
 * page starts and disables, the splash, GCM messages becoming notifications, push ids and deep
 * links reaching the overlay, the version report, the server config dialog, and crash and error
 * reports. Each test repoints newly created screens to its own path, e.g. /push, and reads what
 * arrived from bodies by full path. Requests run on real threads, so results are awaited with
 * assertEventually.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.telbero.android.view.StartApp.*;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app12821.R;
import com.telbero.android.lib.controller.ErrorLogController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.push.GcmIntentService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Tests put answers for GET paths into this map and read posted bodies back from it, e.g. the
	 * body posted to /push/error.
	 */
	private final Map<String, String> bodies = server.bodies;

	/**
	 * repoint has to come before building, so its callback is registered when the new screen's
	 * onActivityCreated fires; setup then drives the screen through create, start, resume and
	 * visible.
	 */
	private <T extends SGActivityMain> ActivityController<T> start(Class<T> screen, String name, Intent intent) {
		repoint(app, name);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * findViewsWithText matches text containing the string, ignoring case; this returns the first
	 * match or null, e.g. "localhost:" finds the URL field.
	 */
	private static TextView find(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : (TextView) found.get(0);
	}

	/**
	 * isShown is false unless the overlay and all its ancestors are visible, so an overlay hidden
	 * with old text still in it does not count.
	 */
	private static boolean shows(SGActivityMain screen, String text) {
		return screen.getPushOverlayContainer().isShown() && find(screen.getPushOverlayContainer(), text) != null;
	}

	private static void assertStarts(Class<?> started, Class<?> disabled) {
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		assertEquals(started.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
	}

	@Test
	public void normalScreenStartsSmartphone() {
		assertStarts(SGActivitySmartphone.class, SGActivityTablet.class);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void xlargeScreenStartsTablet() {
		assertStarts(SGActivityTablet.class, SGActivitySmartphone.class);
	}

	@Test
	public void screenShowsSplashThenHidesIt() {
		ActivityController<SGActivitySmartphone> controller = start(SGActivitySmartphone.class, "layout", null);
		SGActivityMain screen = controller.get();
		View splash = screen.findViewById(R.id.sgSplashScreenContainerSmartphone);
		assertTrue(splash.isShown());
		assertFalse(screen.getPushOverlayContainer().isShown());
		// Advancing the main looper by exactly the splash duration runs the delayed hide that
		// setupLayout posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SGActivityAbstract.SPLASH_SCREEN_DURATION));
		assertFalse(splash.isShown());
		// a recreated screen's lifecycle callback takes the place of the old one's
		List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
		int registered = callbacks.size();
		controller.recreate();
		assertEquals(registered, callbacks.size());
	}

	// broadcasts the message as GCM does and handles it in the service that the receiver starts
	private ShadowNotificationManager receive(Intent message) {
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The wake lock taken by startWakefulService must be held until the service has handled
		// the intent, and released afterwards.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Robolectric does not run started services on its own, so the test builds the service
		// with the started intent and calls handleIntent directly.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return shadowOf(app.getSystemService(NotificationManager.class));
	}

	private void assertPushMessageOpens(Class<?> screen) throws Exception {
		// The notification is looked up by tag "7" and id "7".hashCode(), which is 55, since a
		// one-character string hashes to its character code.
		Notification notification = receive(new Intent().putExtra("telbero", "7").putExtra("title", "Sale").putExtra("text", "Half price")).getNotification("7", "7".hashCode());
		assertEquals("Sale: Half price", notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getString(Notification.EXTRA_TEXT));
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		assertEquals("7", opened.getStringExtra("telbero"));
	}

	@Test
	public void pushMessageOpensSmartphoneScreenOthersPostNothing() throws Exception {
		assertTrue(receive(new Intent().putExtra("title", "Sale")).getAllNotifications().isEmpty());
		assertTrue(receive(new Intent().putExtra("telbero", "8").putExtra("message_type", "deleted_messages")).getAllNotifications().isEmpty());
		assertPushMessageOpens(SGActivitySmartphone.class);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void pushMessageOpensTabletScreen() throws Exception {
		assertPushMessageOpens(SGActivityTablet.class);
	}

	@Test
	public void pushIdsAndLinksShowTheirPushOnce() throws Exception {
		for (String id : new String[] { "41", "42", "43" }) {
			// Answers go under /push/push/<id>: this test's API URL ends in /push and
			// PushController appends /push/<id>, e.g. /push/push/41.
			bodies.put("/push/push/" + id, "{\"title\":\"Sale " + id + "\",\"text\":\"Half price\"}");
		}
		ActivityController<SGActivitySmartphone> controller = start(SGActivitySmartphone.class, "push", new Intent().putExtra("telbero", "41"));
		SGActivityMain screen = controller.get();
		assertEventually(() -> shows(screen, "Sale 41") && shows(screen, "Half price"));
		// Once the starting intent's push is shown, a second check must find nothing, so it shows
		// only once.
		assertFalse(screen.checkPushMessage());
		screen.getPushOverlayContainer().performClick();
		controller.newIntent(new Intent().putExtra("telbero", "42"));
		assertEventually(() -> shows(screen, "Sale 42"));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("telbero12821://push/43")));
		assertEventually(() -> shows(screen, "Sale 43"));

		// unknown links and ids log an error and show nothing
		screen.getPushOverlayContainer().performClick();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("telbero12821://shop/1")));
		assertEventually(() -> bodies.containsKey("/push/error"));
		// Prefix 6 is Log.ERROR as ErrorLogController writes it, and /push/error is this test's
		// error URL from repoint.
		assertEquals("6 DeepLinkController: unknown deep link: telbero12821://shop/1", bodies.get("/push/error"));
		controller.newIntent(new Intent().putExtra("telbero", "missing"));
		// The GET of /push/push/missing fails, and since PushController's requests are reported,
		// SGHttp logs it at level 6 to the same path, replacing the earlier body.
		assertEventually(() -> bodies.get("/push/error").matches("6 SGHttp: GET .*/push/missing failed: .*"));
		assertFalse(screen.getPushOverlayContainer().isShown());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletReportsItsVersion() throws Exception {
		start(SGActivityTablet.class, "version", null);
		assertEventually(() -> bodies.containsKey("/version/version"));
		assertEquals("{\"appIdentifier\":\"app12821\",\"codeBase\":\"android\",\"version\":\"1.0\",\"tablet\":true}", bodies.get("/version/version"));
	}

	// types into the server config dialog, toggles "show at start" and presses the button
	private static void answerDialog(SGActivityMain screen, int button, String url, String identifier) {
		new SGServerConfigDialog().show(screen.getSupportFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View form = dialog.getWindow().getDecorView();
		find(form, "localhost:").setText(url);
		find(form, "app").setText(identifier);
		find(form, "Show at start").performClick();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serverConfigDialogStoresAndReportsThere() throws Exception {
		SGActivityMain screen = start(SGActivitySmartphone.class, "dialog", null).get();
		// emptied fields keep the current values, which the next dialog shows again
		answerDialog(screen, AlertDialog.BUTTON_POSITIVE, "", "");
		String typed = "http://localhost:" + server.port + "/typed";
		answerDialog(screen, AlertDialog.BUTTON_POSITIVE, typed, "typed-app");
		SharedPreferences settings = ControllerProvider.getSettings();
		assertEquals(typed, settings.getString("sg_api_server_url", null));
		assertEquals("typed-app", settings.getString("sg_app_identifier", null));
		// Each OK stores the toggled box: it starts checked from the default 1, the first OK
		// stores 0, and the second dialog starts unchecked and stores 1.
		assertEquals(1, settings.getInt("show_server_config_dialog", -1));
		assertEventually(() -> String.valueOf(bodies.get("/typed/version")).contains("\"typed-app\""));
		answerDialog(screen, AlertDialog.BUTTON_NEGATIVE, "", "");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void crashAndErrorsReachTheirUrls() throws Exception {
		// The runner's default handler is saved and put back in finally, so later tests keep it.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<>();
		// Records each throwable it gets; the crash handler passes a crash on to it as its
		// previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		try {
			start(SGActivitySmartphone.class, "crash", null);
			ErrorLogController errorLog = ErrorLogController.getInstance(app);
			errorLog.log(Log.ERROR, "test", "failed");
			assertEventually(() -> bodies.containsKey("/crash/error"));
			// Level 5, WARN, is below ErrorLogController's default level ERROR, so it should reach
			// logcat only.
			errorLog.log(Log.WARN, "test", "warned");
			Throwable crash = new IllegalStateException("boom");
			// CrashReportHandler joins its send thread before passing the crash on, so the crash
			// body is there right after this call, without polling.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertTrue(bodies.get("/crash/crash").startsWith("java.lang.IllegalStateException: boom"));
			assertEquals(List.of(crash), passedOn);
			// the entry at level 5, if sent, would have arrived by now
			assertEquals("6 test: failed", bodies.get("/crash/error"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}
}
