/*
 * Redraws the curtain icons through setLogo whenever a device-state update broadcast arrives.
 */
package com.ixdavo.smarthome.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CurtainStateReceiver extends BroadcastReceiver {

	final ControlCurtainActivity activity;

	CurtainStateReceiver(ControlCurtainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Calling equals on the literal makes a null action simply fail the test.
		if ("com.ixdavo.smarthome.UpdateDevicesState".equals(intent.getAction())) {
			activity.setLogo();
		}
	}
}
