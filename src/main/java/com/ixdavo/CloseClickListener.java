package com.ixdavo;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TalkActivity talkActivity;

	CloseClickListener(TalkActivity talkActivity) {
		this.talkActivity = talkActivity;
	}

	/**
	 * Ends the call locally without sending /talk/stop, unlike the hang-up path of the answer
	 * button.
	 */
	public final void onClick(View view) {
		TalkActivity.closeTalk();
		talkActivity.finish();
	}
}
