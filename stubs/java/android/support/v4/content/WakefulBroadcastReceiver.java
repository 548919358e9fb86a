/*
 * Here startWakefulService and completeWakefulIntent return nothing; in the support library they
 * return the started ComponentName and a boolean.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver: holds a partial wake lock for each
 * started service until it calls completeWakefulIntent.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
	private static int nextId = 1;

	public static synchronized void startWakefulService(Context context, Intent intent) {
		int id = nextId++;
		if (context.startService(intent.putExtra(EXTRA_WAKE_LOCK_ID, id)) != null) {
			PowerManager.WakeLock wakeLock = context.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful:" + id);
			wakeLock.acquire(60 * 1000);
			wakeLocks.put(id, wakeLock);
		}
	}

	public static synchronized void completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		PowerManager.WakeLock wakeLock = wakeLocks.get(id);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLocks.remove(id);
		}
	}
}
