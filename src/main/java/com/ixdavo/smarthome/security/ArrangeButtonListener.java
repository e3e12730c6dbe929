/*
 * Sends the defence mode for the tapped arming button and then redraws the screen's highlight.
 */
package com.ixdavo.smarthome.security;

import android.view.View;

import com.djh.channelvision.R;
import com.ixdavo.v700.security;

final class ArrangeButtonListener implements View.OnClickListener {
	final SecurityArrangeActivity activity;

	ArrangeButtonListener(SecurityArrangeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The defence values follow the order of the lists built in onResume: 0 withdraw, 1 out, 2 at
	 * home, 3 sleep.
	 */
	@Override
	public final void onClick(View v) {
		// A view id outside the four sets nothing but still triggers the refresh below.
		switch (v.getId()) {
		case R.id.security_withdraw:
			security.setDefence(0);
			break;
		case R.id.security_out:
			security.setDefence(1);
			break;
		case R.id.security_at_home:
			security.setDefence(2);
			break;
		case R.id.security_sleep:
			security.setDefence(3);
			break;
		}
		// Runs after setDefence, so the highlight shows whatever security holds once that call
		// returns.
		activity.refreshDefence();
	}
}
