package com.ixdavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class AboutDialogKeyListener implements DialogInterface.OnKeyListener {
	final HomeActivity homeActivity;
	private final AlertDialog dialog;

	AboutDialogKeyListener(HomeActivity paramHomeActivity, AlertDialog paramAlertDialog) {
		this.homeActivity = paramHomeActivity;
		this.dialog = paramAlertDialog;
	}

	/**
	 * Any key closes the about dialog. Returning false still lets the key be handled normally.
	 */
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		dialog.cancel();
		dialog.dismiss();
		return false;
	}
}
