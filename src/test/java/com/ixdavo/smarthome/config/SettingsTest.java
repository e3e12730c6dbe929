/*
 * Each test opens the settings through App.start and the home menu's first item, switches tabs
 * that swap fragments into rightView, types and presses OK, then checks the latest toast, the
 * default shared preferences and the /talk/setcfg requests. Camera tests hand SysQR2DReader
 * preview frames built by frame.
 */
package com.ixdavo.smarthome.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdavo.App;
import com.ixdavo.HomeActivity;
import com.ixdavo.smarthome.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	SystemConfigActivity settings;
	SharedPreferences prefs;

	/** Starts the app and opens the settings from the home menu's first item. */
	SystemConfigActivity open() throws Exception {
		HomeActivity home = App.start();
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		home.onOptionsItemSelected(menu.getItem(0));
		settings = App.open(SystemConfigActivity.class, home);
		prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// Runs the posted work so the first fragment is attached before the test looks at it.
		App.idle();
		return settings;
	}

	Fragment tab(int id) {
		settings.findViewById(id).performClick();
		// The click queues a fragment transaction; idle commits it so findFragmentById sees the
		// new page.
		App.idle();
		return settings.getSupportFragmentManager().findFragmentById(R.id.rightView);
	}

	void type(int id, String text) {
		((EditText) settings.findViewById(id)).setText(text);
	}

	String field(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	void ok() {
		// The OK button id is shared by every tab, so ok works on whichever page is showing.
		settings.findViewById(R.id.system_config_addressno_setting_okBtn).performClick();
		App.idle();
	}

	String lastConfig() {
		// Reads the whole list twice and returns its newest entry, which fails if no request was
		// sent.
		return App.sent("/talk/setcfg").get(App.sent("/talk/setcfg").size() - 1);
	}

	@Test
	public void tabsPutTheirPagesInTheRightViewAddressFirst() throws Exception {
		open();
		assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.rightView) instanceof FamilyConfigFragment);
		assertTrue(tab(R.id.config_sip) instanceof SipConfigFragment);
		assertTrue(tab(R.id.config_other) instanceof OtherConfigFragment);
		assertTrue(tab(R.id.config_state) instanceof StateQueryFragment);
		assertTrue(tab(R.id.config_family) instanceof FamilyConfigFragment);
		assertEquals("Settings", settings.getActionBar().getTitle());
	}

	@Test
	public void addressIsCheckedSavedAndSent() throws Exception {
		open();
		assertEquals("1", field(R.id.system_config_talk_loudonghao));
		// A single space is rejected as empty.
		type(R.id.system_config_talk_louchenghao, " ");
		ok();
		assertEquals("Building, unit, floor and room must not be empty", ShadowToast.getTextOfLatestToast());
		// Still 1, the setcfg from App.start: this rejection sent nothing.
		assertEquals(1, App.sent("/talk/setcfg").size());

		type(R.id.system_config_talk_loudonghao, "8");
		type(R.id.system_config_talk_louchenghao, "3");
		// Both 0 and a value beyond int range get the same message.
		for (String code : new String[] {"0", "99999999999"}) {
			type(R.id.system_config_talk_deviceno, code);
			ok();
			assertEquals("The device code must be a number above 0", ShadowToast.getTextOfLatestToast());
		}
		assertNull(prefs.getString("talk.building", null));
		// building is still unstored, while the setcfg count has grown from 1 to 3 over the two
		// rejected codes.
		assertEquals(3, App.sent("/talk/setcfg").size());

		type(R.id.system_config_talk_deviceno, "6");
		type(R.id.system_config_talk_synchronizeno, "42");
		ok();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("8", "3", "6", "42"), Arrays.asList(prefs.getString("talk.building", null),
				prefs.getString("talk.floor", null), prefs.getString("talk.dcode", null), prefs.getString("talk.sync", null)));
		// The request lists the address fields in this order, with unit and family at their
		// default 1.
		assertTrue(lastConfig(), lastConfig().contains("<building>8</building><unit>1</unit><floor>3</floor>"
				+ "<family>1</family><dcode>6</dcode><sync>42</sync>"));
	}

	@Test
	public void sipIsSavedLowerCasedAndTheSwitchStored() throws Exception {
		open();
		tab(R.id.config_sip);
		assertFalse(((CheckBox) settings.findViewById(R.id.sip_switch_cb)).isChecked());
		// The user is sent trimmed and the proxy stored and sent in lower case.
		type(R.id.system_config_sip_user, " 1019901 ");
		type(R.id.system_config_sip_passwd, "secret");
		type(R.id.system_config_sip_proxy_ip, "SIP:127.0.0.9");
		ok();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("sip:127.0.0.9", prefs.getString("sip.proxy.ip", null));
		assertTrue(lastConfig(), lastConfig().contains("<proxy>sip:127.0.0.9</proxy><user>1019901</user>"
				+ "<passwd>secret</passwd>"));
		// Each click toggles the box, and the listener stores 1 or 0.
		settings.findViewById(R.id.sip_switch_cb).performClick();
		assertEquals("1", prefs.getString("sip.switch", null));
		settings.findViewById(R.id.sip_switch_cb).performClick();
		assertEquals("0", prefs.getString("sip.switch", null));
	}

	@Test
	public void otherSettingsAreCommittedOnlyWhenAddressAndBitrateAreValid() throws Exception {
		open();
		tab(R.id.config_other);
		type(R.id.system_config_talk_user, "guard");
		// 300 lies above 255, so this address fails the IP check.
		type(R.id.system_config_other_manage_server_ip, "127.0.0.300");
		ok();
		assertEquals("The server address is not a valid IP address", ShadowToast.getTextOfLatestToast());
		type(R.id.system_config_other_manage_server_ip, "127.0.0.2");
		// 600000 is above the range and 99999999999 beyond int, yet both get the range message.
		for (String rate : new String[] {"600000", "99999999999"}) {
			type(R.id.system_config_other_video_bitrate, rate);
			ok();
			assertEquals("The bitrate must lie between 128000 and 512000", ShadowToast.getTextOfLatestToast());
		}
		type(R.id.system_config_other_video_bitrate, "");
		ok();
		assertEquals("Enter a bitrate", ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString("talk.user", null));
		// talk.user is unstored after all four rejections, while setcfg has reached 5 from the 1
		// of App.start.
		assertEquals(5, App.sent("/talk/setcfg").size());

		type(R.id.system_config_other_video_bitrate, "128000");
		ok();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(lastConfig(), lastConfig().contains("<server>127.0.0.2</server><user>guard</user>")
				&& lastConfig().contains("<bitrate>128000</bitrate>"));
		settings.findViewById(R.id.auto_start).performClick();
		// Read with default true, so false proves the click stored it.
		assertFalse(prefs.getBoolean("auto_start", true));
	}

	@Test
	public void ipAddressRules() {
		// Besides dotted forms, the dash-separated form passes; a first or last part of 0, a part
		// above 255, the wrong part count, letters, empty text and null all fail.
		for (String ip : new String[] {"127.0.0.1", "1.2.3.4", "255.0.0.255", "1-2-3-4"}) {
			assertTrue(ip, AppUtils.isValidIpAddress(ip));
		}
		for (String ip : new String[] {"0.1.1.1", "1.1.1.0", "1.256.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "", null}) {
			assertFalse(ip, AppUtils.isValidIpAddress(ip));
		}
	}

	@Test
	public void stateFollowsTheStation() throws Exception {
		open();
		tab(R.id.config_state);
		// resultCode 200 means connected and 500 not; register 1 means registered and 0 not.
		App.event("/ui/slave/device", "<params><resultCode>200</resultCode></params>");
		App.event("/ui/sip/register", "<params><register>1</register></params>");
		// The SIP line is awaited by polling; the device line is read once it has settled, after
		// both events were sent.
		awaitText(R.id.sip_state, "SIP registered");
		assertEquals("Station connected", field(R.id.device_state));
		App.event("/ui/slave/device", "<params><resultCode>500</resultCode></params>");
		App.event("/ui/sip/register", "<params><register>0</register></params>");
		awaitText(R.id.sip_state, "SIP not registered");
		assertEquals("Station not connected", field(R.id.device_state));
	}

	void awaitText(int id, String text) throws InterruptedException {
		// Polls up to 60 times, 50 ms apart, about 3 s, running main-looper work each round, then
		// asserts either way.
		for (int i = 0; i < 60 && !field(id).equals(text); i++) {
			Thread.sleep(50);
			App.idle();
		}
		assertEquals(text, field(id));
	}

	/** A camera preview frame (its luminance plane first) showing the given text as a QR code. */
	static byte[] frame(String text, int size) throws Exception {
		// A 240 frame needs 240*240 = 57600 luminance bytes plus half as many more, 86400 in all.
		byte[] frame = new byte[size * size * 3 / 2];
		// 255 everywhere makes a blank white frame; dark QR modules become 0 in the luminance
		// plane.
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			// The matrix is requested at the frame's full size, so each x, y maps to byte y * size
			// + x.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					if (code.get(x, y)) frame[y * size + x] = 0;
				}
			}
		}
		return frame;
	}

	SysQR2DReader camera() throws Exception {
		open();
		settings.findViewById(R.id.config_QR).performClick();
		SysQR2DReader reader = App.open(SysQR2DReader.class, settings);
		reader.surfaceCreated(null);
		Camera.Parameters parameters = reader.camera.getParameters();
		// The preview is set to 240 by 240 to match the frames that frame builds.
		parameters.setPreviewSize(240, 240);
		reader.camera.setParameters(parameters);
		reader.surfaceChanged(null, 0, 240, 240);
		return reader;
	}

	@Test
	public void aQrCodeSetsUpTheStation() throws Exception {
		SysQR2DReader reader = camera();
		reader.onPreviewFrame(frame(null, 240), reader.camera);
		assertFalse(reader.isFinishing());
		// Before the bar: the proxy, whose port is not stored; after it: building, unit, floor,
		// family, sync and server, in the order the assertions below read them.
		reader.onPreviewFrame(frame("sip:127.0.0.7,5060|3,4,5,6,77,127.0.0.8", 240), reader.camera);
		assertTrue(reader.isFinishing());
		assertEquals("Sync successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("sip:127.0.0.7", "3", "4", "5", "6", "77", "127.0.0.8"), Arrays.asList(
				prefs.getString("sip.proxy.ip", null), prefs.getString("talk.building", null),
				prefs.getString("talk.unit", null), prefs.getString("talk.floor", null),
				prefs.getString("talk.family", null), prefs.getString("talk.sync", null),
				prefs.getString("manage.server.ip", null)));
		// dcode keeps its default 1, since the code carries none.
		assertTrue(lastConfig(), lastConfig().contains("<building>3</building><unit>4</unit><floor>5</floor>"
				+ "<family>6</family><dcode>1</dcode><sync>77</sync><server>127.0.0.8</server>"));
	}

	@Test
	public void theCameraRefocusesAndAQrCodeWithoutBothGroupsStoresNothing() throws Exception {
		SysQR2DReader reader = camera();
		// Clears the focus request so the check below can only pass through a new request made
		// within the 3 s, by AutoFocusRunnable's repost.
		reader.camera.cancelAutoFocus();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(reader.camera).hasRequestedAutoFocus());
		// Only the first group, no bar: nothing is stored, no setcfg beyond the one from
		// App.start, and the reader stays open.
		reader.onPreviewFrame(frame("sip:127.0.0.7,5060", 240), reader.camera);
		assertNull(prefs.getString("sip.proxy.ip", null));
		assertEquals(1, App.sent("/talk/setcfg").size());
		assertFalse(reader.isFinishing());
		reader.onStop();
		// After onStop the field is null, so AutoFocusRunnable stops rescheduling.
		assertNull(reader.camera);
	}
}
