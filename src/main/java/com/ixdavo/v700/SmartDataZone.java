package com.ixdavo.v700;

public class SmartDataZone {
	final smart_data owner;

	public smart_data$__zone$__light light;
	public smart_data$__zone$__curtain curtain;
	public SmartDataZoneAir air;

	/**
	 * All three parts are created here so that update_data and curtainControl can write to them
	 * without null checks.
	 */
	public SmartDataZone(smart_data owner) {
		this.owner = owner;
		light = new smart_data$__zone$__light(this);
		curtain = new smart_data$__zone$__curtain(this);
		air = new SmartDataZoneAir(this);
	}
}
