/*
 * A tap starts whatever intent SystemConfigActivity holds in qrIntent; the listener keeps no state
 * beyond its activity.
 */
package com.ixdavo.smarthome.config;

import android.view.View;

final class QrClickListener implements View.OnClickListener {
	private final SystemConfigActivity activity;

	QrClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(activity.qrIntent);
	}
}
