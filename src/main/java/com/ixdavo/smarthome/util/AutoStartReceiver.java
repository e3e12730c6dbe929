/*
 * Handles two broadcasts. Boot completion starts SmarthomeService unless the auto_start preference
 * is false. A setup action copies the connection and intercom values it carries into the default
 * shared preferences, then reapplies the talk configuration. The extras have different names from
 * the preference keys they are stored under. Any extra that is absent leaves its stored value
 * unchanged.
 */
package com.ixdavo.smarthome.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.v700.talk;

import java.util.logging.Logger;

public class AutoStartReceiver extends BroadcastReceiver {
	
	private static Logger logger = Logger.getLogger("AutoStartReceiver");

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing auto_start key counts as true, so a fresh install starts on boot.
			Boolean autoStart = settings.getBoolean("auto_start", true);
			if (autoStart) {
				logger.info("------> AutoStartReceiver complete...");
				Intent service = new Intent(context, SmarthomeService.class);
				context.startService(service);
			}
		} else if(intent.getAction().equals("com.ixdavo.iHome.setup")) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			if (null != intent.getStringExtra("sip_proxy")) {
				editor.putString("sip.proxy.ip", intent.getStringExtra("sip_proxy"));
			}
			if (null != intent.getStringExtra("sip_user")) {
				editor.putString("sip.user", intent.getStringExtra("sip_user"));
			}
			if (null != intent.getStringExtra("sip_passwd")) {
				editor.putString("sip.password", intent.getStringExtra("sip_passwd"));
			}			
			if (null != intent.getStringExtra("talk_build")) {
				editor.putString("talk.building", intent.getStringExtra("talk_build"));
			}
			// Logs the raw extra even when it is absent; in that case String.valueOf prints null.
			Log.e("talk_build", String.valueOf(intent.getStringExtra("talk_build")));
			if (null != intent.getStringExtra("talk_unit")) {
				editor.putString("talk.unit", intent.getStringExtra("talk_unit"));
			}
			if (null != intent.getStringExtra("talk_floor")) {
				editor.putString("talk.floor", intent.getStringExtra("talk_floor"));
			}
			// The talk_room extra is stored under talk.family, not under a room key.
			if (null != intent.getStringExtra("talk_room")) {
				editor.putString("talk.family", intent.getStringExtra("talk_room"));
			}
			if (null != intent.getStringExtra("talk_dcode")) {
				editor.putString("talk.dcode", intent.getStringExtra("talk_dcode"));
			}
			if (null != intent.getStringExtra("talk_sync")) {
				editor.putString("talk.sync", intent.getStringExtra("talk_sync"));
			}
			// talk_server goes to manage.server.ip and talk_bitrate goes to video_bitrate. The
			// other keys follow the sip. and talk. patterns.
			if (null != intent.getStringExtra("talk_server")) {
				editor.putString("manage.server.ip", intent.getStringExtra("talk_server"));
			}
			if (null != intent.getStringExtra("talk_user")) {
				editor.putString("talk.user", intent.getStringExtra("talk_user"));
			}
			if (null != intent.getStringExtra("talk_passwd")) {
				editor.putString("talk.password", intent.getStringExtra("talk_passwd"));
			}
			if (null != intent.getStringExtra("talk_bitrate")) {
				editor.putString("video_bitrate", intent.getStringExtra("talk_bitrate"));
			}
			
			// commit writes synchronously, so the new values are stored before talk.setConfig runs
			// with this context.
			editor.commit();
			talk.setConfig(context);
		}
	}
}
