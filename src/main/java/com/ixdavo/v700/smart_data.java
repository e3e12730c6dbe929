/*
 * Live smart-home state: scene, zones and kitchen.
 */
package com.ixdavo.v700;

public class smart_data {
	/**
	 * -1 until the station reports a scene; ControlSceneActivity reads a negative scene as none.
	 */
	public int scene = -1;
	/**
	 * One entry per smart_conf zone.
	 */
	public SmartDataZone zone[] = new SmartDataZone[20];
	public SmartDataKitchen kitchen = new SmartDataKitchen();

	public smart_data() {
		// Every slot is filled here, so zone entries are never null after construction.
		for (int i = 0; i < zone.length; i++) {
			zone[i] = new SmartDataZone(this);
		}
	}
}
