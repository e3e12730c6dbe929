/*
 * Curtain page for the selected zone: two buttons pick curtain 0 or 1 and show its last known
 * state as an image. Open, close and pause buttons send curtainControl for the picked curtain. A
 * receiver for the device-state broadcast is registered in onCreate and unregistered in onDestroy,
 * and these two calls must stay paired.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.djh.channelvision.R;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;

public class ControlCurtainActivity extends Activity {

	private CurtainStateReceiver stateReceiver = null;
	private ImageView logo = null;
	private int curtainState = 0;
	private int roomNumber;
	int zoneIndex = 0;
	/**
	 * The curtain that the open, close and pause buttons act on; it starts at 0 and changes only
	 * when a curtain button is pressed.
	 */
	private int curtainNumber = 0;

	void setLogo() {
		// Reads the stored on/off value for the current zone and curtain. A value of 1 shows the
		// open picture and 0 the closed one; any other value leaves the image unchanged.
		curtainState = smart.data.zone[zoneIndex].curtain.onoff[curtainNumber];

		if (curtainState == 1)
			switch (curtainNumber) {
			case 0:
				logo.setImageResource(R.drawable.curtain_logo_open);
				break;
			case 1:
				logo.setImageResource(R.drawable.curtain_logo_open2);
				break;
			default:
				break;
			}
		else if (curtainState == 0)
			switch (curtainNumber) {
			case 0:
				logo.setImageResource(R.drawable.curtain_logo_close);
				break;
			case 1:
				logo.setImageResource(R.drawable.curtain_logo_close2);
				break;
			}
	}

	public void onClick(View v) {
		// curtainControl(zone, curtain, command): 0 close, 1 open, 2 pause
		switch (v.getId()) {
		case R.id.curtain0:
			curtainNumber = 0;
			setLogo();
			break;

		case R.id.curtain1:
			curtainNumber = 1;
			setLogo();
			break;
		case R.id.curtain_open:
			smart.curtainControl(zoneIndex, curtainNumber, 1);
			break;
		case R.id.curtain_close:
			smart.curtainControl(zoneIndex, curtainNumber, 0);
			break;
		case R.id.curtain_pause:
			smart.curtainControl(zoneIndex, curtainNumber, 2);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_curtain_layout);
		
		this.logo = findViewById(R.id.curtain_logo_img);

		Spinner roomSpinner = findViewById(R.id.lamp_spinner);
		ArrayAdapter<String> roomArr = new ArrayAdapter<String>(this,
				R.layout.control_rooms_title);

		// Same zone list as the air page: one entry per zone, made of its type name plus a number
		// starting at 1. With no zones, only a toast is shown.
		if (smart.conf.index == 0)
			Toast.makeText(this, getString(R.string.room_alert_info),
					Toast.LENGTH_SHORT).show();
		else
			for (int i = 0; i < smart.conf.index; i++) {
				this.roomNumber = i + 1;
				roomArr.add(smart_conf.zoneName[smart.conf.zone[i].type]
						+ roomNumber);
			}
		roomSpinner.setAdapter(roomArr);

		roomSpinner.setOnItemSelectedListener(new CurtainSpinnerListener(this));

		this.stateReceiver = new CurtainStateReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixdavo.smarthome.UpdateDevicesState");
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.stateReceiver);
	}
}
