/*
 * Refreshes the scene screen through refreshSceneState on each device-state update broadcast;
 * broadcasts with any other action, or a null one, are ignored.
 */
package com.ixdavo.smarthome.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SceneStateReceiver extends BroadcastReceiver {

	final ControlSceneActivity activity;

	SceneStateReceiver(ControlSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.ixdavo.smarthome.UpdateDevicesState".equals(intent.getAction())) {
			activity.refreshSceneState();
		}
	}
}
