/*
 * Applies alarm state changes for SecurityAlarmActivity. Code 0 starts the animation and a looping
 * alarm.wav. Code 1 stops both, calls security.io_clear and finishes the activity. Code 2 goes
 * through the close button. AppContextHelper.alarmActive is set to match, and onKeyDown reads it
 * to swallow the back key.
 */
package com.ixdavo.smarthome.security;

import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Message;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;

final class AlarmStateHandler extends Handler {
	final SecurityAlarmActivity activity;

	AlarmStateHandler(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AppContextHelper.alarmActive = true;
			// The isRunning and isPlaying checks keep a repeated code 0 from restarting an
			// animation or sound that is already going.
			if (activity.alarmAnimation.isRunning() == false) {
				activity.alarmAnimation.start();
			}
			try {
				if ((activity.alarmPlayer != null)
						&& (!(activity.alarmPlayer.isPlaying()))) {
					// reset returns the player to the idle state, which setDataSource requires.
					// The descriptor is closed only after setDataSource has taken the file.
					activity.alarmPlayer.reset();
					activity.alarmPlayer.setLooping(true);
					AssetFileDescriptor descriptor = activity.getAssets()
							.openFd("alarm.wav");
					activity.alarmPlayer
							.setDataSource(descriptor.getFileDescriptor(),
									descriptor.getStartOffset(),
									descriptor.getLength());
					descriptor.close();
					activity.alarmPlayer.prepare();
					activity.alarmPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			AppContextHelper.alarmActive = false;
			security.io_clear();
			if (activity.alarmAnimation.isRunning() == true) {
				activity.alarmAnimation.stop();
				activity.animationView.clearAnimation();
				activity.animationView.destroyDrawingCache();
			}
			try {
				if ((activity.alarmPlayer != null)
						&& (activity.alarmPlayer.isPlaying())) {
					activity.alarmPlayer.stop();
					activity.alarmPlayer.release();
					// The field is set to null so that onDestroy and later code 0 messages skip
					// the released player.
					activity.alarmPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			break;
		case 2:
			AppContextHelper.alarmActive = false;
			// performClick follows the same path as pressing close: resumed is cleared and code 1
			// is posted.
			activity.closeButton.performClick();
			break;
		}
	}
}
