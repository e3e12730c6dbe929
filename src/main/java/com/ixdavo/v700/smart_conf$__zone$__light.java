package com.ixdavo.v700;

public class smart_conf$__zone$__light {
	final smart_conf$__zone owner;
	public int max;
	/**
	 * 8 slots; update_conf clamps max to this length.
	 */
	public int type[] = new int[8];

	public smart_conf$__zone$__light(smart_conf$__zone owner) {
		this.owner = owner;
	}
}
