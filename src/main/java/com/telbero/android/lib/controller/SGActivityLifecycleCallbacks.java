/*
 * Logs each lifecycle event at debug level, but only for the one activity given to the
 * constructor; events of all other activities have no effect. When that activity is destroyed, the
 * instance unregisters itself from the activity's application, so one instance serves one
 * activity's lifetime.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.telbero.android.lib.controller.activity.DeviceActivity;

public class SGActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final DeviceActivity deviceActivity;

	public SGActivityLifecycleCallbacks(DeviceActivity deviceActivity) {
		this.deviceActivity = deviceActivity;
	}

	private void log(Activity activity, String event) {
		// Identity comparison: with a null deviceActivity no activity ever matches, so nothing is
		// logged and the instance never unregisters.
		if (activity == deviceActivity) {
			Log.d("SGActivityLifecycle", activity.getClass().getSimpleName() + " " + event);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		log(activity, "created");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		log(activity, "started");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		log(activity, "resumed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		log(activity, "paused");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		log(activity, "stopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		log(activity, "saves its state");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		log(activity, "destroyed");
		if (activity == deviceActivity) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
