package com.ixdavo;

import android.view.View;

import com.ixdavo.v700.talk;

final class UnlockClickListener implements View.OnClickListener {
	final TalkActivity talkActivity;

	UnlockClickListener(TalkActivity paramTalkActivity) {
		this.talkActivity = paramTalkActivity;
	}

	/**
	 * Sends only the open request. The call state and the screen stay as they are.
	 */
	public final void onClick(View paramView) {
		talk.request("/talk/open", null);
	}
}
