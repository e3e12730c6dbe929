/*
 * Tests the station message layer. dxml builds and parses path-addressed XML. App.event feeds a
 * station event and returns the ack that dmsg_event gives, or null. The talk, security and smart
 * classes hold the station state in shared static fields that events update and that the control
 * calls send back on /talk paths. listen counts broadcasts and alarmsStarted drains the
 * started-activity queue so the tests can see the side effects.
 */
package com.ixdavo.v700;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixdavo.App;
import com.ixdavo.TalkActivity;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StationTest {
	/**
	 * Ack returned for every handled event.
	 */
	static final String OK = "<params><resultCode>200</resultCode></params>";

	/** Counts the broadcasts of one action. */
	static int[] listen(Context context, String action) {
		// A one-element array lets the anonymous receiver increase a count that the test reads
		// after the event.
		final int[] count = {0};
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				count[0]++;
			}
		}, new IntentFilter(action));
		return count;
	}

	static int alarmsStarted(Application app) {
		int n = 0;
		// getNextStartedActivity removes each intent it returns, so every call counts only alarms
		// started since the previous call.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (i.getComponent().getClassName().equals(SecurityAlarmActivity.class.getName())) n++;
		}
		return n;
	}

	@Test
	public void dxmlReadsBackWhatItWrites() {
		dxml x = new dxml();
		// Elements appear in first-insertion order, and zone0 is created once, so type is added
		// after defence inside it. Text is escaped with &lt;, &amp; and &gt;, and parsing turns it
		// back.
		x.setInt("/params/zone0/defence", 3);
		x.setText("/params/name", "a<b & c>");
		x.setInt("/params/zone0/type", 2);
		assertEquals("<params><zone0><defence>3</defence><type>2</type></zone0><name>a&lt;b &amp; c&gt;</name></params>",
				x.toString());
		dxml y = new dxml();
		y.parse(x.toString());
		assertEquals(2, y.getInt("/params/zone0/type", -1));
		assertEquals("a<b & c>", y.getText("/params/name"));
		assertEquals(OK, dmsg_event.dmsg_ack(200, null));
	}

	@Test
	public void dxmlAbsentPathsGiveNullOrTheDefault() {
		dxml x = new dxml();
		// Whitespace around a number is trimmed, so m reads 5. Text that is not a number, n, gives
		// the default. A missing element, a deeper path or a different root gives the default or
		// null.
		x.parse("<?xml version=\"1.0\"?>\n<params>\n <n>x</n>\n <m> 5 </m>\n</params>");
		assertEquals(5, x.getInt("/params/m", 0));
		assertEquals(7, x.getInt("/params/n", 7));
		assertEquals(-1, x.getInt("/params/none", -1));
		assertNull(x.getText("/params/none/deeper"));
		assertNull(x.getText("/other/n"));
		// An unclosed document gives null for its paths, and parse(null) leaves toString empty.
		x.parse("<params><open>");
		assertNull(x.getText("/params/open"));
		x.parse(null);
		assertEquals("", x.toString());
	}

	@Test
	public void handledEventsAckAndUnknownOnesAnswerNull() throws Exception {
		App.start();
		// Unhandled paths answer null; a handled result ack stores the code in talk.sipResult.
		assertNull(App.event("/ui/unknown", "<params/>"));
		assertEquals(OK, App.event("/ui/sip/result", "<params><result>486</result></params>"));
		assertEquals(486, talk.sipResult);
	}

	@Test
	public void linkAndRegistrationFollowTheStation() throws Exception {
		App.start();
		// Result code 200 marks the device linked and any other code unlinks it. Register 1 marks
		// SIP registered and a missing value clears it.
		assertEquals(OK, App.event("/ui/slave/device", "<params><resultCode>200</resultCode></params>"));
		assertTrue(AppContextHelper.isDeviceConnected());
		App.event("/ui/slave/device", "<params><resultCode>404</resultCode></params>");
		assertFalse(AppContextHelper.isDeviceConnected());
		assertEquals(OK, App.event("/ui/sip/register", "<params><register>1</register></params>"));
		assertTrue(AppContextHelper.isSipRegistered());
		App.event("/ui/sip/register", "<params/>");
		assertFalse(AppContextHelper.isSipRegistered());
	}

	@Test
	public void firstQueryReplyWinsUntilCleared() throws Exception {
		App.start();
		// Once a url is stored, later SIP replies are ignored; the device reply keeps its first
		// name and ip the same way. Setting the url back to null lets the next reply in.
		assertEquals(OK, App.event("/ui/sip/query", "<params><url>sip:1@127.0.0.1</url><mode>2</mode></params>"));
		App.event("/ui/sip/query", "<params><url>sip:2@127.0.0.1</url></params>");
		assertEquals("sip:1@127.0.0.1", talk.queryResult.sip.url);
		assertEquals(2, talk.queryResult.sip.mode);
		assertEquals(OK, App.event("/ui/device/query", "<params><name>M00010100000</name><ip>127.0.0.3</ip></params>"));
		App.event("/ui/device/query", "<params><name>other</name><ip>127.0.0.4</ip></params>");
		assertEquals("M00010100000", talk.queryResult.d600.name);
		assertEquals("127.0.0.3", talk.queryResult.d600.ip);
		talk.queryResult.sip.url = null;
		App.event("/ui/sip/query", "<params><url>sip:3@127.0.0.1</url></params>");
		assertEquals("sip:3@127.0.0.1", talk.queryResult.sip.url);
	}

	@Test
	public void securityDataUpdatesZonesAndDefenceAndSetDefenceSendsIt() throws Exception {
		Application app = App.start().getApplication();
		int[] updates = listen(app, "com.ixdavo.smarthome.UpdateSecurityState");
		// The event sets the defence and zone 3's fields and sends one state broadcast. scene1 = 1
		// sets scene[1] and leaves the other entries 0.
		assertEquals(OK, App.event("/ui/security/data", "<params><defence>2</defence><zone3><defence>1</defence>"
				+ "<type>2</type><delay>5</delay><sensor>4</sensor><scene1>1</scene1></zone3></params>"));
		assertEquals(2, security.defence);
		assertEquals(1, updates[0]);
		alarm_zone z = security.zone[3];
		assertEquals(Arrays.asList(1, 2, 5, 4), Arrays.asList(z.defence, z.type, z.delay, z.sensor));
		assertArrayEquals(new int[] {0, 1, 0, 0}, z.scene);

		// setDefence sends the new mode but leaves each zone's own defence unchanged.
		security.setDefence(2);
		assertEquals(1, security.zone[3].defence);
		assertEquals(0, security.zone[4].defence);
		assertEquals("<params><defence>2</defence></params>", App.sent("/talk/slave/security").get(0));
	}

	@Test
	public void securityUpdateKeepsZonesWithoutDefenceAndBroadcastsOnlyWithADefence() throws Exception {
		Application app = App.start().getApplication();
		int[] updates = listen(app, "com.ixdavo.smarthome.UpdateSecurityState");
		// A zone without its own defence element is not updated, so zone 0 keeps type 2. Without a
		// top-level defence nothing is broadcast, and a null update is ignored.
		security.update("<params><zone0><defence>1</defence><type>2</type></zone0></params>");
		security.update("<params><zone0><type>0</type></zone0></params>");
		security.update(null);
		App.idle();
		assertEquals(2, security.zone[0].type);
		assertEquals(0, updates[0]);
		security.setDefence(0);
		assertEquals(0, security.zone[0].defence);
	}

	@Test
	public void mcuIoOpensTheAlarmForQualifyingZones() throws Exception {
		Application app = App.start().getApplication();
		// Under defence 1, zone 0 (type 2) and zone 1 (type 0 with scene[0] set) open alarms, but
		// zone 2 does not. Under defence 2, even an empty event opens one alarm from the states
		// latched before.
		security.zone[0].type = 2;
		security.zone[1].type = 0;
		security.zone[1].scene[0] = 1;
		security.zone[2].type = 0;
		security.defence = 1;
		assertEquals(OK, App.event("/ui/mcu/io", "<params><io0>1</io0><io1>2</io1><io2>3</io2></params>"));
		assertEquals(2, alarmsStarted(app));
		security.defence = 2;
		App.event("/ui/mcu/io", "<params/>");
		assertEquals(1, alarmsStarted(app));
	}

	@Test
	public void ioLatchesAlarmStatesUntilCleared() throws Exception {
		App.start();
		// Values 1, 2 and 4 are latched and later zeros do not clear them. Value 3 is not stored,
		// and a null event changes nothing. Only io_clear resets a state.
		security.io("<params><io0>1</io0><io1>2</io1><io2>3</io2></params>");
		security.io("<params><io0>0</io0><io1>0</io1><io2>0</io2><io3>4</io3></params>");
		security.io(null);
		assertArrayEquals(new int[] {1, 2, 0, 4}, Arrays.copyOf(security.io_st, 4));
		security.io_clear();
		assertEquals(0, security.io_st[0]);
	}

	@Test
	public void smartConfAndDataUpdateTheStateAndBroadcast() throws Exception {
		Application app = App.start().getApplication();
		int[] updates = listen(app, "com.ixdavo.smarthome.UpdateDevicesState");
		// Light types arrive as t0 and t2; unlisted entries stay 0.
		assertEquals(OK, App.event("/ui/smart/conf", "<params><index>2</index><zone>1</zone><type>5</type>"
				+ "<light><max>3</max><t0>1</t0><t2>4</t2></light><curtain><max>2</max></curtain></params>"));
		assertEquals(2, smart.conf.index);
		assertEquals(5, smart.conf.zone[1].type);
		assertArrayEquals(new int[] {1, 0, 4, 0}, Arrays.copyOf(smart.conf.zone[1].light.type, 4));
		// One data event sets the scene and zone 1's lights, curtain and air, plus the kitchen
		// temperature, humidity and devices. It sends a single broadcast.
		assertEquals(OK, App.event("/ui/smart/data", "<params><zone>1</zone><scene>3</scene><light><s0>1</s0>"
				+ "<s2>1</s2><s3>1</s3></light><curtain><s1>1</s1></curtain><air><s0>1</s0><m0>2</m0></air>"
				+ "<t0>25</t0><h0>60</h0><kitchen><s7>1</s7></kitchen></params>"));
		assertEquals(1, updates[0]);
		assertEquals(3, smart.data.scene);
		assertArrayEquals(new int[] {1, 0, 1, 0}, Arrays.copyOf(smart.data.zone[1].light.onoff, 4));
		assertArrayEquals(new int[] {0, 1}, smart.data.zone[1].curtain.onoff);
		assertEquals(Arrays.asList(1, 0, 2, 25, 60, 1), Arrays.asList(smart.data.zone[1].air.onoff,
				smart.data.zone[1].air.index, smart.data.zone[1].air.mode, smart.data.kitchen.temperature,
				smart.data.kitchen.humidity, smart.data.kitchen.devices[7]));
	}

	@Test
	public void smartUpdatesClampIgnoreOutOfRangeAndKeepAbsentScene() throws Exception {
		App.start();
		dxml x = new dxml();
		// Index 21 is out of range and becomes 0. A light max of 12 is capped at 8, while type
		// entry 7 is still stored.
		x.parse("<params><index>21</index><zone>0</zone><light><max>12</max><t7>3</t7></light></params>");
		smart.update_conf(x);
		assertEquals(0, smart.conf.index);
		assertEquals(8, smart.conf.zone[0].light.max);
		assertEquals(3, smart.conf.zone[0].light.type[7]);
		// Index 20 is accepted, and the out-of-range zone 20 leaves the zones alone.
		x.parse("<params><index>20</index><zone>20</zone><type>4</type></params>");
		smart.update_conf(x);
		assertEquals(20, smart.conf.index);
		// A negative light max becomes 0 for zone 0, the zone used when none is given.
		x.parse("<params><light><max>-3</max></light><curtain><max>5</max></curtain></params>");
		smart.update_conf(x);
		assertEquals(0, smart.conf.zone[0].light.max);

		smart.data.scene = 2;
		// Without a scene element the scene stays 2. Light 0 stays off because zone 0's light max
		// is now 0, while both curtains are set.
		x.parse("<params><zone>0</zone><light><s0>1</s0></light><curtain><s0>1</s0><s1>1</s1></curtain></params>");
		smart.update_data(x);
		assertEquals(2, smart.data.scene);
		assertEquals(0, smart.data.zone[0].light.onoff[0]);
		assertArrayEquals(new int[] {1, 1}, smart.data.zone[0].curtain.onoff);
		// The scene is still taken even when the zone is out of range.
		x.parse("<params><zone>-1</zone><scene>4</scene></params>");
		smart.update_data(x);
		assertEquals(4, smart.data.scene);
	}

	@Test
	public void smartControlsSendTheirParameters() throws Exception {
		App.start();
		// Each call sends one command in the order made. The scene, query and env commands carry
		// fewer fields.
		smart.lightControl(1, 2, 1);
		smart.curtainControl(1, 1, 2);
		smart.assistControl(2, 1, 0);
		smart.airControl(3, 0, 1);
		smart.smartKitchenControl(4, 5, 1);
		smart.sceneControl(3);
		smart.refreshDeviceState(6);
		smart.refreshSmtKitchenTmpAndHumiState();
		String p = "<params><cmd>";
		assertEquals(Arrays.asList(p + "light</cmd><module>1</module><light>2</light><onoff>1</onoff></params>",
				p + "curtain</cmd><module>1</module><index>1</index><onoff>2</onoff></params>",
				p + "assistant</cmd><module>2</module><index>1</index><onoff>0</onoff></params>",
				p + "air</cmd><module>3</module><onoff>0</onoff><index>1</index></params>",
				p + "kitchen</cmd><module>4</module><index>5</index><onoff>1</onoff></params>",
				p + "scene</cmd><mode>3</mode></params>",
				p + "query</cmd><zone>6</zone></params>",
				p + "env</cmd></params>"), App.sent("/talk/slave/smart/control"));
		// curtainControl also records the sent onoff and index in zone 1's curtain data.
		assertEquals(2, smart.data.zone[1].curtain.onoff[0]);
		assertEquals(1, smart.data.zone[1].curtain.index[0]);

		smart.conf.index = 2;
		smart.conf.zone[1].light.max = 1;
		smart.conf.zone[1].light.type[0] = 6;
		// sync_conf sends one conf message for each zone below the index, 2 here. Light types are
		// written only up to each zone's max.
		smart.sync_conf();
		assertEquals(Arrays.asList("<params><index>2</index><zone>0</zone><type>0</type><light><max>0</max></light>"
				+ "<curtain><max>0</max></curtain></params>", "<params><zone>1</zone><type>0</type><light><max>1</max>"
				+ "<t0>6</t0></light><curtain><max>0</max></curtain></params>"), App.sent("/talk/slave/smart/conf"));
	}

	@Test
	public void talkEventsOpenAndCloseTheCallScreenAndStartAudio() throws Exception {
		Application app = App.start().getApplication();
		// talk start marks a talk active, sets the ringing status and starts TalkActivity. SIP
		// ringing sets talk_mode 1 and ringback and starts the screen again. Play starts audio;
		// stop ends the talk, clears the recorder and sends one stop message.
		assertEquals(OK, App.event("/ui/talk/start", null));
		assertTrue(AppContextHelper.talkActive);
		assertEquals(talk.sRinging, talk.mStatus);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(TalkActivity.class.getName(), call.getComponent().getClassName());

		TalkActivity.pendingIntent = null;
		assertEquals(OK, App.event("/ui/sip/ringing", null));
		assertEquals(1, talk.talk_mode);
		assertEquals(talk.sRingback, talk.mStatus);
		assertNotNull(shadowOf(app).getNextStartedActivity());

		assertEquals(OK, App.event("/ui/talk/play", null));
		assertTrue(App.audioFlows());

		assertEquals(OK, App.event("/ui/talk/stop", null));
		assertFalse(AppContextHelper.talkActive);
		assertEquals(0, talk.mStatus);
		assertNull(audio.aRec);
		assertEquals(1, App.sent("/talk/stop").size());
	}
}
