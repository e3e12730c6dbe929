/*
 * Runs the startup work off the main thread. A fresh talk.QueryResult is installed first. Then
 * talk, security, smart and dmsg_event are initialized, events are set up, and talk is configured
 * last.
 */
package com.ixdavo.smarthome.service;

import com.ixdavo.v700.dmsg_event;
import com.ixdavo.v700.security;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.talk;

final class InitThread extends Thread {

	final SmarthomeService service;

	InitThread(SmarthomeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		
		talk.queryResult = new talk.QueryResult();

		talk.init();
		security.init(service);
		smart.init(service);
		dmsg_event.init(service);
		dmsg_event.setup_event();
		talk.setConfig(service);
	}
}
