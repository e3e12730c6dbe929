/*
 * Live light states of one data zone, linked to the zone holding them.
 */
package com.ixdavo.v700;

public class SmartDataZoneLight {
	final SmartDataZone owner;
	/**
	 * One state per light button, 1 for on.
	 */
	public int onoff[] = new int[8];

	public SmartDataZoneLight(SmartDataZone owner) {
		this.owner = owner;
	}
}
