package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12821.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the GCM message. {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for this service while the service does its work. When the service is finished, it calls {@code completeWakefulIntent()} to release the wake lock.
 * 
 */
public class GcmIntentService extends IntentService implements PushService {

	protected String tag = this.getClass().getSimpleName();
	private NotificationManager notificationManager;
	private boolean isTablet;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Enable the Tablet UI only on large screens of tablet apps.
	 */
	private void updateTabletFlag() {
		// Tablet only when the screen is LARGE or bigger, the API level is at least 11 (Honeycomb)
		// and the app is built as a tablet app. This must match the rule in SGStartupPage so the
		// notification opens the activity variant that is actually in use.
		this.isTablet = this.isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
	}

	/**
	 * Build and show the notification.
	 * 
	 * @param data
	 */
	private void showNotification(Bundle data) {
		this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		// The "telbero" extra is the notification id. A message without it produces no
		// notification.
		String notificationId = data.getString("telbero");
		if (notificationId != null) {
			String title = data.getString("title");
			String text = data.getString("text");

			Bundle pushMessageBundle = new Bundle();
			// Only the id is forwarded; SGActivityMain.checkPushMessage reads it back under the
			// same "telbero" key.
			pushMessageBundle.putString("telbero", notificationId);

			Intent resultIntent;

			Log.i(tag, "building notification with notificationId: " + notificationId);

			if (this.isTablet) {
				resultIntent = new Intent(this, SGActivityTablet.class);
			} else {
				resultIntent = new Intent(this, SGActivitySmartphone.class);
			}

			resultIntent.putExtras(pushMessageBundle);

			// reuse the running activity instead of starting a new one
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The request code is the id's hashCode, so different ids get separate PendingIntents.
			// FLAG_UPDATE_CURRENT refreshes the extras when a code is reused, and FLAG_ONE_SHOT
			// lets the intent fire only once.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

			// onclick deletes the notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));

			// API 19 and lower use the full app icon as the small icon; newer levels use the cart
			// icon.
			if (isSdkAtMost19()) {
				mBuilder.setSmallIcon(R.drawable.telbero_icon);
			} else {
				mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}

			mBuilder.setContentIntent(resultPendingIntent);

			// The tag and id are both the notification id, so a repeat message with the same id
			// replaces the shown notification instead of adding a second one.
			notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
		} else {
			Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
		}
	}

	private static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	private static boolean isSdkAtMost19() {
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
	}

	private boolean isScreenSizeAtLeast(int size) {
		// The mask leaves only the size bucket. The size constants rise in order, so for LARGE
		// both LARGE and XLARGE pass.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= size;
	}

	private static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(tag, "GCMIntentService - onHandleIntent");
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Only MESSAGE_TYPE_MESSAGE shows a notification. The wake lock below is released on every
		// path.
		if (!extras.isEmpty()) {
			/*
			 * Filter messages based on message type; any other message type is ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(tag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(tag, "PushMessageType : Deleted");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(tag, "It is regular message type. Send notification...");
				// Recomputed for each message so the target activity follows the current
				// configuration.
				this.updateTabletFlag();
				this.showNotification(extras);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
