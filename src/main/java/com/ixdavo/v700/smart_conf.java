/*
 * Holds the zone configuration: 20 zone entries, a count in index, and static zone and light name
 * tables. The constructor fills every zone slot and overwrites the first seven entries of the
 * static zoneName array with strings from the Context, for all instances.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.djh.channelvision.R;

public class smart_conf {
	static public String[] zoneName = {"客厅","餐厅","主卧","次卧","书房","厨房","走廊"};
	static public String[] lightName = {"普通","壁灯","顶灯","台灯","落地灯","吊灯","水晶灯","聚光灯"};

	public int index;
	public SmartConfZone zone[] = new SmartConfZone[20];

	public smart_conf(Context context) {
		for (int i = 0; i < zone.length; i++) {
			zone[i] = new SmartConfZone(this);
		}
		zoneName[0] = context.getString(R.string.room0);
		zoneName[1] = context.getString(R.string.room1);
		zoneName[2] = context.getString(R.string.room2);
		zoneName[3] = context.getString(R.string.room3);
		zoneName[4] = context.getString(R.string.room4);
		zoneName[5] = context.getString(R.string.room5);
		zoneName[6] = context.getString(R.string.room6);

    }
}
