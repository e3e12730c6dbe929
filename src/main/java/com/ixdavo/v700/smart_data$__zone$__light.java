package com.ixdavo.v700;

public class smart_data$__zone$__light {
	final SmartDataZone owner;
	/**
	 * One state per light button, 1 for on.
	 */
	public int onoff[] = new int[8];

	public smart_data$__zone$__light(SmartDataZone owner) {
		this.owner = owner;
	}
}
