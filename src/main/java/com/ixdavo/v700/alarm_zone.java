/*
 * Holds one alarm zone's settings as plain ints, alongside static label tables. Each constructor
 * overwrites those shared arrays with localized resource strings, so every instance and every
 * reader sees the text from the most recent context.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.djh.channelvision.R;

public class alarm_zone{
	public int defence;
	public int type;
	public int delay;
	public int sensor;
	/**
	 * The constructor sizes this to four, matching the four entries of sceneString.
	 */
	public int scene[];

	public static String[] typeString = {"延时", "紧急", "24小时"};
	/**
	 * The constructor never replaces these values, so these labels stay as written.
	 */
	public static String[] delayString = {"0", "5", "10", "15", "20", "25", "40", "60"};
	public static String[] sensorString = {"烟感", "煤气", "红外", "门磁", "窗磁", "紧急按钮", "水浸", "紧急绳索", "床头按钮"};
	public static String[] sceneString = {"撒  防", "外  出", "在  家", "就  寝"};
	
	public alarm_zone(Context con) {
		scene = new int[4];
		
		typeString[0] = con.getString(R.string.zone_type_0);
		typeString[1] = con.getString(R.string.zone_type_1);
		typeString[2] = con.getString(R.string.zone_type_2);
		// Only indices 0 to 7 are replaced; sensorString[8] keeps its built-in label.
		sensorString[0] = con.getString(R.string.zone_sensor_0);
		sensorString[1] = con.getString(R.string.zone_sensor_1);
		sensorString[2] = con.getString(R.string.zone_sensor_2);
		sensorString[3] = con.getString(R.string.zone_sensor_3);
		sensorString[4] = con.getString(R.string.zone_sensor_4);
		sensorString[5] = con.getString(R.string.zone_sensor_5);
		sensorString[6] = con.getString(R.string.zone_sensor_6);
		sensorString[7] = con.getString(R.string.zone_sensor_7);
		
		sceneString[0] = con.getString(R.string.security_withdraw);
		sceneString[1] = con.getString(R.string.security_out);
		sceneString[2] = con.getString(R.string.security_at_home);
		sceneString[3] = con.getString(R.string.security_sleep);
	}
}
