/*
 * Turns the status codes posted to it, by VideoCallTask among others, into text on the activity's
 * number display, running on the looper of the thread that creates the handler.
 */
package com.ixdavo.smarthome.network;

import android.os.Handler;
import android.os.Message;

import com.djh.channelvision.R;

final class CallStatusHandler extends Handler {

	final VideoCallActivity activity;

	CallStatusHandler(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The codes are: 0 search failed; 1 the dialled digits plus ringing; 2 success; 3 the
		// centre number from msg.obj plus searching; 4 busy. Any other code is ignored.
		switch (msg.what) {
		case 0:
			activity.numberDisplay.setText(activity.getString(R.string.search_failed));
			break;
		case 1:
			activity.numberDisplay.setText(activity.dialBuffer.toString()
					+ " "
					+ activity.getString(R.string.ring));
			break;
		case 2:
			activity.numberDisplay.setText(activity.getString(R.string.success));
			break;
		case 3:
			// Code 3 needs msg.obj set. VideoCallTask puts attempt + 1 there.
			String text = activity.getString(R.string.center)
					+ msg.obj.toString()
					+ activity.getString(R.string.searching);
			activity.numberDisplay.setText(text);
			break;
		case 4:
			activity.numberDisplay.setText(activity.getString(R.string.busy));
			break;
		default:
			break;
		}
	}
}
