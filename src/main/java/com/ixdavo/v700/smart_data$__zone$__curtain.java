package com.ixdavo.v700;

public class smart_data$__zone$__curtain {
	final SmartDataZone owner;
	/**
	 * One entry per curtain of the curtain screen (curtain0 and curtain1).
	 */
	public int onoff[] = new int[2];
	public int index[] = new int[2];

	public smart_data$__zone$__curtain(SmartDataZone owner) {
		this.owner = owner;
	}
}
