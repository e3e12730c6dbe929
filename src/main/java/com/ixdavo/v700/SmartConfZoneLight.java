/*
 * Light settings of one configured zone: max plus one type per slot, with the owning zone.
 */
package com.ixdavo.v700;

public class SmartConfZoneLight {
	final SmartConfZone owner;
	public int max;
	/**
	 * 8 slots; update_conf clamps max to this length.
	 */
	public int type[] = new int[8];

	public SmartConfZoneLight(SmartConfZone owner) {
		this.owner = owner;
	}
}
