/*
 * Handles the alarm screen's two buttons. Both end by posting code 1 to the state handler, which
 * stops the alarm and finishes the activity.
 */
package com.ixdavo.smarthome.security;

import android.view.View;

import com.djh.channelvision.R;
import com.ixdavo.v700.security;

final class AlarmButtonListener implements View.OnClickListener {
	final SecurityAlarmActivity activity;

	AlarmButtonListener(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_withdraw:
			// Withdraw calls setDefence(0) and also stores 0 in security.defence, which
			// SecurityArrangeActivity reads.
			security.setDefence(0);
			security.defence = 0;
			activity.stateHandler.sendEmptyMessage(1);
			break;
		case R.id.alarm_close:
			activity.resumed = false;
			activity.stateHandler.sendEmptyMessage(1);
			break;
		}
	}
}
