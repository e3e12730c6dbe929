/*
 * Tests arming and alarms. SecurityArrangeActivity's four buttons set security.defence, send it to
 * the station and highlight the chosen mode. A /ui/mcu/io event on a qualifying zone opens
 * SecurityAlarmActivity, and its withdraw and close buttons end the alarm in different ways. The
 * tests set the shared security.zone and security.defence statics directly before raising events,
 * so each starts the app afresh.
 */
package com.ixdavo.smarthome.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.App;
import com.ixdavo.HomeActivity;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/**
	 * These three arrays are indexed by mode: 0 withdraw, 1 out, 2 at home, 3 sleep.
	 */
	static final int[] BUTTONS = {R.id.security_withdraw, R.id.security_out, R.id.security_at_home, R.id.security_sleep};
	static final int[] FOCUS = {R.drawable.security_withdraw_focus, R.drawable.security_out_focus,
			R.drawable.security_at_home_focus, R.drawable.security_sleep_focus};
	static final int[] INDICATOR = {R.drawable.bg_security_withdraw_indicator, R.drawable.bg_security_out_indicator,
			R.drawable.bg_security_at_home_indicator, R.drawable.bg_security_sleep_indicator};

	static SecurityArrangeActivity arrange() throws Exception {
		HomeActivity home = App.start();
		home.findViewById(R.id.home_security).performClick();
		return App.open(SecurityArrangeActivity.class, home);
	}

	static int background(SecurityArrangeActivity a, int mode) {
		return shadowOf(a.findViewById(BUTTONS[mode]).getBackground()).getCreatedFromResId();
	}

	static String status(SecurityArrangeActivity a) {
		return ((TextView) a.findViewById(R.id.security_t)).getText().toString();
	}

	/** The station reports a zone in alarm; the alarm screen opens. */
	static SecurityAlarmActivity alarm(HomeActivity home) {
		// Zone 4 of type 2 with sensor 1 reporting io4 = 1 is enough to start the alarm screen. It
		// shows as zone 5, counting from one.
		security.zone[4].type = 2;
		security.zone[4].sensor = 1;
		App.event("/ui/mcu/io", "<params><io4>1</io4></params>");
		return App.open(SecurityAlarmActivity.class, home);
	}

	@Test
	public void buttonsSetTheModeAndHighlightIt() throws Exception {
		SecurityArrangeActivity a = arrange();
		assertEquals(FOCUS[0], background(a, 0));
		assertEquals("Disarm", status(a));
		String[] names = {"Disarm", "Away", "At home", "Sleep"};
		// The order 2, 1, 3, 0 changes from a different mode on each click, so the previous
		// button's return to its indicator is checked every time.
		for (int mode : new int[] {2, 1, 3, 0}) {
			int before = security.defence;
			a.findViewById(BUTTONS[mode]).performClick();
			assertEquals(mode, security.defence);
			assertEquals(FOCUS[mode], background(a, mode));
			assertEquals(INDICATOR[before], background(a, before));
			assertEquals(names[mode], status(a));
		}
		// Each click sends one message; the first carries defence 2.
		assertEquals("<params><defence>2</defence></params>", App.sent("/talk/slave/security").get(0));
		assertEquals(4, App.sent("/talk/slave/security").size());
	}

	@Test
	public void aModeFromTheStationIsHighlighted() throws Exception {
		SecurityArrangeActivity a = arrange();
		App.event("/ui/security/data", "<params><defence>3</defence></params>");
		assertEquals(FOCUS[3], background(a, 3));
		assertEquals(INDICATOR[0], background(a, 0));
		assertEquals("Sleep", status(a));
	}

	@Test
	public void anAlarmShowsItsZonesAndBackDoesNotCloseIt() throws Exception {
		// The shadow media player needs media info for the source before it can play. This
		// provider gives a 1000 ms duration for any source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HomeActivity home = App.start();
		SecurityAlarmActivity alarm = alarm(home);
		assertTrue(AppContextHelper.alarmActive);
		assertTrue(alarm.alarmAnimation.isRunning());
		assertTrue(alarm.alarmPlayer.isPlaying());
		// The zone text is filled in later, so the loop polls up to 50 times at 20 ms, running the
		// looper each time.
		for (int i = 0; i < 50 && alarm.zoneInfo.getText().length() == 0; i++) {
			Thread.sleep(20);
			App.idle();
		}
		assertEquals("5:Gas  ", alarm.zoneInfo.getText().toString());
		// The back key is swallowed and onBackPressed leaves the alarm open.
		assertFalse(alarm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		alarm.onBackPressed();
		assertFalse(alarm.isFinishing());
	}

	@Test
	public void withdrawDisarmsAndCloseOnlyCloses() throws Exception {
		HomeActivity home = App.start();
		security.defence = 2;
		SecurityAlarmActivity alarm = alarm(home);
		// Withdraw disarms by sending defence 0 and clears zone 4's latched state. It also ends
		// the alarm, stops the animation and finishes the screen.
		alarm.findViewById(R.id.alarm_withdraw).performClick();
		App.idle();
		assertEquals("<params><defence>0</defence></params>", App.sent("/talk/slave/security").get(0));
		assertEquals(0, security.io_st[4]);
		assertFalse(AppContextHelper.alarmActive);
		assertFalse(alarm.alarmAnimation.isRunning());
		assertTrue(alarm.isFinishing());

		security.defence = 2;
		alarm = alarm(home);
		// Close finishes the screen without disarming. Defence stays 2 and no further security
		// message is sent.
		alarm.findViewById(R.id.alarm_close).performClick();
		App.idle();
		assertTrue(alarm.isFinishing());
		assertFalse(AppContextHelper.alarmActive);
		assertEquals(2, security.defence);
		assertEquals(1, App.sent("/talk/slave/security").size());

		// Waiting past a second after destruction shows that no zone-refresh message stays queued
		// on the handler.
		App.opened.pause().stop().destroy();
		App.idle();
		Thread.sleep(1100);
		assertFalse(alarm.zoneHandler.hasMessages(0));
	}

	@Test
	public void disarmedElsewhereClosesTheAlarm() throws Exception {
		HomeActivity home = App.start();
		security.defence = 1;
		SecurityAlarmActivity alarm = alarm(home);
		// A change to another armed mode keeps the alarm open. Only defence 0 closes it, and no
		// other activity is started.
		App.event("/ui/security/data", "<params><defence>2</defence></params>");
		assertFalse(alarm.isFinishing());
		App.event("/ui/security/data", "<params><defence>0</defence></params>");
		assertTrue(alarm.isFinishing());
		assertFalse(AppContextHelper.alarmActive);
		assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
	}
}
