/*
 * Unlock button handler: each click sends the /talk/open request through talk, with no reply
 * handling here.
 */
package com.ixdavo;

import android.view.View;

import com.ixdavo.v700.talk;

final class UnlockClickListener implements View.OnClickListener {
	final TalkActivity talkActivity;

	UnlockClickListener(TalkActivity talkActivity) {
		this.talkActivity = talkActivity;
	}

	public final void onClick(View view) {
		talk.request("/talk/open", null);
	}
}
