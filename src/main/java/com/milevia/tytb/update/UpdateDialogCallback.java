/*
 * Receives the update dialog's confirm and cancel presses, routed by UpdateDialogClickListener.
 */
package com.milevia.tytb.update;

public interface UpdateDialogCallback {
	void onConfirm();
	void onCancel();
}
