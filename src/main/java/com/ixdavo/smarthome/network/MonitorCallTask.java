/*
 * A timer task that drives a monitor search. On each tick it checks the shared talk.queryResult.
 * Once a target is known, it sends either a SIP call or a monitor request. It then sends a
 * /talk/mute request, sets talk_mode to 2, posts code 2 and stops the search. If more than 10
 * ticks pass first, it posts code 0 instead.
 */
package com.ixdavo.smarthome.network;

import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.TimerTask;

public final class MonitorCallTask extends TimerTask {
	final MonitorActivity activity;
	private int tickCount;

	public MonitorCallTask(MonitorActivity activity) {
		this.activity = activity;
		tickCount = 0;
	}

	@Override
	public final void run() {
		tickCount++;
		// The 11th run posts failure and returns before any request is sent.
		if (tickCount > 10) {
			activity.messageHandler.sendEmptyMessage(0);
			activity.stopSearch();
			return;
		}
		// In state 1 a SIP url wins over a name/ip pair. Either branch sets state 2, so the block
		// below finishes the search in this same tick.
		if (activity.searchState == 1) {
			if (talk.queryResult.sip.url != null) {
				activity.searchState = 2;
				dxml params = new dxml();
				params.setText("/params/url", talk.queryResult.sip.url);
				talk.request("/talk/sip/call", params.toString());
			} else if (talk.queryResult.d600.name != null
					&& talk.queryResult.d600.ip != null) {
				activity.searchState = 2;
				dxml params = new dxml();
				params.setText("/params/name", talk.queryResult.d600.name);
				params.setText("/params/ip", talk.queryResult.d600.ip);
				params.setInt("/params/mode", 1);
				talk.request("/talk/monitor", params.toString());
			}
		}
		if (activity.searchState == 2) {
			dxml params = new dxml();
			params.setInt("/params/mode", 0);
			params.setInt("/params/enable", 1);
			talk.request("/talk/mute", params.toString());
			talk.talk_mode = 2;
			activity.messageHandler.sendEmptyMessage(2);
			activity.stopSearch();
		}
	}
}
