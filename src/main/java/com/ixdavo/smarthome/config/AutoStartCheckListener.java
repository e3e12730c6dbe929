/*
 * Writes the auto-start switch state into the fragment's shared editor under "auto_start" each
 * time the user toggles it, and commits it at once.
 */
package com.ixdavo.smarthome.config;

import android.widget.CompoundButton;

final class AutoStartCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final OtherConfigFragment fragment;

	AutoStartCheckListener(OtherConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		fragment.editor.putBoolean("auto_start", isChecked).commit();
		fragment.editor.commit();
	}
}
