/*
 * Keeps static alarm state for 16 zones and the current defence mode, and sends the mode to the
 * other side through talk.request. init must run first, because it allocates the zone and io
 * arrays and stores the Context used for broadcasts. io latches per-zone input states and update
 * loads zone settings and the mode from a message. setDefence applies a mode locally before sync
 * sends it.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.Intent;

import java.util.logging.Logger;

public class security {
	final public static int max_zone = 16;
	public static int defence = 0;
	public static alarm_zone zone[];
	public static int io_st[];
	private static Context mContext = null;
	private static Logger log = Logger.getLogger("security");

	static public void init(Context ctx) {
		zone = new alarm_zone[max_zone];
		for (int i = 0; i < max_zone; i++) {
			zone[i] = new alarm_zone(ctx);
		}
		io_st = new int[max_zone];
		mContext = ctx;
	}

	static public void io(String io) {
		if (io != null) {
			dxml xml = new dxml();
			xml.parse(io);
			for (int i = 0; i < max_zone; i++) {
				// States 1 and 2 latch: once a zone holds either, later messages cannot change it,
				// and only io_clear resets it. Other states are overwritten, and a missing key
				// reads as 0.
				if ((io_st[i] != 1) && (io_st[i] != 2))
					io_st[i] = xml.getInt("/params/io" + i, 0);
			}
		}
	}
	
	static public void io_clear() {
		for (int i = 0; i < max_zone; i++) {
			io_st[i] = 0;
		}
	}

	static public void setDefence(int mode) {
		if (mode == 0)
		{
			for (int i = 0; i < max_zone; i++) {
				zone[i].defence = 0;
			}
		} else {
			for (int i = 0; i < max_zone; i++) {
				// A mode above 0 copies each zone's scene[mode-1] as its defence; for example,
				// mode 2 copies scene[1].
				zone[i].defence = zone[i].scene[mode - 1];
			}
		}
		defence = mode;
		sync();
	}

	static public void sync() {
		dxml xml = new dxml();
		xml.setInt("/params/defence", defence);
		talk.request("/talk/slave/security", xml.toString());
		log.info("------> Security sync ...");
	}

	static public void update(String alarm) {
		if (alarm != null) {
			dxml xml = new dxml();
			xml.parse(alarm);
			for (int i = 0; i < max_zone; i++) {
				// A zone is updated only when its defence key is present; -1 is the missing-key
				// default, so a sent value of -1 also skips the zone.
				if (xml.getInt("/params/zone" + i + "/defence", -1) != -1) {
					zone[i].defence = xml.getInt("/params/zone" + i
							+ "/defence", 0);
					zone[i].type = xml.getInt("/params/zone" + i + "/type", 0);
					zone[i].delay = xml.getInt("/params/zone" + i + "/delay", 0);
					zone[i].sensor = xml.getInt("/params/zone" + i + "/sensor", 0);
					for (int j = 0; j < 4; j++) {
						zone[i].scene[j] = xml.getInt("/params/zone" + i + "/scene" + j, 0);
					}
				}
			}
			// The mode is stored and the broadcast sent only when the message carries a defence
			// value other than -1.
			if (xml.getInt("/params/defence", -1) != -1) {
				defence = xml.getInt("/params/defence", 0);
				mContext.sendBroadcast(new Intent("com.ixdavo.smarthome.UpdateSecurityState"));
				log.info("------> Security update，defence = " + defence);
			}
		}
	}
}
