/*
 * Acts only on security-state broadcasts, and only when security.defence already reads 0, the
 * withdraw value ArrangeButtonListener also sends.
 */
package com.ixdavo.smarthome.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdavo.v700.security;

/**
 * Closes the alarm screen, as its close button does, when the station reports that it was
 * disarmed.
 */
final class AlarmStateReceiver extends BroadcastReceiver {
	final SecurityAlarmActivity activity;

	AlarmStateReceiver(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.ixdavo.smarthome.UpdateSecurityState".equals(intent.getAction())
				&& security.defence == 0) {
			// The close is posted to stateHandler rather than done here, so it runs later as that
			// handler's message.
			activity.stateHandler.sendEmptyMessage(2);
		}
	}
}
