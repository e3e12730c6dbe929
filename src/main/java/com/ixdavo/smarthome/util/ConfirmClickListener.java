/*
 * Handles the OK button. The owner's text is passed untrimmed to its callback only when it has
 * non-blank content, and the dialog is then dismissed.
 */
package com.ixdavo.smarthome.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final InputDialog owner;
	
	ConfirmClickListener(InputDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String value = owner.input.getText().toString();

		if (null != value && value.trim().length() > 0) {
			owner.listener.onTextEntered(value);
			dialogInterface.dismiss();
		}
	}
}
