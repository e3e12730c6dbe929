/*
 * Home screen of the app. Feature tiles open their screens through onClick, and onCreate starts
 * SmarthomeService. The options menu opens settings, shows the about dialog or exits the process.
 * Flags shared in AppContextHelper make onStart reopen the talk screen and onResume open the alarm
 * screen. Each start also refreshes the service's notifications.
 */
package com.ixdavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.smarthome.network.MonitorActivity;
import com.ixdavo.smarthome.network.VideoCallActivity;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.security.SecurityArrangeActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.smarthome.util.AppUtils;

import java.lang.reflect.Field;

public class HomeActivity extends Activity {

	private Intent targetIntent;

    private Intent serviceIntent;
    
	/**
	 * Maps the clicked tile's view id to its target activity and starts it.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_monitor:
			targetIntent = new Intent(this, MonitorActivity.class);
			break;
		case R.id.home_security:
			targetIntent = new Intent(this, SecurityArrangeActivity.class);
			break;

		case R.id.home_videocall:
			targetIntent = new Intent(this, VideoCallActivity.class);
			break;
		case R.id.home_smart:
			targetIntent = new Intent(this, ControlActivity.class);
			break;
		case R.id.home_scene:
			targetIntent = new Intent(this, ControlSceneActivity.class);
		}

		startActivity(targetIntent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ihome_main_layout);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setLogo(R.drawable.logo);
		
		// Force the overflow menu to show even on devices with a hardware menu key
		try {
			ViewConfiguration configuration = ViewConfiguration.get(this);
			Field field = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			field.setAccessible(true);
			field.setBoolean(configuration, false);
		} catch (Exception exception) {
			// If the private field is absent or cannot be set, the error is only printed and the
			// platform's default menu-key behavior stays in place.
			exception.printStackTrace();
		}
		
        // Kept in a field so that the exit menu item stops the same service that was started here.
        serviceIntent = new Intent(this, SmarthomeService.class);
		startService(serviceIntent);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are chosen by their order value from the menu resource, not by id: 1 opens
		// settings, 2 opens about and 3 exits. Any other order goes straight to super.
		switch (item.getOrder()) {
		case 1:
			startActivity(new Intent(this, SystemConfigActivity.class));
			break;
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View aboutView = getLayoutInflater().inflate(R.layout.home_about_layout, null);
			builder.setView(aboutView);
			// show() both builds and displays the dialog; the version text is filled in afterwards
			// on the inflated view the dialog already holds.
			AlertDialog dialog = builder.show();
			((TextView) aboutView.findViewById(R.id.vesion_name))
					.setText(AppUtils.getVersionName(this));
			dialog.setOnKeyListener(new AboutDialogKeyListener(this, dialog));
			break;
		case 3:
			// Notifications are cleared before the service is stopped, then System.exit ends the
			// process, so nothing after it in this case runs.
			if(AppContextHelper.service != null) AppContextHelper.service.cancelNotifications();
			stopService(serviceIntent);
			System.exit(0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * While alarmActive is set, every return to this screen opens the alarm screen on top.
	 */
	protected void onResume() {
		if (AppContextHelper.alarmActive) 
			startActivity(new Intent(this, SecurityAlarmActivity.class));
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
		// While talkActive is set, the talk screen is reopened each time home starts.
		if (AppContextHelper.talkActive) AppContextHelper.launchTalkActivity();
		// Runs on each start: pending notifications are cancelled and the foreground one is shown
		// again. This is skipped while the static service reference is null.
		if(AppContextHelper.service != null){
		   AppContextHelper.service.cancelNotifications();
		   AppContextHelper.service.showForegroundNotification();		
		}
	}
}
