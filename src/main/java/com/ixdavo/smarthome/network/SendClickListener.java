package com.ixdavo.smarthome.network;

import android.view.View;

import com.djh.channelvision.R;

final class SendClickListener implements View.OnClickListener {
	final MonitorActivity activity;

	SendClickListener(MonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// checkedModeId holds the radio id set by ModeChangeListener. The last argument is 1 for unit
		// and 2 for flat.
		switch (activity.checkedModeId) {
		case R.id.unit_check:
			MonitorActivity.startSearch(activity, activity.unitNo, 1);
			break;
		case R.id.flat_check:
			MonitorActivity.startSearch(activity, activity.flatNo, 2);
			break;
		default:
			break;
		}
	}
}
