/*
 * A timer task that polls call progress for VideoCallActivity. tickCount is the elapsed-tick clock
 * and activity.pollCount is the phase: 0 waits for a query result, and 1 waits for a SIP status in
 * talk.sipResult. In searchMode 0 it calls one target and falls back to a SIP-proxy url after 10
 * ticks. In searchMode 1 and other modes it retries the query with the next id until attempt
 * reaches 5. Outcomes go to messageHandler as codes, and polling ends through stopPolling.
 */
package com.ixdavo.smarthome.network;

import android.os.Message;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.TimerTask;

public final class VideoCallTask extends TimerTask {
	final VideoCallActivity activity;
	private int tickCount = 0;
	/**
	 * Each retry queries the id "1000" + (attempt + 1) as a string. Starting from 1, the retries
	 * use 10002, 10003, 10004 and 10005, and then attempt is 5 and the next failure posts code 0.
	 */
	private int attempt = 1;

	public VideoCallTask(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		tickCount++;

		if (activity.searchMode == 0) {
			if (activity.pollCount == 0) {
				if (tickCount > 10) {
					// No query result in time: call through the SIP proxy if enabled and registered
					int sw = Integer.parseInt(activity.prefs.getString("sip.switch",
							activity.getString(R.string.default_sip_switch)));
					if ((sw == 1) && AppContextHelper.isSipRegistered()) {
						// sipResult is cleared before each call, so a status left from an earlier
						// call is not read as this call's answer.
						talk.sipResult = 0;
						dxml params = new dxml();
						// Splitting on "sip:" and taking the last piece works with or without the
						// prefix. For example, "sip:host:5060" and "host:5060" both give
						// "host:5060".
						String[] str = activity.prefs.getString("sip.proxy.ip",
								activity.getString(R.string.default_sip_proxy))
								.split("sip:");
						params.setText("/params/url", "sip:"
								+ activity.calledNumber + "@" + str[str.length - 1]);
						talk.request("/talk/sip/call", params.toString());
						// Moving to phase 1 and resetting tickCount gives the call its own 50-tick
						// window to report a status.
						activity.pollCount = 1;
						tickCount = 0;

					} else {
						activity.stopPolling();
						activity.pollCount = 0;
						activity.messageHandler.sendEmptyMessage(0);
					}
				} else {
					// Within the first 10 ticks, a SIP url in the query result starts the call
					// with the mode the query returned.
					if (talk.queryResult.sip.url != null) {
						talk.sipResult = 0;
						dxml params = new dxml();
						params.setText("/params/url", talk.queryResult.sip.url);
						params.setInt("/params/mode",
								talk.queryResult.sip.mode);
						talk.request("/talk/sip/call", params.toString());
						activity.pollCount = 1;
						tickCount = 0;
					}
				}
			} else if (activity.pollCount == 1) {
				// Gives up after 50 ticks or on any SIP status of 400 or above. 486 shows busy,
				// anything else shows search failed. Ringing or an answer ends the polling.
				if ((tickCount > 50) || (talk.sipResult >= 400)) {
					if (talk.sipResult == 486) {
						activity.messageHandler.sendEmptyMessage(4);
					}
					else {
						activity.messageHandler.sendEmptyMessage(0);
					}
					activity.stopPolling();
				} else if (talk.sipResult >= 180) {
					activity.stopPolling();
				}
				}
		} else if (activity.searchMode == 1) {
			if (activity.pollCount == 0) {
				if (tickCount > 10) {
					if (attempt >= 5) {
						activity.stopPolling();
						activity.messageHandler.sendEmptyMessage(0);
					} else if (attempt < 5) {
						// The shared query result is cleared before the new query, so the url
						// branch only reacts to an answer for this id.
						talk.queryResult.sip.url = null;
						talk.queryResult.d600.name = null;
						talk.queryResult.d600.ip = null;
						dxml params = new dxml();
						params.setText("/params/id", "1000" + (attempt + 1));
						params.setInt("/params/proxy", 0);
						// tickCount restarts at 0, so each retried query gets a fresh 10-tick
						// window.
						tickCount = 0;
						activity.pollCount = 0;
						talk.request("/talk/sip/query", params.toString());
						Message mess = new Message();
						mess.what = 3;
						mess.obj = (attempt + 1);
						// The boxed attempt + 1 in obj is what CallStatusHandler places between
						// its centre and searching strings.
						activity.messageHandler.sendMessage(mess);
						attempt++;
					}
				} else {
			if (talk.queryResult.sip.url != null) {
				talk.sipResult = 0;
				tickCount = 0;
				activity.pollCount = 1;
				dxml params = new dxml();
				params.setText("/params/url", talk.queryResult.sip.url);
				params.setInt("/params/mode", talk.queryResult.sip.mode);
				talk.request("/talk/sip/call", params.toString());
			}
			}
		} else {
			// For any other searchMode only phase 1 is handled here. A call that fails or passes
			// 50 ticks is stopped with /talk/stop before the next id is queried.
			if (activity.pollCount == 1) {
				if ((tickCount > 50) || (talk.sipResult >= 400)) {
					talk.request("/talk/stop", null);
					if (attempt >= 5) {
						activity.stopPolling();
						activity.messageHandler.sendEmptyMessage(0);
						} else if (attempt < 5) {
						talk.queryResult.sip.url = null;
						talk.queryResult.d600.name = null;
						talk.queryResult.d600.ip = null;
						tickCount = 0;
						activity.pollCount = 0;
						dxml params = new dxml();
						params.setText("/params/id", "1000" + (attempt + 1));
						params.setInt("/params/proxy", 0);
						talk.request("/talk/sip/query", params.toString());
						Message mess = new Message();
						mess.what = 3;
						mess.obj = (attempt + 1);
						activity.messageHandler.sendMessage(mess);
						attempt++;
					}
				}
				// In this mode only a sipResult of exactly 180 ends polling. Other statuses below
				// 400 keep the task running.
				if (talk.sipResult == 180) {
					activity.stopPolling();
					}
			}
		}
		}
	}
}
