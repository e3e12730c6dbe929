/*
 * Each test opens the call screen by sending a station event and App.open, drives its buttons, and
 * checks requests through App.sent and the audio threads through ShadowTalk counters. ringing
 * reads TalkActivity's private static ringPlayer by reflection, so renaming that field breaks it.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.stubs.ShadowTalk;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {
	HomeActivity home;

	@Before
	public void start() throws Exception {
		// Every media source reports 1000 ms length and no preparation delay, so the ringtone can
		// be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		home = App.start();
	}

	static boolean ringing() throws Exception {
		Field f = TalkActivity.class.getDeclaredField("ringPlayer");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(null);
		return player != null && player.isPlaying();
	}

	static String text(TalkActivity t, int id) {
		return ((Button) t.findViewById(id)).getText().toString();
	}

	@Test
	public void incomingCallIsAnsweredUnlockedAndHungUp() throws Exception {
		App.event("/ui/talk/start", null);
		TalkActivity t = App.open(TalkActivity.class, home);
		assertEquals("Answer", text(t, R.id.talk_answer));
		assertTrue(ringing());
		// Back returns false and leaves the screen open while the call rings.
		assertFalse(t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(t.isFinishing());

		t.findViewById(R.id.talk_answer).performClick();
		// One answer click sends exactly one /talk/start and silences the ring.
		assertEquals(1, App.sent("/talk/start").size());
		assertFalse(ringing());
		assertTrue(App.audioFlows());
		assertEquals("Hang up", text(t, R.id.talk_answer));
		t.findViewById(R.id.talk_unlock).performClick();
		assertEquals(1, App.sent("/talk/open").size());

		t.findViewById(R.id.talk_answer).performClick();
		assertFalse(App.sent("/talk/stop").isEmpty());
		assertTrue(t.isFinishing());
		// audio.aRec is back to null once the call is hung up.
		assertNull(audio.aRec);
		assertFalse(AppContextHelper.talkActive);
	}

	@Test
	public void hangingUpAtOnceStopsTheAudio() throws Exception {
		App.event("/ui/talk/start", null);
		TalkActivity t = App.open(TalkActivity.class, home);
		t.findViewById(R.id.talk_answer).performClick();
		// Answer and hang up back to back, before the audio threads have run for long.
		t.findViewById(R.id.talk_answer).performClick();
		// Counters are zeroed after hang-up; any count within the next 600 ms would mean an audio
		// thread still runs.
		ShadowTalk.samplesTaken = ShadowTalk.audioAsked = 0;
		Thread.sleep(600);
		assertEquals(0, ShadowTalk.samplesTaken);
		assertEquals(0, ShadowTalk.audioAsked);
	}

	@Test
	public void closeOrTheStationEndsTheCall() throws Exception {
		App.event("/ui/talk/start", null);
		TalkActivity t = App.open(TalkActivity.class, home);
		t.findViewById(R.id.talk_close).performClick();
		assertTrue(t.isFinishing());
		assertFalse(ringing());
		assertEquals(0, talk.mStatus);
		// The finished first call is destroyed before the second one opens.
		App.opened.pause().stop().destroy();

		App.event("/ui/talk/start", null);
		t = App.open(TalkActivity.class, home);
		App.event("/ui/talk/stop", null);
		assertTrue(t.isFinishing());
		assertFalse(AppContextHelper.talkActive);
		// Totals both calls, since only App.start clears ShadowTalk.requests.
		assertEquals(2, App.sent("/talk/stop").size());
	}

	@Test
	public void outgoingCallRingsBack() throws Exception {
		// An outgoing call's ringing event opens the screen in ringback status, with the button
		// already reading Hang up.
		App.event("/ui/sip/ringing", null);
		TalkActivity t = App.open(TalkActivity.class, home);
		assertEquals(talk.sRingback, talk.mStatus);
		assertTrue(ringing());
		assertEquals("Hang up", text(t, R.id.talk_answer));
	}

	@Test
	public void stationVideoFramesAreDrawnIntoTheView() throws Exception {
		App.event("/ui/talk/start", null);
		TalkActivity t = App.open(TalkActivity.class, home);
		ViewGroup.LayoutParams size = t.findViewById(R.id.talkSurfaceView).getLayoutParams();
		int width = t.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, size.width);
		// The view keeps the 352 by 240 frame ratio at screen width: a 704-pixel width gives 704 *
		// 240 / 352 = 480.
		assertEquals(width * 240 / 352, size.height);

		Bitmap frame = talk.getBitmap(352, 240);
		frame.eraseColor(Color.WHITE);
		// After updateBitmap, getBitmap returns null until the main looper has drawn the frame;
		// after idle a white frame is handed back again.
		talk.updateBitmap();
		assertNull(talk.getBitmap(352, 240));
		App.idle();
		assertEquals(Color.WHITE, talk.getBitmap(352, 240).getPixel(0, 0));
	}
}
