/*
 * Curtain settings of one configured zone: a max value and the owning zone.
 */
package com.ixdavo.v700;

public class SmartConfZoneCurtain {
	final SmartConfZone owner;
	public int max;

	public SmartConfZoneCurtain(SmartConfZone owner) {
		this.owner = owner;
	}
}
