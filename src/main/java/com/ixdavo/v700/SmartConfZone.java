/*
 * Groups one zone's type with its light and curtain settings, both created here and linked back to
 * the zone.
 */
package com.ixdavo.v700;

public class SmartConfZone {
	final smart_conf owner;
	/**
	 * Index into smart_conf.zoneName.
	 */
	public int type;
	public SmartConfZoneLight light;
	public SmartConfZoneCurtain curtain;

	public SmartConfZone(smart_conf owner) {
		this.owner = owner;
		light = new SmartConfZoneLight(this);
		curtain = new SmartConfZoneCurtain(this);
	}
}
