/*
 * Robolectric tests drive the smart-home control screens through the App test harness and check
 * the results. open starts the home screen and can feed two /ui/smart/conf events. It then clicks
 * the smart-home entry and returns the ControlActivity whose pager hosts the light, air and
 * curtain pages. Each test clicks views, then checks the drawables and colours shown or the XML
 * commands App.sent lists for CONTROL. /ui/smart/data events stand in for station replies. The
 * home field keeps the home activity so a test can reopen the control screen from it.
 */
package com.ixdavo.smarthome.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.App;
import com.ixdavo.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {
	/**
	 * Path whose sent commands the tests read back through App.sent; the newest command is always
	 * at the end of the list.
	 */
	static final String CONTROL = "/talk/slave/smart/control";
	HomeActivity home;

	/** Starts the app; the station sends two rooms: a living room and a master bedroom with two curtains. */
	ControlActivity open(boolean rooms) throws Exception {
		home = App.start();
		if (rooms) {
			// The first event sets index 2 for zone 0, and the spinners later list exactly two
			// rooms. The second adds zone 1 with up to 8 lights and 2 curtains, so tests pick
			// spinner position 1 to reach it.
			App.event("/ui/smart/conf", "<params><index>2</index><zone>0</zone><type>0</type></params>");
			App.event("/ui/smart/conf", "<params><zone>1</zone><type>2</type><light><max>8</max></light>"
					+ "<curtain><max>2</max></curtain></params>");
		}
		// The click must come before App.open, which returns the ControlActivity started from
		// home.
		home.findViewById(R.id.home_smart).performClick();
		return App.open(ControlActivity.class, home);
	}

	static void pick(Spinner spinner, int room) {
		// The selection listener only fires once pending main-looper work runs. App.idle does
		// that, so the zone query is sent before the caller reads App.sent.
		spinner.setSelection(room);
		App.idle();
	}

	static int image(View view) {
		// Gives the resource id the drawable was loaded from, so tests compare against R.drawable
		// constants. The cast assumes an ImageView.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int color(View view) {
		// Assumes a plain ColorDrawable background; any other drawable makes the cast throw.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	static String label(ControlLightActivity lights, int i) {
		return lights.lightLabels[i].getText().toString();
	}

	@Test
	public void tabsTurnThePagesAndTheChosenTabIsHighlighted() throws Exception {
		ControlActivity c = open(true);
		// Page order is light 0, air 1, curtain 2, as the tab clicks below confirm.
		assertEquals(3, c.viewPager.getAdapter().getCount());
		assertTrue(c.activityManager.getActivity("light") instanceof ControlLightActivity);
		assertTrue(c.activityManager.getActivity("air") instanceof ControlAirActivity);
		assertTrue(c.activityManager.getActivity("curtain") instanceof ControlCurtainActivity);
		int blue = c.getResources().getColor(R.color.light_blue);
		assertEquals(blue, c.lightTab.getCurrentTextColor());
		c.curtainTab.performClick();
		assertEquals(2, c.viewPager.getCurrentItem());
		assertEquals(blue, c.curtainTab.getCurrentTextColor());
		// Opaque black is the colour of a tab that is not chosen.
		assertEquals(0xFF000000, c.lightTab.getCurrentTextColor());
		c.airTab.performClick();
		assertEquals(1, c.viewPager.getCurrentItem());
		assertEquals(blue, c.airTab.getCurrentTextColor());
		assertEquals(0xFF000000, c.curtainTab.getCurrentTextColor());

		// The child activity is kept before finishing, to prove that destroying the container also
		// destroys the pages it hosts.
		Activity curtains = c.activityManager.getActivity("curtain");
		c.finish();
		App.opened.pause().stop().destroy();
		assertTrue(curtains.isDestroyed());
	}

	@Test
	public void lightsOfTheChosenRoomAreDrawnAndToggled() throws Exception {
		ControlActivity c = open(true);
		ControlLightActivity lights = (ControlLightActivity) c.activityManager.getActivity("light");
		Spinner rooms = lights.findViewById(R.id.lamp_spinner);
		assertEquals(Arrays.asList("Living room 1", "Master bedroom 2"),
				Arrays.asList(rooms.getItemAtPosition(0), rooms.getItemAtPosition(1)));
		// Choosing room 1 sends a query for zone 1 as the latest command.
		pick(rooms, 1);
		List<String> sent = App.sent(CONTROL);
		assertEquals("<params><cmd>query</cmd><zone>1</zone></params>", sent.get(sent.size() - 1));

		// Only s0 is 1, so light 0 shows on with a white background and light 1 stays off on
		// control_bg.
		App.event("/ui/smart/data", "<params><zone>1</zone><light><s0>1</s0></light></params>");
		assertEquals(R.drawable.light_on, image(lights.lightIcons[0]));
		assertEquals(0xFFFFFFFF, color(lights.lightBackgrounds[0]));
		assertEquals(R.drawable.light_off, image(lights.lightIcons[1]));
		assertEquals(lights.getResources().getColor(R.color.control_bg), color(lights.lightBackgrounds[1]));
		// Each click sends the opposite of the shown state. Light 0 was on and sends onoff 0;
		// light 1 was off and sends 1. Both carry module 1, the chosen room.
		lights.lightIcons[0].performClick();
		lights.lightIcons[1].performClick();
		sent = App.sent(CONTROL);
		assertEquals(Arrays.asList("<params><cmd>light</cmd><module>1</module><light>0</light><onoff>0</onoff></params>",
				"<params><cmd>light</cmd><module>1</module><light>1</light><onoff>1</onoff></params>"),
				sent.subList(sent.size() - 2, sent.size()));
	}

	@Test
	public void noRoomsShowsTheAlert() throws Exception {
		open(false);
		// No conf events were sent, so the control screen reports the empty setup with a toast.
		assertEquals("No rooms yet: the station has sent no smart home setup", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRenamedLightKeepsItsNameForItsRoom() throws Exception {
		ControlActivity c = open(true);
		ControlLightActivity lights = (ControlLightActivity) c.activityManager.getActivity("light");
		pick((Spinner) lights.findViewById(R.id.lamp_spinner), 1);
		assertEquals("Light 3", label(lights, 2));
		// A name of only spaces is rejected and the default label stays. Index 2 is labelled
		// "Light 3", counting from one.
		lights.lightIcons[2].performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input_content_edit)).setText("   ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals("Light 3", label(lights, 2));
		lights.lightIcons[2].performLongClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input_content_edit)).setText("Reading lamp");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals("Reading lamp", label(lights, 2));

		// The reopened screen starts on room 0 and shows the default name there. Picking room 1
		// again shows the stored name, so names are kept per room and survive reopening.
		home.findViewById(R.id.home_smart).performClick();
		lights = (ControlLightActivity) App.open(ControlActivity.class, home).activityManager.getActivity("light");
		assertEquals("Light 3", label(lights, 2));
		pick((Spinner) lights.findViewById(R.id.lamp_spinner), 1);
		assertEquals("Reading lamp", label(lights, 2));
	}

	@Test
	public void airButtonsControlTheChosenRoom() throws Exception {
		ControlActivity c = open(true);
		ControlAirActivity air = (ControlAirActivity) c.activityManager.getActivity("air");
		pick((Spinner) air.findViewById(R.id.room_spinner), 1);
		// Each air device row has power, cool, dry and wind buttons. Per the expected strings they
		// send onoff 3, 0, 1, 2 in that order, with index 0 or 1 for the row.
		int[] buttons = {R.id.air_dev0_power, R.id.air_dev0_cool, R.id.air_dev0_dry, R.id.air_dev0_wind,
				R.id.air_dev1_power, R.id.air_dev1_cool, R.id.air_dev1_dry, R.id.air_dev1_wind};
		for (int b : buttons) air.findViewById(b).performClick();
		String[] expected = {"3</onoff><index>0", "0</onoff><index>0", "1</onoff><index>0", "2</onoff><index>0",
				"3</onoff><index>1", "0</onoff><index>1", "1</onoff><index>1", "2</onoff><index>1"};
		List<String> sent = App.sent(CONTROL);
		// The eight clicks are the last eight commands, so sent.size() - 8 + i lines each one up
		// with its expected entry.
		for (int i = 0; i < 8; i++) {
			assertEquals("<params><cmd>air</cmd><module>1</module><onoff>" + expected[i] + "</index></params>",
					sent.get(sent.size() - 8 + i));
		}
	}

	@Test
	public void curtainsAreChosenControlledAndRedrawn() throws Exception {
		ControlActivity c = open(true);
		ControlCurtainActivity curtains = (ControlCurtainActivity) c.activityManager.getActivity("curtain");
		View logo = curtains.findViewById(R.id.curtain_logo_img);
		pick((Spinner) curtains.findViewById(R.id.lamp_spinner), 1);
		// Choosing curtain 1 while its state is 0 shows the closed logo of the second curtain.
		curtains.findViewById(R.id.curtain1).performClick();
		assertEquals(R.drawable.curtain_logo_close2, image(logo));
		// The data event sets s1 to 1, which redraws the logo as open. Picking curtain 0, still 0,
		// shows the first curtain's closed logo.
		App.event("/ui/smart/data", "<params><zone>1</zone><curtain><s1>1</s1></curtain></params>");
		assertEquals(R.drawable.curtain_logo_open2, image(logo));
		curtains.findViewById(R.id.curtain0).performClick();
		assertEquals(R.drawable.curtain_logo_close, image(logo));

		curtains.findViewById(R.id.curtain1).performClick();
		for (int b : new int[] {R.id.curtain_open, R.id.curtain_close, R.id.curtain_pause}) {
			curtains.findViewById(b).performClick();
		}
		List<String> sent = App.sent(CONTROL);
		// The query from the room pick is fourth from the end. So the three curtain selections
		// sent nothing, and only the three buttons added commands.
		assertEquals("<params><cmd>query</cmd><zone>1</zone></params>", sent.get(sent.size() - 4));
		String p = "<params><cmd>curtain</cmd><module>1</module><index>1</index><onoff>";
		// Open, close and pause send onoff 1, 0 and 2 for the chosen curtain, index 1.
		assertEquals(Arrays.asList(p + "1</onoff></params>", p + "0</onoff></params>", p + "2</onoff></params>"),
				sent.subList(sent.size() - 3, sent.size()));
	}

	@Test
	public void scenesAreSentAndTheStationsSceneIsHighlighted() throws Exception {
		home = App.start();
		home.findViewById(R.id.home_scene).performClick();
		ControlSceneActivity s = App.open(ControlSceneActivity.class, home);
		// Opening the scene screen first queries zone 0, so the scene command is the second
		// message.
		assertEquals("<params><cmd>query</cmd><zone>0</zone></params>", App.sent(CONTROL).get(0));
		s.findViewById(R.id.scene3).performClick();
		assertEquals("<params><cmd>scene</cmd><mode>3</mode></params>", App.sent(CONTROL).get(1));
		// Only the scene the station reports, 3, gets scene_bg_check and white text. The other
		// four keep scene_bg and black text.
		App.event("/ui/smart/data", "<params><scene>3</scene></params>");
		for (int i = 0; i < 5; i++) {
			View scene = s.findViewById(new int[] {R.id.scene0, R.id.scene1, R.id.scene2, R.id.scene3, R.id.scene4}[i]);
			TextView text = s.findViewById(new int[] {R.id.scene_t0, R.id.scene_t1, R.id.scene_t2, R.id.scene_t3,
					R.id.scene_t4}[i]);
			assertEquals(i == 3 ? R.drawable.scene_bg_check : R.drawable.scene_bg,
					shadowOf(scene.getBackground()).getCreatedFromResId());
			assertEquals(i == 3 ? 0xFFFFFFFF : 0xFF000000, text.getCurrentTextColor());
		}
	}
}
