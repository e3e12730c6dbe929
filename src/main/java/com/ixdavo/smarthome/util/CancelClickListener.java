/*
 * Dismisses the dialog from the cancel button without calling the owner's callback; the stored
 * owner is never read.
 */
package com.ixdavo.smarthome.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final InputDialog owner;

	CancelClickListener(InputDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
