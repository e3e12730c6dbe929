/*
 * Routes incoming messages to handlers by URL path, and each handler replies with an
 * acknowledgement. setup_event builds a list of anonymous subclasses, each overriding process for
 * one path. event walks that list and returns the first match's reply, or null when nothing
 * matches or setup_event has not run. Handlers parse the body with dxml, then update static state
 * in talk, security, smart and AppContextHelper or start activities, and all return dmsg_ack(200,
 * null). init must store the Context before the /ui/mcu/io handler can start the alarm activity.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.Intent;

import com.ixdavo.TalkActivity;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class dmsg_event {
	public String url;
	static Context mContext = null;
	static Logger log = Logger.getLogger("dmsg_event");
	
	static public void init(Context context) {
		mContext = context;
	}
	
	public dmsg_event(String url) { 
		this.url = url;
	}
	/**
	 * Default reply for an instance that does not override process; every handler added in
	 * setup_event overrides it.
	 */
	public String process(String body) {
		return "ok";
	}
	
	/**
	 * Builds the reply on top of rsp, parsed first so any fields it holds are kept, then writes
	 * code under /params/resultCode; every caller here passes null for rsp.
	 */
	static public String dmsg_ack(int code, String rsp) {
		dxml xml = new dxml();
		xml.parse(rsp);
		xml.setInt("/params/resultCode", code);
		return xml.toString();
	}
	
	/**
	 * Stays null until setup_event runs, so event returns null for every URL before that.
	 */
	static private List<dmsg_event> event_list = null;
	static public String event(String url, String body) {
        Iterator<dmsg_event> it;
		if (event_list != null) {
			dmsg_event e;
			for(it = event_list.iterator(); it.hasNext(); ) {
				e = it.next();
				// Once the list exists, a null url throws NullPointerException here; if two
				// handlers share a path, only the one added first runs.
				if (url.equals(e.url)) {
					return e.process(body);
				}
			}
			return null;
		}
		return null;
	}
	static public void setup_event() {
		// Each call replaces the whole list, so calling setup_event twice drops the earlier
		// handlers instead of adding duplicates.
		event_list = new LinkedList<>();
		event_list.add(new dmsg_event("/ui/talk/start") {
			public String process(String msg) {
                AppContextHelper.talkActive = true;
				// This path sets talk_mode to 0 and /ui/sip/ringing sets it to 1; both otherwise
				// mark talk active and launch the same activity.
				talk.talk_mode = 0;
		        AppContextHelper.launchTalkActivity();
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/talk/stop") {
			public String process(String msg) {
                AppContextHelper.talkActive = false;
                try {
                    // Clears the flag, then waits 100 ms before closing the talk screen; an
                    // interrupt only prints its trace and the close still runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
		        TalkActivity.closeTalk();
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/talk/play") {
			public String process(String msg) {
				TalkActivity.startAudio();
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/slave/device") {
			public String process(String msg) {
				dxml xml = new dxml();
				xml.parse(msg);
				// Only resultCode 200 marks the device connected. Any other value, or a missing key,
				// marks it not connected.
				if (xml.getInt("/params/resultCode", 0) == 200) {
					AppContextHelper.setDeviceConnected(true);
				} else {
					AppContextHelper.setDeviceConnected(false);
				}
		        
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/sip/register") {
			public String process(String msg) {
				dxml xml = new dxml();
				xml.parse(msg);
                // register 0, or a missing key, means not registered. Any other value means registered.
                if (xml.getInt("/params/register", 0) == 0) {
    				AppContextHelper.setSipRegistered(false);
                } else {
    				AppContextHelper.setSipRegistered(true);
                }
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/sip/result") {
			public String process(String msg) {
				dxml xml = new dxml();
				xml.parse(msg);
				// A missing result key stores 0.
				talk.sipResult = xml.getInt("/params/result", 0);
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/security/data") {
			public String process(String msg) {
				security.update(msg);
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/mcu/io") {
			public String process(String msg) {
				security.io(msg);
				//-------- 提示触发防区报警 --------
				dxml xml = new dxml();
				xml.parse(msg);
				// For each zone whose latched io state is 1 or 2, starts the alarm screen if the
				// zone type is 2, or if the type is 0, defence is 1 or 2, and scene[defence-1] is
				// 1; the defence range test runs first, so scene is never indexed at -1. Example:
				// defence 2, type 0, scene[1] 1 starts it. The activity starts once per matching
				// zone.
				for (int i = 0; i < security.max_zone; i++) {
					if ((security.io_st[i] == 1) || (security.io_st[i] == 2)) {
						if ((security.zone[i].type == 2)
								|| ((security.zone[i].type == 0)
										&& (security.defence > 0)
										&& (security.defence < 3) && (security.zone[i].scene[security.defence - 1] == 1))) {
							Intent intent = new Intent(mContext,
									SecurityAlarmActivity.class);
							// Starting an activity from a non-Activity Context requires
							// FLAG_ACTIVITY_NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					}
				}
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/sip/query") {
			public String process(String body) {
				dxml xml = new dxml();
				xml.parse(body);
				// Only the first answer is kept: while url is non-null, later queries leave url
				// and mode unchanged and are only logged.
				if (talk.queryResult.sip.url == null) {
					talk.queryResult.sip.url = new String(xml.getText("/params/url"));
					talk.queryResult.sip.mode = xml.getInt("/params/mode", 0);
				}
				log.info("/ui/sip/query " + talk.queryResult.sip.url);
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/device/query") {
			public String process(String body) {
				dxml xml = new dxml();
				xml.parse(body);
				// Same first-answer rule as the SIP query: name and ip are filled once, while name
				// is still null.
				if (talk.queryResult.d600.name == null) {
					talk.queryResult.d600.name = new String(xml.getText("/params/name"));
					talk.queryResult.d600.ip = new String(xml.getText("/params/ip"));
				}
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/sip/ringing") {
			public String process(String body) {
                AppContextHelper.talkActive = true;
    			talk.talk_mode = 1;
    	        AppContextHelper.launchTalkActivity();
				return dmsg_ack(200, null);
			}
		});

		// smart
		event_list.add(new dmsg_event("/ui/smart/conf") {
			public String process(String body) {
				dxml xml = new dxml();
				xml.parse(body);
				smart.update_conf(xml);
				return dmsg_ack(200, null);
			}
		});
		event_list.add(new dmsg_event("/ui/smart/data") {
			public String process(String body) {
				dxml xml = new dxml();
				xml.parse(body);
				smart.update_data(xml);
				return dmsg_ack(200, null);
			}
		});
	}
	
}
