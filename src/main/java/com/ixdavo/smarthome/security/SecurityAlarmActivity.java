/*
 * A full-screen alarm activity. onCreate wires the views, starts a one-second timer that refreshes
 * the zone list, and registers for the security state broadcast. onResume posts code 0 once to
 * start the animation and sound. The handlers, listener, receiver and timer task all work through
 * its package-private fields. onDestroy tears down the receiver, the timer and the player.
 */
package com.ixdavo.smarthome.security;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SecurityAlarmActivity extends Activity {

	private Button withdrawButton = null;
	Button closeButton = null;
	TextView zoneInfo = null;
	ImageView animationView = null;
	private AlarmButtonListener clickListener = null;
	AnimationDrawable alarmAnimation = null;
	MediaPlayer alarmPlayer = null;
	boolean resumed = false;
	private AlarmStateReceiver stateReceiver = null;

	/**
	 * Handlers built in field initialisers bind to the looper of the thread that constructs the
	 * activity, which is the main thread.
	 */
	Handler zoneHandler = new AlarmZoneHandler(this);

	private Timer refreshTimer;

	private TimerTask refreshTask = new AlarmRefreshTask(this);

	Handler stateHandler = new AlarmStateHandler(this);

	/**
	 * Left empty, so the default back handling, which would finish the activity, does nothing
	 * here.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AppContextHelper.alarmActive) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags turn the screen on, show this window over the lock screen and keep the
		// screen on while it is visible.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.security_alarm_layout);
		setTitle(R.string.alarm_activity_title);
		alarmAnimation = new AnimationDrawable();
		alarmPlayer = new MediaPlayer();
		zoneInfo = findViewById(R.id.zone_info);
		clickListener = new AlarmButtonListener(this);
		withdrawButton = findViewById(R.id.alarm_withdraw);
		closeButton = findViewById(R.id.alarm_close);
		withdrawButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		animationView = findViewById(R.id.alarm_animation);
		// This replaces the AnimationDrawable created above. The cast requires the alarm_animation
		// view's drawable in the layout to be an AnimationDrawable.
		alarmAnimation = (AnimationDrawable) animationView.getDrawable();
		refreshTimer = new Timer();
		// With a delay of 0 and a period of 1000 ms, the zone list is filled at once and then
		// refreshed every second.
		refreshTimer.schedule(refreshTask, 0, 1000);
		stateReceiver = new AlarmStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixdavo.smarthome.UpdateSecurityState");
		// The receiver is registered in onCreate and unregistered in onDestroy, so it is active
		// for the activity's whole life, not only while the activity is visible.
		registerReceiver(stateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
		refreshTimer.cancel();
		// alarmPlayer may already be null if code 1 released it.
		if (alarmPlayer != null)
			alarmPlayer.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumed lets only the first onResume start the alarm, so returning to this screen does
		// not restart it until the close button clears the flag.
		if (resumed == false) {
			resumed = true;
			stateHandler.sendEmptyMessage(0);
		}
	}
}
