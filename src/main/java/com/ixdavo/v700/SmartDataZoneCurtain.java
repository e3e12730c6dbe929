/*
 * Live curtain state of one data zone: an onoff and an index value per curtain.
 */
package com.ixdavo.v700;

public class SmartDataZoneCurtain {
	final SmartDataZone owner;
	/**
	 * One entry per curtain of the curtain screen (curtain0 and curtain1).
	 */
	public int onoff[] = new int[2];
	public int index[] = new int[2];

	public SmartDataZoneCurtain(SmartDataZone owner) {
		this.owner = owner;
	}
}
