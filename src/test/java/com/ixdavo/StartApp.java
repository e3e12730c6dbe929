/*
 * Has no assertions: it passes if App.start completes, and prints each tile's text and each
 * recorded command with its parameters.
 */
package com.ixdavo;

import android.view.ViewGroup;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.stubs.ShadowTalk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the home screen as the launcher opens it, its service and the station's setup.
 * Prints the home screen's tiles and the requests that reached the station.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		HomeActivity home = App.start();
		// The tiles are taken as the children of home_monitor's parent, so every child there must
		// be a TextView or the cast throws.
		ViewGroup tiles = (ViewGroup) home.findViewById(R.id.home_monitor).getParent();
		for (int i = 0; i < tiles.getChildCount(); i++) {
			System.out.println("tile: " + ((TextView) tiles.getChildAt(i)).getText());
		}
		for (String[] request : ShadowTalk.requests) {
			System.out.println("request: " + request[0] + " " + request[1]);
		}
	}
}
