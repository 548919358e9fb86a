package com.telbero.android.lib.controller.push;

import org.json.JSONObject;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.SGHttp;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Loads a push's content from the API server and shows it in the push overlay of its activity.
 */
public class PushController {

	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	public void openNotification(String notificationId) {
		// Captured now, so a later setActivity does not redirect this pending answer.
		final SGActivityAbstract target = activity;
		SGHttp.send("GET", SGConfig.apiUrl + "/push/" + notificationId, null, body -> {
			final JSONObject push = new JSONObject(body);
			// The answer arrives on a worker thread, so the view is changed on the UI thread.
			// Missing keys show as empty strings.
			target.runOnUiThread(() -> target.getPushOverlayContainer().show(push.optString("title"), push.optString("text")));
		}, true);
	}
}
