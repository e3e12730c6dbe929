/*
 * Loops until the fragment's ready flag becomes true, sleeping 500 ms and then posting an empty
 * message to uiHandler so the state view refreshes. An interrupt is printed and the loop goes on.
 */
package com.ixdavo.smarthome.config;

import android.os.Message;

final class StateQueryPollRunnable implements Runnable {
	private final StateQueryFragment fragment;

	StateQueryPollRunnable(StateQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		while (!fragment.ready) {
			try {
				Thread.sleep(500);
				Message message = fragment.uiHandler.obtainMessage();
				fragment.uiHandler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
