/*
 * Saves the other-settings page from the fields under its root view, then calls talk.setConfig
 * with the fragment's application context.
 */
package com.ixdavo.smarthome.config;

import android.view.View;

import com.ixdavo.v700.talk;

final class OtherConfigClickListener implements View.OnClickListener {
	private final OtherConfigFragment fragment;

	OtherConfigClickListener(OtherConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		OtherConfigFragment.saveValues(fragment, fragment.rootView);
		talk.setConfig(fragment.appContext);
	}
}
