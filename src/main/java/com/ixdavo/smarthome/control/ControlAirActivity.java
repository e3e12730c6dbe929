/*
 * Air conditioner page: a spinner lists the configured zones, and its buttons send airControl
 * commands to one of two units in the current zone.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.djh.channelvision.R;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;

public class ControlAirActivity extends Activity {

	/**
	 * Zone that every command is sent to; it starts at 0, the first zone, and is package-visible
	 * rather than private.
	 */
	int zoneIndex = 0;
	private int roomNumber;

	public void onClick(View v) {
		// airControl(zone, command, device): 0 cool, 1 dry, 2 wind, 3 power
		switch (v.getId()) {
		// dev0 buttons address unit 0 and dev1 buttons address unit 1, using the command codes
		// listed above.
		case R.id.air_dev0_power:
			smart.airControl(zoneIndex, 3, 0);
			break;
		case R.id.air_dev0_cool:
			smart.airControl(zoneIndex, 0, 0);
			break;
		case R.id.air_dev0_wind:
			smart.airControl(zoneIndex, 2, 0);
			break;
		case R.id.air_dev0_dry:
			smart.airControl(zoneIndex, 1, 0);
			break;

		case R.id.air_dev1_power:
			smart.airControl(zoneIndex, 3, 1);
			break;
		case R.id.air_dev1_cool:
			smart.airControl(zoneIndex, 0, 1);
			break;
		case R.id.air_dev1_wind:
			smart.airControl(zoneIndex, 2, 1);
			break;
		case R.id.air_dev1_dry:
			smart.airControl(zoneIndex, 1, 1);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_air_layout);

		Spinner roomSpinner = findViewById(R.id.room_spinner);
		ArrayAdapter<String> roomArr = new ArrayAdapter<String>(this,
				R.layout.control_rooms_title);
		// Each zone becomes an entry made of its type's zoneName plus a count starting at 1. With
		// two zones of types 0 and 2, the entries are zoneName[0]+"1" and zoneName[2]+"2". With no
		// zones, a toast warns and the spinner stays empty.
		if (smart.conf.index != 0) {
			for (int i = 0; i < smart.conf.index; i++) {
				this.roomNumber = i + 1;
				roomArr.add(smart_conf.zoneName[smart.conf.zone[i].type]
						+ roomNumber);
			}
		} else {
			Toast.makeText(this, getString(R.string.room_alert_info),
					Toast.LENGTH_SHORT).show();
		}
		roomSpinner.setAdapter(roomArr);
		roomSpinner.setOnItemSelectedListener(new AirSpinnerListener(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixdavo.smarthome.UpdateDevicesState");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
