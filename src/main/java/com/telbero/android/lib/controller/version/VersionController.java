/*
 * Posts the given version as JSON, with the app identifier, code base and tablet flag from
 * SGConfig, to the /version path under the API URL on a background thread; a failed post goes to
 * the error log.
 */
package com.telbero.android.lib.controller.version;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.SGHttp;

public class VersionController {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void reportVersion(String version) {
		JSONObject report = new JSONObject();
		try {
			report.put("appIdentifier", SGConfig.appIdentifier).put("codeBase", SGConfig.codeBase).put("version", version).put("tablet", SGConfig.tablet);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		SGHttp.send("POST", SGConfig.apiUrl + "/version", report.toString(), null, true);
	}
}
