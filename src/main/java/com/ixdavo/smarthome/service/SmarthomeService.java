/*
 * Keeps the app running as a foreground service. onCreate stores itself in AppContextHelper,
 * starts InitThread for background initialization, forces the Wi-Fi sleep policy to never and
 * posts a notification the user cannot clear. Binding is not offered. onDestroy shuts talk down
 * and then asks for the same service to start again. Other code reaches launchTalkActivity through
 * AppContextHelper.service, so AppContextHelper.init must run before any call is routed through
 * it.
 */
package com.ixdavo.smarthome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.djh.channelvision.R;
import com.ixdavo.HomeActivity;
import com.ixdavo.TalkActivity;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.talk;

public class SmarthomeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContextHelper.init(this);
		
		// Started before the settings work below, so the initialization runs in parallel with the
		// rest of onCreate.
		new InitThread(this).start();
		
		ContentResolver cr = getContentResolver();
		int sleepPolicy = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		// The setting is written only when the stored policy differs, so a policy that is already
		// never is left untouched.
		if (Settings.System.WIFI_SLEEP_POLICY_NEVER != sleepPolicy) {
			Settings.System.putInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}

		showForegroundNotification();
		System.out.println("------> Service onCreate ...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppContextHelper.release();
		talk.exit();
		System.out.println("------> Service onDestroy ...");
		// Requesting a start right after release has the system create the service again, which
		// repeats onCreate and AppContextHelper.init.
		startService(new Intent(this, SmarthomeService.class));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("------> Service onStart ...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// With redelivered intents, a killed service is restarted with its last start intent.
		return START_REDELIVER_INTENT;
	}

	public final void showForegroundNotification() {
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_main;
		notification.tickerText = getText(R.string.app_name);
		notification.flags = Notification.FLAG_NO_CLEAR;

		Intent notificationIntent = new Intent(this, HomeActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, getText(R.string.app_name), null, pendingIntent);
		startForeground(273, notification);
	}
	
	public final void cancelNotifications() {
		NotificationManager nm = (NotificationManager)(getSystemService(NOTIFICATION_SERVICE));
		nm.cancelAll();
	}

	public final void launchTalkActivity() {
		// TalkActivity.pendingIntent works as a guard: once it is set below, further calls do
		// nothing until it is null again.
		if (null == TalkActivity.pendingIntent) {
			// A talk_mode of 0 gives sRinging; any other value gives sRingback.
			if (talk.talk_mode == 0) {
				talk.mStatus = talk.sRinging;
			} else {
				talk.mStatus = talk.sRingback;
			}
			Intent intent = new Intent(this, TalkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			TalkActivity.pendingIntent = intent;
		}
	}
}
