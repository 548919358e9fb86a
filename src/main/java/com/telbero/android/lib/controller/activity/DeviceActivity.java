/*
 * Has no methods; SGActivityLifecycleCallbacks compares activities to one by identity.
 */
package com.telbero.android.lib.controller.activity;

public interface DeviceActivity {
}
