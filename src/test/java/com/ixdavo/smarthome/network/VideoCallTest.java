/*
 * Tests the video-call keypad and call search. Digit and separator keys build the number, call
 * sends a SIP query, and a VideoCallTask tick places the call once a reply arrives. Later
 * /ui/sip/result codes end the search or show a message. v holds the activity. byHand stops the
 * activity's poll timer and returns a fresh task, so each test runs the ticks itself in a fixed
 * order.
 */
package com.ixdavo.smarthome.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.djh.channelvision.R;
import com.ixdavo.App;
import com.ixdavo.HomeActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
	VideoCallActivity v;

	VideoCallActivity open() throws Exception {
		HomeActivity home = App.start();
		home.findViewById(R.id.home_videocall).performClick();
		return v = App.open(VideoCallActivity.class, home);
	}

	void press(int... keys) {
		for (int key : keys) v.findViewById(key).performClick();
	}

	String shown() {
		// The display is updated from posted work, so pending main-looper tasks are run before the
		// text is read.
		App.idle();
		return v.numberDisplay.getText().toString();
	}

	/** Stops the activity's timer and returns a task that the test runs by hand. */
	VideoCallTask byHand() {
		v.stopPolling();
		return new VideoCallTask(v);
	}

	/** Dials 7; the station answers the query and the task, run by hand, places the call. */
	VideoCallTask callSeven() throws Exception {
		open();
		press(R.id.n7, R.id.call);
		VideoCallTask task = byHand();
		App.event("/ui/sip/query", "<params><url>sip:7@127.0.0.1</url></params>");
		task.run();
		return task;
	}

	static void run(VideoCallTask task, int ticks) {
		for (int i = 0; i < ticks; i++) task.run();
	}

	@Test
	public void callingANumberCallsTheStationsReplyAndShowsBusy() throws Exception {
		open();
		press(R.id.n1, R.id.n2, R.id.n3);
		assertEquals("123", shown());
		press(R.id.call);
		assertEquals("123  searching", shown());
		assertEquals("<params><id>123</id></params>", App.sent("/talk/sip/query").get(0));
		App.event("/ui/sip/query", "<params><url>sip:123@127.0.0.1</url><mode>1</mode></params>");
		// The real poll timer places the call on its own thread, so the test waits up to about
		// five seconds.
		for (int i = 0; i < 100 && App.sent("/talk/sip/call").isEmpty(); i++) Thread.sleep(50);
		assertEquals("<params><url>sip:123@127.0.0.1</url><mode>1</mode></params>", App.sent("/talk/sip/call").get(0));
		// Result 486 shows Busy and ends polling, which clears pollTimer.
		App.event("/ui/sip/result", "<params><result>486</result></params>");
		for (int i = 0; i < 100 && v.pollTimer != null; i++) Thread.sleep(50);
		assertEquals("Busy", shown());
	}

	@Test
	public void anAnsweredCallEndsTheSearch() throws Exception {
		VideoCallTask task = callSeven();
		// A fresh Timer is set so that the null afterwards proves the 200 result ended the search.
		v.pollTimer = new java.util.Timer();
		App.event("/ui/sip/result", "<params><result>200</result></params>");
		task.run();
		assertNull(v.pollTimer);
	}

	@Test
	public void keypadRulesForDashesAndDialStrings() throws Exception {
		open();
		// Separators pressed at the start are dropped and no two dashes stand together; the last
		// digit, 4, is deleted and replaced by 5. The sequence ends as 12-3-5.
		press(R.id.unit, R.id.build, R.id.n1, R.id.n2, R.id.unit, R.id.build, R.id.build, R.id.n3, R.id.build,
				R.id.unit, R.id.n4, R.id.del, R.id.n5);
		assertEquals("12-3-5", shown());
		press(R.id.call);
		// The dashed number is turned into a numeric id before it is queried.
		assertEquals("<params><id>12030005</id></params>", App.sent("/talk/sip/query").get(0));
		// Deleting back to 12-3 gives a number that is refused with wrong number. No query is
		// sent, as the count of 1 at the end shows.
		press(R.id.del, R.id.del, R.id.call);
		assertEquals("12-3 wrong number", shown());
		// A separator after five digits is ignored, so the display stays 12345.
		press(R.id.del, R.id.del, R.id.del, R.id.del, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.build);
		assertEquals("12345", shown());
		// This buffer is also refused, so the query count stays at 1.
		v.dialBuffer = new StringBuffer("12345-1-1");
		press(R.id.call);
		assertEquals(1, App.sent("/talk/sip/query").size());
		v.stopPolling();
	}

	@Test
	public void failedResultsAndTimeoutsShowSearchFailedUnlessTheProxyCalls() throws Exception {
		VideoCallTask task = callSeven();
		// Result 404 ends the search with Not found.
		App.event("/ui/sip/result", "<params><result>404</result></params>");
		task.run();
		assertEquals("Not found", shown());

		press(R.id.call);
		task = byHand();
		// Ten ticks without a reply keep searching and the eleventh shows Not found. No second
		// call is sent.
		run(task, 10);
		assertEquals("7  searching", shown());
		run(task, 1);
		assertEquals("Not found", shown());
		assertEquals(1, App.sent("/talk/sip/call").size());

		// Turning on sip.switch alone places no call while SIP is not registered.
		PreferenceManager.getDefaultSharedPreferences(v).edit().putString("sip.switch", "1").commit();
		press(R.id.call);
		task = byHand();
		run(task, 11);
		assertEquals(1, App.sent("/talk/sip/call").size());
		// Once registered, the eleventh tick calls the number through the proxy host. Fifty-one
		// more ticks without an answer end with Not found.
		AppContextHelper.setSipRegistered(true);
		press(R.id.call);
		task = byHand();
		run(task, 11);
		assertEquals("<params><url>sip:7@127.0.0.1</url></params>", App.sent("/talk/sip/call").get(1));
		run(task, 51);
		assertEquals("Not found", shown());

		// The sip.proxy.ip preference replaces the host in the proxy call.
		PreferenceManager.getDefaultSharedPreferences(v).edit().putString("sip.proxy.ip", "127.0.0.9").commit();
		press(R.id.call);
		run(task = byHand(), 11);
		assertEquals("<params><url>sip:7@127.0.0.9</url></params>", App.sent("/talk/sip/call").get(2));
	}

	@Test
	public void centreCallTriesTheCentresInTurn() throws Exception {
		open();
		// Centre call starts with centre 1. Eleven ticks without a reply move it to centre 2.
		press(R.id.center);
		assertEquals("Centre 1 searching", shown());
		VideoCallTask task = byHand();
		run(task, 11);
		assertEquals("Centre 2 searching", shown());
		App.event("/ui/sip/query", "<params><url>sip:10002@127.0.0.1</url></params>");
		task.run();
		// A centre call adds mode 0 to the replied url.
		assertEquals("<params><url>sip:10002@127.0.0.1</url><mode>0</mode></params>", App.sent("/talk/sip/call").get(0));
		// Result 503 sends one stop message and moves straight on to the next centre.
		App.event("/ui/sip/result", "<params><result>503</result></params>");
		task.run();
		assertEquals(1, App.sent("/talk/stop").size());
		assertEquals("Centre 3 searching", shown());
		App.event("/ui/sip/query", "<params><url>sip:10003@127.0.0.1</url></params>");
		task.run();
		// Result 0 does not move on at once; the 51 following ticks time it out to centre 4.
		App.event("/ui/sip/result", "<params><result>0</result></params>");
		run(task, 51);
		assertEquals("Centre 4 searching", shown());
		run(task, 11);
		// The five centres are queried in order. The fifth query carries proxy 0.
		assertEquals(Arrays.asList("10001", "10002", "10003", "10004", "10005"), ids());
		assertTrue(App.sent("/talk/sip/query").get(4).contains("<proxy>0</proxy>"));
		assertEquals("Centre 5 searching", shown());
		// Eleven ticks after the last centre end the search with Not found.
		run(task, 11);
		assertEquals("Not found", shown());

		press(R.id.center);
		task = byHand();
		App.event("/ui/sip/query", "<params><url>sip:10001@127.0.0.1</url></params>");
		task.run();
		v.pollTimer = new java.util.Timer();
		// Result 180 also ends the search, clearing the fresh timer set just before.
		App.event("/ui/sip/result", "<params><result>180</result></params>");
		task.run();
		assertNull(v.pollTimer);
	}

	static java.util.List<String> ids() {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		// Keeps only the digits inside each query's id element.
		for (String q : App.sent("/talk/sip/query")) ids.add(q.replaceAll(".*<id>(\\d+)</id>.*", "$1"));
		return ids;
	}
}
