/*
 * Toggles the talk screen's answer button. While ringing, it answers: it stops the ringtone, sends
 * /talk/start, starts audio and relabels the button to hang-up. Otherwise it sends /talk/stop and
 * closes the talk screen.
 */
package com.ixdavo;

import android.view.View;

import com.djh.channelvision.R;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;

final class AnswerClickListener implements View.OnClickListener {
	final TalkActivity talkActivity;

	AnswerClickListener(TalkActivity talkActivity) {
		this.talkActivity = talkActivity;
	}

	public final void onClick(View view) {
		if (talk.mStatus == talk.sRinging) {
			talk.mStatus = talk.sTalking;
			TalkActivity.stopRingtone();	//停止来电铃声
			talk.request("/talk/start", null); 
			audio.start();
			talkActivity.answerButton.setText(R.string.talk_hangup);
		} else {
			talk.request("/talk/stop", null); 
			TalkActivity.closeTalk();
			talkActivity.finish();
		}
	}
}
