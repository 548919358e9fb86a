/*
 * Implemented by the host activity; called after OK or cancel.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface SGServerConfigDialogListener {

	void onDialogConfirmed(SGServerConfigDialog dialog);

	void onDialogCancelled(SGServerConfigDialog dialog);
}
