/*
 * Raises the unit or flat number by one, whichever radio button is checked, and refreshes the
 * label. Both numbers stop at 10.
 */
package com.ixdavo.smarthome.network;

import android.view.View;
import android.widget.RadioButton;

import com.djh.channelvision.R;

final class UnitFlatClickListener implements View.OnClickListener {
	final MonitorActivity activity;

	UnitFlatClickListener(MonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (((RadioButton) activity.findViewById(R.id.unit_check))
				.isChecked()) {
			// At 10 the click does nothing: the number stays 10 and the label is left as it is.
			if (activity.unitNo < 10) {
				activity.unitNo++;
				activity.monitorIdText.setText(activity.getString(R.string.unit)
						+ activity.unitNo);
			}
		} else {
			if (activity.flatNo < 10) {
				activity.flatNo++;
				activity.monitorIdText.setText(activity.getString(R.string.flat)
						+ activity.flatNo);
			}
		}
	}
}
