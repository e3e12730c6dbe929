package com.ixdavo.v700;

public class smart_conf$__zone {
	final smart_conf owner;
	/**
	 * Index into smart_conf.zoneName.
	 */
	public int type;
	public smart_conf$__zone$__light light;
	public smart_conf$__zone$__curtain curtain;

	public smart_conf$__zone(smart_conf owner) {
		this.owner = owner;
		light = new smart_conf$__zone$__light(this);
		curtain = new smart_conf$__zone$__curtain(this);
	}
}
