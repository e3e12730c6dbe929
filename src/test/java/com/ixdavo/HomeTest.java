/*
 * Checks the home screen from launch on: the service's station setup, tiles and menu items, boot
 * and setup broadcasts, and reopening an active call or alarm. next pops the oldest recorded
 * activity start, so each assertion consumes one.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.smarthome.network.MonitorActivity;
import com.ixdavo.smarthome.network.VideoCallActivity;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.security.SecurityArrangeActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.talk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Returns the started class name, or null when the app started no activity since the last pop.
	 */
	private static String next(Context context) {
		Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void launchStartsTheServiceWhichSetsUpTheStation() throws Exception {
		HomeActivity home = App.start();
		assertEquals("Door monitor", ((TextView) home.findViewById(R.id.home_monitor)).getText().toString());
		// A foreground notification shows the service was created and put itself in the
		// foreground.
		assertNotNull(shadowOf(AppContextHelper.service).getLastForegroundNotification());
		assertNotNull(talk.queryResult);
		assertEquals(security.max_zone, security.zone.length);
		assertEquals(20, smart.data.zone.length);
		String cfg = App.sent("/talk/setcfg").get(0);
		assertTrue(cfg, cfg.contains("<building>1</building>") && cfg.contains("<proxy>sip:127.0.0.1</proxy>")
				&& cfg.contains("<bitrate>256000</bitrate>"));
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		HomeActivity home = App.start();
		// tiles and screens are paired by index, so both arrays must keep the same order.
		int[] tiles = {R.id.home_monitor, R.id.home_security, R.id.home_videocall, R.id.home_smart, R.id.home_scene};
		Class<?>[] screens = {MonitorActivity.class, SecurityArrangeActivity.class, VideoCallActivity.class,
				ControlActivity.class, ControlSceneActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			// Each click's start is popped at once, so nothing carries over to the next tile.
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next(home));
		}
	}

	@Test
	public void menuOpensSettingsShowsAboutAndExits() throws Exception {
		HomeActivity home = App.start();
		// RoboMenu is a fake menu filled by onCreateOptionsMenu: item 0 opens settings, 1 the
		// about dialog, 2 exits.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());

		home.onOptionsItemSelected(menu.getItem(0));
		assertEquals(SystemConfigActivity.class.getName(), next(home));

		home.onOptionsItemSelected(menu.getItem(1));
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("1  1.0", ((TextView) about.findViewById(R.id.vesion_name)).getText().toString());
		// Any key press, here A, closes the about dialog.
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(about.isShowing());

		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		SecurityManager before = System.getSecurityManager();
		// System.exit would end the test process; this manager turns it into a SecurityException
		// naming the status, and its empty checkPermission lets the old manager be set back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			home.onOptionsItemSelected(menu.getItem(2));
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals("exit 0", exit);
		// Exiting must remove the notification and stop the service before System.exit is reached.
		assertEquals(0, shadowOf(nm).size());
		assertEquals(SmarthomeService.class.getName(),
				shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void bootStartsTheServiceUnlessAutoStartIsOff() throws Exception {
		HomeActivity home = App.start();
		Application app = home.getApplication();
		// idle delivers the boot broadcast, whose receiver starts the service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		App.idle();
		assertEquals(SmarthomeService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// commit writes at once, so the second boot broadcast already reads auto_start as false.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_start", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		App.idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void setupBroadcastStoresItsSettingsAndSendsThem() throws Exception {
		HomeActivity home = App.start();
		App.sent("/talk/setcfg");
		// The extras map onto stored keys: talk_build to talk.building and talk_room to
		// talk.family.
		home.sendBroadcast(new Intent("com.ixdavo.iHome.setup").putExtra("talk_build", "7")
				.putExtra("talk_room", "12").putExtra("sip_proxy", "sip:127.0.0.2").putExtra("talk_bitrate", "512000"));
		App.idle();
		assertEquals("7", PreferenceManager.getDefaultSharedPreferences(home).getString("talk.building", null));
		assertEquals("12", PreferenceManager.getDefaultSharedPreferences(home).getString("talk.family", null));
		// Index 1 is the setcfg caused by the broadcast; unit keeps its default 1 since no extra
		// set it.
		String cfg = App.sent("/talk/setcfg").get(1);
		assertTrue(cfg, cfg.contains("<building>7</building>") && cfg.contains("<family>12</family>")
				&& cfg.contains("<proxy>sip:127.0.0.2</proxy>") && cfg.contains("<bitrate>512000</bitrate>")
				&& cfg.contains("<unit>1</unit>"));
	}

	@Test
	public void comingHomeReopensTheCallAndTheAlarm() throws Exception {
		HomeActivity home = App.start();
		// Stopping first lets restart and start run again with talkActive set.
		App.home.pause().stop();
		AppContextHelper.talkActive = true;
		App.home.restart().start();
		// The call screen is requested by the time start has run, and the alarm screen by the time
		// resume has.
		assertEquals(TalkActivity.class.getName(), next(home));
		AppContextHelper.alarmActive = true;
		App.home.resume();
		assertEquals(SecurityAlarmActivity.class.getName(), next(home));
	}
}
