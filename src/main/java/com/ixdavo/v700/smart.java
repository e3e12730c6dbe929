/*
 * Sends smart-home commands and configuration to the other side through talk.request. It also
 * applies incoming configuration and state messages to the static conf and data. Each control
 * method builds a dxml with a cmd name and its parameters and posts it to
 * /talk/slave/smart/control. The /ui/smart/conf and /ui/smart/data handlers feed update_conf and
 * update_data, and update_data broadcasts a state-change intent on every call. init must run
 * first, since it creates conf and data and stores that broadcast's Context.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.Intent;

import java.util.logging.Logger;

public class smart {
	public static smart_conf conf;
	public static smart_data data;
	private static Context mContext = null;
	private static Logger log = Logger.getLogger("smart");
	
	static public void init(Context ctx) {
		conf = new smart_conf(ctx);
		data = new smart_data();
		mContext = ctx;
	}
	
	public static void smartKitchenControl(int module, int index, int onoff) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "kitchen");
		xml.setInt("/params/module", module);
		xml.setInt("/params/index", index);
		xml.setInt("/params/onoff", onoff);
		log.info("module: "+ module + " index: "+ index + " onoff: "+ onoff);
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void lightControl(int zone, int type, int onoff) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "light");
		xml.setInt("/params/module", zone);
		xml.setInt("/params/light", type);
		xml.setInt("/params/onoff", onoff);
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void curtainControl(int zone, int type, int onoff) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "curtain");
		xml.setInt("/params/module", zone);
		xml.setInt("/params/index", type);
		xml.setInt("/params/onoff", onoff);
		// Only this control method also records the command locally, in slot 0 of the zone's
		// curtain arrays, before any reply; a zone outside data.zone throws
		// ArrayIndexOutOfBoundsException.
		data.zone[zone].curtain.onoff[0] = onoff;
		data.zone[zone].curtain.index[0] = type;
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void assistControl(int zone, int on, int onoff) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "assistant");
		xml.setInt("/params/module", zone);
		xml.setInt("/params/index", on);
		xml.setInt("/params/onoff", onoff);
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	/**
	 * The parameter order here is (zone, onoff, index), unlike lightControl and curtainControl,
	 * which take onoff last.
	 */
	public static void airControl(int zone, int onoff, int index) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "air");
		xml.setInt("/params/module", zone);
		xml.setInt("/params/onoff", onoff);
		xml.setInt("/params/index", index);
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void sceneControl(int scene) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "scene");
		xml.setInt("/params/mode", scene);
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void refreshDeviceState(int zone) {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "query");
		xml.setInt("/params/zone", zone);
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void refreshSmtKitchenTmpAndHumiState() {
		dxml xml = new dxml();
		xml.setText("/params/cmd", "env");
		talk.request("/talk/slave/smart/control", xml.toString());
	}
	
	public static void sync_conf() {
		// Sends one message per configured zone, 0 to conf.index-1, and only the first carries the
		// count: with conf.index 3, zones 0, 1 and 2 go out with index 3 on zone 0. A count of 0
		// sends nothing.
		for (int i = 0; i < conf.index; i++) {
			dxml xml = new dxml();
			if (i == 0) {
				xml.setInt("/params/index", conf.index);
			}
			xml.setInt("/params/zone", i);
			xml.setInt("/params/type", conf.zone[i].type);
			xml.setInt("/params/light/max", conf.zone[i].light.max);
			for (int j = 0; j < conf.zone[i].light.max; j++) {
				xml.setInt("/params/light/t" + j, conf.zone[i].light.type[j]);
			}
			xml.setInt("/params/curtain/max", conf.zone[i].curtain.max);
			talk.request("/talk/slave/smart/conf", xml.toString());
		}
		
	}
	
	public static void update_conf(dxml xml) {
		int i;
		// The count defaults to its current value; a value outside 0 to 20, the zone table length,
		// is ignored, but the zone fields below are still applied.
		int index = xml.getInt("/params/index", conf.index);
		if (index >= 0 && index <= conf.zone.length) {
			conf.index = index;
		}
		i = xml.getInt("/params/zone", 0);
		// An out-of-range zone stops here, after the count may already have changed.
		if (i < 0 || i >= conf.zone.length) {
			return;
		}
		conf.zone[i].type = xml.getInt("/params/type", 0);
		int lightMax = xml.getInt("/params/light/max", 0);
		// Clamps the light count to the type array; if that array held 8 entries, a sent 12
		// becomes 8 and -3 becomes 0.
		conf.zone[i].light.max = Math.max(0, Math.min(lightMax, conf.zone[i].light.type.length));
		for (int j = 0; j < conf.zone[i].light.max; j++) {
			conf.zone[i].light.type[j] = xml.getInt("/params/light/t" + j, 0);
		}
		// The curtain count is not clamped; update_data bounds its curtain loop by the onoff array
		// length as well.
		conf.zone[i].curtain.max = xml.getInt("/params/curtain/max", 0);
	}
	
	public static void update_data(dxml xml) {
		int i = xml.getInt("/params/zone", 0);
		// Keeps the previous scene when the key is missing.
		data.scene = xml.getInt("/params/scene", data.scene);
		// Zone fields change only when i indexes both data.zone and conf.zone; the kitchen values
		// below are written whether or not it does.
		if (i >= 0 && i < data.zone.length && i < conf.zone.length) {
			data.zone[i].air.onoff = xml.getInt("/params/air/s0", 0);
			data.zone[i].air.index = xml.getInt("/params/air/index", 0);
			data.zone[i].air.mode = xml.getInt("/params/air/m0", 0);
			// Bounded by both the configured count and the data array length, so a configured
			// count larger than the data array cannot overrun it.
			for (int j = 0; j < conf.zone[i].light.max
					&& j < data.zone[i].light.onoff.length; j++) {
				data.zone[i].light.onoff[j] = xml.getInt("/params/light/s" + j, 0);
			}
			for (int j = 0; j < conf.zone[i].curtain.max
					&& j < data.zone[i].curtain.onoff.length; j++) {
				data.zone[i].curtain.onoff[j] = xml.getInt("/params/curtain/s" + j,
						0);
			}
		}
		
		// smt kitchen temperature/humidity parameters
		data.kitchen.temperature = xml.getInt("/params/t0", 0);
		data.kitchen.humidity = xml.getInt("/params/h0", 0);
		// Every kitchen device slot is overwritten on each message, with 0 for any key that is
		// absent.
		for(i=0;i<data.kitchen.devices.length;i++)
		{
			data.kitchen.devices[i] = xml.getInt("/params/kitchen/s" + i, 0);	
		}
		
		// Sent on every call, even when the zone index was out of range and only scene and kitchen
		// values changed.
		mContext.sendBroadcast(new Intent(
				"com.ixdavo.smarthome.UpdateDevicesState"));
	}
}
