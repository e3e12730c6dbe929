/*
 * Copies the spinner choice into ControlAirActivity.zoneIndex, where the air screen reads the
 * zone; nothing else is refreshed here.
 */
package com.ixdavo.smarthome.control;

import android.view.View;
import android.widget.AdapterView;

final class AirSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ControlAirActivity activity;

	AirSpinnerListener(ControlAirActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty, so the last chosen zone stays in zoneIndex.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// For an ArrayAdapter the row id equals the position, which is the zone index.
		activity.zoneIndex = (int) id;
	}
}
