/*
 * Saves the SIP checkbox state to the fragment's shared preferences editor on every change.
 */
package com.ixdavo.smarthome.config;

import android.widget.CompoundButton;

final class SipSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final SipConfigFragment fragment;

	SipSwitchCheckListener(SipConfigFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Stored as a string: SipConfigFragment checks the box for "1" and talk.setConfig parses it.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// commit writes synchronously, so a read right after the click sees the new value.
		fragment.editor.putString("sip.switch", isChecked ? "1" : "0").commit();
	}
}
