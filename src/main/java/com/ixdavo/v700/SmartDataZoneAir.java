/*
 * Holds on/off, index and mode for one zone's air unit, each set to -1 at construction.
 */
package com.ixdavo.v700;

public class SmartDataZoneAir {
	final SmartDataZone owner;
	public int onoff;
	public int index;
	public int mode;

	public SmartDataZoneAir(SmartDataZone owner) {
		this.owner = owner;
		onoff = -1;
		index = -1;
		mode = -1;
	}
}
