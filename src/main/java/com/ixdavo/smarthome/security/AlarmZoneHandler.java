/*
 * Rebuilds the zone text on each message. It lists every zone whose io_st entry is 1 or 2 as its
 * 1-based number, a colon and its sensor name.
 */
package com.ixdavo.smarthome.security;

import android.os.Handler;
import android.os.Message;

import com.ixdavo.v700.alarm_zone;
import com.ixdavo.v700.security;

final class AlarmZoneHandler extends Handler {
	final SecurityAlarmActivity activity;

	AlarmZoneHandler(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.zoneInfo.setText("");
		for (int i = 0; i < security.max_zone; i++) {
			if ((security.io_st[i] == 1) || (security.io_st[i] == 2)) {
				alarm_zone zone = security.zone[i];
				// If zones 0 and 2 are active, the text becomes "1:<sensor>  3:<sensor>  ", built
				// by appending to the TextView's current text.
				activity.zoneInfo.setText(activity.zoneInfo.getText()
						.toString()
						+ (i + 1)
						+ ":"
						+ alarm_zone.sensorString[zone.sensor]
						+ "  ");
			}
		}
	}
}
