/*
 * Tests the monitor screen. The arrow buttons step a unit or flat number, and start sends a SIP
 * query and a device query, then searches on a timer. Whichever reply the station sends decides
 * whether a SIP call or a monitor request goes out. open reaches MonitorActivity from the home
 * screen. shown joins the id text and the image resource id so one assert checks both.
 */
package com.ixdavo.smarthome.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.djh.channelvision.R;
import com.ixdavo.App;
import com.ixdavo.HomeActivity;
import com.ixdavo.v700.talk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

	static MonitorActivity open() throws Exception {
		HomeActivity home = App.start();
		home.findViewById(R.id.home_monitor).performClick();
		return App.open(MonitorActivity.class, home);
	}

	static String shown(MonitorActivity m) {
		return m.monitorIdText.getText() + "|" + shadowOf(m.monitorImage.getDrawable()).getCreatedFromResId();
	}

	/** Waits for the request that the search timer sends. */
	static void await(String cmd) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, because the request is sent from the
		// timer's own thread. It returns without failing; the assert that follows reports a
		// timeout.
		for (int i = 0; i < 100 && App.sent(cmd).isEmpty(); i++) Thread.sleep(50);
	}

	@Test
	public void arrowsStepUnitOrFlatWithinOneToTen() throws Exception {
		MonitorActivity m = open();
		assertEquals("Unit 1|" + R.drawable.moniter_unit, shown(m));
		// Twelve right clicks from Unit 1 stop at 10, so one left click shows 9.
		for (int i = 0; i < 12; i++) m.findViewById(R.id.monitor_right).performClick();
		m.findViewById(R.id.monitor_left).performClick();
		assertEquals("Unit 9|" + R.drawable.moniter_unit, shown(m));
		// After switching to flat mode, a left click shows Flat 1 and a right click Flat 2, with
		// the flat image.
		m.findViewById(R.id.flat_check).performClick();
		m.findViewById(R.id.monitor_left).performClick();
		assertEquals("Flat 1|" + R.drawable.moniter_flat, shown(m));
		m.findViewById(R.id.monitor_right).performClick();
		assertEquals("Flat 2|" + R.drawable.moniter_flat, shown(m));
	}

	@Test
	public void startQueriesTheUnitAndMonitorsItOnTheStationsReply() throws Exception {
		MonitorActivity m = open();
		m.findViewById(R.id.monitor_right).performClick();
		// One right click made it unit 2. Start then sends the SIP query and the device query at
		// once and shows the searching text.
		m.findViewById(R.id.start_monitor).performClick();
		assertEquals(" searching", m.searchMessage.getText().toString());
		assertEquals("<params><id>1019902</id></params>", App.sent("/talk/sip/query").get(0));
		assertEquals("<params><name>M00010110000</name></params>", App.sent("/talk/device/query").get(0));
		// A SIP reply with a url leads the timer thread to call that url and send a mute message.
		// Afterwards the search text is cleared and the timer field is null.
		App.event("/ui/sip/query", "<params><url>sip:1019902@127.0.0.1</url></params>");
		await("/talk/mute");
		assertEquals("<params><url>sip:1019902@127.0.0.1</url></params>", App.sent("/talk/sip/call").get(0));
		assertEquals("<params><mode>0</mode><enable>1</enable></params>", App.sent("/talk/mute").get(0));
		App.idle();
		assertEquals("", m.searchMessage.getText().toString());
		assertNull(m.searchTimer);
	}

	@Test
	public void startSearchComposesIdAndNameForUnitAndFlat() throws Exception {
		MonitorActivity m = open();
		PreferenceManager.getDefaultSharedPreferences(m).edit().putString("talk.building", "12")
				.putString("talk.unit", "3").putString("talk.floor", "4").putString("talk.family", "5").commit();
		// Each call sends both queries at once. stopSearch cancels the timer so no ticks follow.
		// The expected id and name differ between unit and flat and are built from the stored
		// building, unit, floor and family preferences.
		MonitorActivity.startSearch(m, 3, 1);
		MonitorActivity.startSearch(m, 10, 2);
		m.stopSearch();
		assertEquals(Arrays.asList("<params><id>12039903</id></params>", "<params><id>10012030405</id></params>"),
				App.sent("/talk/sip/query"));
		assertEquals(Arrays.asList("<params><name>M00120320000</name></params>",
				"<params><name>B00120390000</name></params>"), App.sent("/talk/device/query"));
	}

	@Test
	public void searchCallsADeviceReplyAndFailsAfterTenTicks() throws Exception {
		MonitorActivity m = open();
		m.findViewById(R.id.start_monitor).performClick();
		// The activity's timer is stopped so the test controls every tick by running the task by
		// hand.
		m.stopSearch();
		MonitorCallTask task = new MonitorCallTask(m);
		task.run();
		// The second tick finds the device reply and sends a monitor request with the reply's name
		// and ip plus mode 1. It sends one mute message and sets talk_mode to 2.
		App.event("/ui/device/query", "<params><name>M00010100000</name><ip>127.0.0.5</ip></params>");
		task.run();
		assertEquals("<params><name>M00010100000</name><ip>127.0.0.5</ip><mode>1</mode></params>",
				App.sent("/talk/monitor").get(0));
		assertEquals(1, App.sent("/talk/mute").size());
		assertEquals(2, talk.talk_mode);
		App.idle();

		MonitorActivity.startSearch(m, 1, 1);
		m.stopSearch();
		task = new MonitorCallTask(m);
		// Ten ticks without a reply still show searching. The eleventh gives up with Not found and
		// never places a SIP call.
		for (int i = 0; i < 10; i++) task.run();
		App.idle();
		assertEquals(" searching", m.searchMessage.getText().toString());
		task.run();
		App.idle();
		assertEquals("Not found", m.searchMessage.getText().toString());
		assertTrue(App.sent("/talk/sip/call").isEmpty());
	}
}
