/*
 * Single-line text prompt. The constructor inflates the layout once and keeps its EditText. show
 * builds a new AlertDialog around that same view. The confirm and cancel listeners read listener
 * and input directly, which is why those two fields are package-private.
 */
package com.ixdavo.smarthome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.djh.channelvision.R;

public final class InputDialog {

	TextInputCallback listener = null;

	private Activity activity = null;
	private String initialText = null;
	private View dialogView = null;
	
	EditText input = null;

	public InputDialog(TextInputCallback listener, Activity activity, String initText) {
		this.listener = listener;
		this.activity = activity;
		this.initialText = initText;
		dialogView = activity.getLayoutInflater().inflate(R.layout.alertdialog_singleline_input_layout, null);
		input = dialogView.findViewById(R.id.input_content_edit);
	}

	public final void show() {
		// Resets the field to the initial text on every show, discarding earlier edits.
		input.setText(initialText);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(dialogView)
				.setTitle(R.string.modify_name)
				.setMessage(R.string.pls_input_new_name)
				.setPositiveButton(R.string.ok, new ConfirmClickListener(this))
				.setNeutralButton(R.string.cancel, new CancelClickListener(this))
				.create();
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
	}
}
