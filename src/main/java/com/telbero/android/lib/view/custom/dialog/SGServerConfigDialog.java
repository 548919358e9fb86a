/*
 * Edits the API server URL, the app identifier and a show-at-start flag, prefilled from SGConfig
 * and the default preferences. OK stores all three as typed, applies only the non-empty values
 * through the static setters, then tells the host; cancel only tells the host. The host activity
 * must implement SGServerConfigDialogListener, since onCreateDialog casts it, or a
 * ClassCastException follows.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.SGConfig;

/**
 * Debug dialog for the API server URL, the app identifier and whether to show it at start.
 */
public class SGServerConfigDialog extends DialogFragment {

	/**
	 * Sets and stores the API server URL; an empty URL changes nothing.
	 */
	public static void setApiServerUrl(Context context, String apiServerUrl) {
		// TextUtils.isEmpty is true for null as well as "", so both leave SGConfig and the stored
		// URL alone.
		if (!TextUtils.isEmpty(apiServerUrl)) {
			SGConfig.apiUrl = apiServerUrl;
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sg_api_server_url", apiServerUrl).apply();
		}
	}

	/**
	 * Sets the app identifier; an empty one changes nothing.
	 */
	public static void setAppIdentifier(String appIdentifier) {
		if (!TextUtils.isEmpty(appIdentifier)) {
			SGConfig.appIdentifier = appIdentifier;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		final SGServerConfigDialogListener listener = (SGServerConfigDialogListener) activity;
		final EditText apiServerUrl = new EditText(activity);
		apiServerUrl.setText(SGConfig.apiUrl);
		final EditText appIdentifier = new EditText(activity);
		appIdentifier.setText(SGConfig.appIdentifier);
		final CheckBox showAtStart = new CheckBox(activity);
		showAtStart.setText("Show at start");
		// The flag is an int, 1 for show; with nothing stored it defaults to 1, so the box starts
		// checked.
		showAtStart.setChecked(settings.getInt("show_server_config_dialog", 1) == 1);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(apiServerUrl);
		form.addView(appIdentifier);
		form.addView(showAtStart);
		return new AlertDialog.Builder(activity).setTitle("Server config").setView(form).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			String url = apiServerUrl.getText().toString();
			String identifier = appIdentifier.getText().toString();
			// Raw text is stored even when empty, so clearing both fields stores "" under both
			// keys while SGConfig keeps its values, which the next dialog shows again.
			settings.edit().putString("sg_api_server_url", url).putString("sg_app_identifier", identifier).putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0).apply();
			setApiServerUrl(activity, url);
			setAppIdentifier(identifier);
			listener.onDialogConfirmed(this);
		}).setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onDialogCancelled(this)).create();
	}
}
