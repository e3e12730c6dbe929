/*
 * Groups one zone's light, curtain and air state objects, each built with a back-reference to this
 * zone, which keeps its owning smart_data.
 */
package com.ixdavo.v700;

public class SmartDataZone {
	final smart_data owner;

	public SmartDataZoneLight light;
	public SmartDataZoneCurtain curtain;
	public SmartDataZoneAir air;

	public SmartDataZone(smart_data owner) {
		this.owner = owner;
		light = new SmartDataZoneLight(this);
		curtain = new SmartDataZoneCurtain(this);
		air = new SmartDataZoneAir(this);
	}
}
