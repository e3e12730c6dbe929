/*
 * Same save-then-apply flow for the SIP page: saveValues reads the fields under rootView, then
 * talk.setConfig runs.
 */
package com.ixdavo.smarthome.config;

import android.view.View;

final class SipConfigClickListener implements View.OnClickListener {
	private final SipConfigFragment fragment;

	SipConfigClickListener(SipConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SipConfigFragment.saveValues(fragment, fragment.rootView);
		com.ixdavo.v700.talk.setConfig(fragment.appContext);
	}
}
