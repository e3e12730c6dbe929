package com.ixdavo.v700;

public class smart_conf$__zone$__curtain {
	final smart_conf$__zone owner;
	public int max;

	public smart_conf$__zone$__curtain(smart_conf$__zone owner) {
		this.owner = owner;
	}
}
