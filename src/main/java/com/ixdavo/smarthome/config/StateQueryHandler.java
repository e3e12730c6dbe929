/*
 * Every message makes the fragment refresh its shown state, whatever the message holds, on the
 * thread that owns the handler's looper.
 */
package com.ixdavo.smarthome.config;

import android.os.Handler;
import android.os.Message;

final class StateQueryHandler extends Handler {
	private final StateQueryFragment fragment;

	StateQueryHandler(StateQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		StateQueryFragment.updateState(fragment);
	}
}
