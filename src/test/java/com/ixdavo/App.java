/*
 * All state here is static: start clears the app's leftover statics and launches it, then tests
 * drive it with event, idle, open and sent. Station messages go in through talk.event.
 */
package com.ixdavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.stubs.ShadowTalk;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.security;
import com.ixdavo.v700.talk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher and the host do, and plays the station for tests.
 */
public final class App {
	public static ActivityController<HomeActivity> home;
	/** The controller of the activity that open started last. */
	public static ActivityController<? extends Activity> opened;

	/**
	 * Launches HomeActivity, creates the SmarthomeService it started (Robolectric leaves that to
	 * the host) and waits for the service's InitThread. The app's static state of an earlier test
	 * is cleared first.
	 */
	public static HomeActivity start() throws InterruptedException {
		// These statics are cleared before launching, since flags such as talkActive and
		// alarmActive change what the home screen opens.
		audio.stop();
		TalkActivity.stopRingtone();
		TalkActivity.instance = null;
		TalkActivity.pendingIntent = null;
		talk.stopSurfaceView();
		AppContextHelper.release();
		AppContextHelper.talkActive = false;
		AppContextHelper.alarmActive = false;
		AppContextHelper.setDeviceConnected(false);
		AppContextHelper.setSipRegistered(false);
		talk.talk_mode = 0;
		talk.mStatus = 0;
		talk.sipResult = 0;
		security.defence = 0;
		// Cleared last, just before the launch, so the list holds only this start's requests.
		ShadowTalk.requests.clear();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		home = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
		// Pops the service intent HomeActivity started, which Robolectric only recorded.
		Intent service = shadowOf(home.get()).getNextStartedService();
		Robolectric.buildService(SmarthomeService.class, service).create();
		// Matched by simple class name; each match is joined for at most 10 s, and with none found
		// start does not wait.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("InitThread")) t.join(10000);
		}
		return home.get();
	}

	/** The station sends a message; what it caused on the main thread runs. */
	public static String event(String url, String body) {
		// idle then runs the main-looper work the message queued, such as broadcasts and activity
		// starts.
		String ack = talk.event(url, body);
		idle();
		return ack;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The parameters of each request with this command that reached the station, in order. */
	public static List<String> sent(String cmd) {
		List<String> params = new ArrayList<String>();
		// Copied under the list's own lock, which guards the loop only if adders lock it too.
		synchronized (ShadowTalk.requests) {
			for (String[] r : ShadowTalk.requests) {
				if (r[0].equals(cmd)) params.add(r[1]);
			}
		}
		return params;
	}

	/** Waits until the call's audio threads have handed audio to the station and asked it for some. */
	public static boolean audioFlows() throws InterruptedException {
		// Zeroed first so only later audio counts; polls every 20 ms for up to 100 rounds, about 2
		// s.
		ShadowTalk.samplesTaken = ShadowTalk.audioAsked = 0;
		for (int i = 0; i < 100 && (ShadowTalk.samplesTaken == 0 || ShadowTalk.audioAsked == 0); i++) Thread.sleep(20);
		return ShadowTalk.samplesTaken > 0 && ShadowTalk.audioAsked > 0;
	}

	/** Starts the activity that the app asked for last, as the system would. */
	public static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
		// Intents are consumed in order; those for other classes are dropped, so a later open
		// cannot find them.
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (intent == null) return null;
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Kept so tests can drive the lifecycle of the screen they opened.
		opened = controller;
		return controller.get();
	}
}
