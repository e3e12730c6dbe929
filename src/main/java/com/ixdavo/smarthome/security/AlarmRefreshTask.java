/*
 * Runs on the timer thread and posts a message to zoneHandler, so the zone list is rebuilt on the
 * handler's thread.
 */
package com.ixdavo.smarthome.security;

import java.util.TimerTask;

final class AlarmRefreshTask extends TimerTask {
	final SecurityAlarmActivity activity;

	AlarmRefreshTask(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.zoneHandler.sendMessage(activity.zoneHandler.obtainMessage());
	}
}
