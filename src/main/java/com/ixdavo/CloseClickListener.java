package com.ixdavo;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TalkActivity talkActivity;

	CloseClickListener(TalkActivity talkActivity) {
		this.talkActivity = talkActivity;
	}

	/**
	 * Ends the call through closeTalk, which sends /talk/stop once; the hang-up path of the answer
	 * button sends it once more before that.
	 */
	public final void onClick(View view) {
		TalkActivity.closeTalk();
		talkActivity.finish();
	}
}
