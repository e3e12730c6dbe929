/*
 * Hosts three device pages (light, air and curtain) in a ViewPager, where each page is the window
 * of a child activity run by a LocalActivityManager. Tab labels with icon bars sit above the
 * pager. TabClickListener gets each tab's index, and MyOnPageChangeListener recolours the tabs
 * when the page changes. The child activities are created with this activity's saved state and
 * destroyed together with it.
 */
package com.ixdavo.smarthome.control;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.djh.channelvision.R;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class ControlActivity extends Activity {
	Context context = null;
	TextView lightTab;
	TextView airTab;
	TextView curtainTab;
	ImageView lightTabIcon;
	ImageView airTabIcon;
	ImageView curtainTabIcon;
	LocalActivityManager activityManager = null;
	ViewPager viewPager = null;

	TabHost tabHost = null;

	/**
	 * Starts the child activity under the given id and returns its window's decor view, which is
	 * used directly as a pager page.
	 */
	private View startActivityView(String id, Intent intent) {
		return activityManager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_main_layout);
		ActionBar actionBar = getActionBar();

		actionBar.setTitle(this.getResources().getString(
				R.string.smart_t));
		context = this;
		// dispatchCreate has to reach the manager before any child activity is started, which is
		// why it follows construction directly.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		lightTab = findViewById(R.id.text1);
		airTab = findViewById(R.id.text2);
		curtainTab = findViewById(R.id.text3);
		lightTabIcon = findViewById(R.id.img1);
		airTabIcon = findViewById(R.id.img2);
		curtainTabIcon = findViewById(R.id.img3);

		lightTab.setOnClickListener(new TabClickListener(this, 0));
		airTab.setOnClickListener(new TabClickListener(this, 1));
		curtainTab.setOnClickListener(new TabClickListener(this, 2));

		// Page 0 is shown first, so the light tab starts highlighted, the same way onPageSelected
		// colours it for position 0.
		lightTab.setTextColor(getResources().getColor(R.color.light_blue));
		lightTabIcon.setBackgroundColor(getResources()
				.getColor(R.color.light_blue));
		viewPager = findViewById(R.id.viewpage);
		ArrayList<View> views = new ArrayList<View>();

		// The order of adding sets the page indices: light 0, air 1, curtain 2. These are the same
		// indices given to the tab listeners and used by the page listener.
		views.add(startActivityView("light", new Intent(context,
				com.ixdavo.smarthome.control.ControlLightActivity.class)));
		views.add(startActivityView("air", new Intent(context,
				com.ixdavo.smarthome.control.ControlAirActivity.class)));
		views.add(startActivityView("curtain", new Intent(context,
				com.ixdavo.smarthome.control.ControlCurtainActivity.class)));

		viewPager.setAdapter(new MyPagerAdapter(this, views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child activities are destroyed together with this one; isFinishing tells them whether it
		// is going away for good.
		activityManager.dispatchDestroy(isFinishing());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rlt = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			rlt = true;
			break;

		default:
			rlt = super.onOptionsItemSelected(item);
			break;
		}

		return rlt;
	}
}
