/*
 * Closes the about dialog on any key event, down or up, by cancelling and then dismissing it.
 * Returning false leaves the event unconsumed, so default dialog key handling still runs.
 */
package com.ixdavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class AboutDialogKeyListener implements DialogInterface.OnKeyListener {
	final HomeActivity homeActivity;
	private final AlertDialog dialog;

	AboutDialogKeyListener(HomeActivity homeActivity, AlertDialog dialog) {
		this.homeActivity = homeActivity;
		this.dialog = dialog;
	}

	public final boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		dialog.cancel();
		dialog.dismiss();
		return false;
	}
}
