package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;
import android.util.Log;

import com.telbero.android.lib.controller.ErrorLogController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the push of a {@code <scheme>://push/<id>} link; logs any other link as an error.
 */
public class DeepLinkController {

	/**
	 * Separate from the PushController in ControllerProvider, so handleUri sets this one's
	 * activity itself.
	 */
	private final PushController pushController = new PushController();
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	public void handleUri(Uri uri) {
		if ("push".equals(uri.getHost()) && uri.getPathSegments().size() == 1) {
			pushController.setActivity(activity);
			pushController.openNotification(uri.getLastPathSegment());
		} else {
			ErrorLogController.getInstance(activity).log(Log.ERROR, "DeepLinkController", "unknown deep link: " + uri);
		}
	}
}
