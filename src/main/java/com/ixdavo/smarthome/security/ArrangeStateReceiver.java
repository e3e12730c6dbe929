/*
 * Calls refreshDefence for every security-state broadcast, whatever defence value is held, unlike
 * AlarmStateReceiver, which reacts only to 0.
 */
package com.ixdavo.smarthome.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-highlights the arming screen when the station reports a defence mode.
 */
final class ArrangeStateReceiver extends BroadcastReceiver {
	final SecurityArrangeActivity activity;

	ArrangeStateReceiver(SecurityArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Other actions, including device-state updates, are ignored.
		if ("com.ixdavo.smarthome.UpdateSecurityState".equals(intent.getAction())) {
			activity.refreshDefence();
		}
	}
}
