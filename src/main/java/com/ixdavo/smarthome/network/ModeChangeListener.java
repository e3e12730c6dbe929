package com.ixdavo.smarthome.network;

import android.widget.RadioGroup;

import com.djh.channelvision.R;

/**
 * Keeps the on-screen label and image in step with the selected radio button.
 */
final class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MonitorActivity activity;

	ModeChangeListener(MonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked radio id is stored in checkedModeId. SendClickListener reads it to decide
		// whether to dial the unit or the flat number.
		activity.checkedModeId = checkedId;
		switch (checkedId) {
		case R.id.unit_check:
			activity.monitorIdText.setText(activity.getString(R.string.unit)
					+ activity.unitNo);
			activity.monitorImage.setImageResource(R.drawable.moniter_unit);
			break;
		case R.id.flat_check:
			activity.monitorIdText.setText(activity.getString(R.string.flat)
					+ activity.flatNo);
			activity.monitorImage.setImageResource(R.drawable.moniter_flat);
			break;
		// Any other id leaves the label and image as they are.
		default:
			break;
		}
	}
}
