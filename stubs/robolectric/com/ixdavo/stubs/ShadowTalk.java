/*
 * Stand-in for the intercom station and its native library libtalk, which are not here: a
 * Robolectric shadow of com.ixdavo.v700.talk's native methods. The requests the app sends are kept
 * in order in `requests` and printed one a line; the station's messages are played by calling
 * talk.event, talk.getBitmap and talk.updateBitmap.
 */
package com.ixdavo.stubs;

import com.ixdavo.v700.talk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(talk.class)
public class ShadowTalk {
	/** Each request that reached the station: its command text, then its parameter text. */
	public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
	/** The microphone samples that the station took, and how often it was asked for audio. */
	public static volatile long samplesTaken;
	public static volatile int audioAsked;

	@Implementation
	protected static int init() {
		return 0;
	}

	@Implementation
	protected static void exit() {
	}

	@Implementation
	protected static String to(byte[] cmd, byte[] param) {
		String[] request = {new String(cmd), new String(param)};
		requests.add(request);
		System.out.println("station <- " + request[0] + " " + request[1]);
		return null;
	}

	/** Takes the microphone's audio. */
	@Implementation
	protected static int atx(short[] buf, int size) {
		samplesTaken += size;
		return size;
	}

	/** The station sends no audio. */
	@Implementation
	protected static int arx(short[] buf, int size) {
		audioAsked++;
		return 0;
	}
}
