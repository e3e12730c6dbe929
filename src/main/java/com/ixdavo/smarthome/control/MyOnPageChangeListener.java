/*
 * Keeps ControlActivity's tab row in step with the pager. When a page is selected, every tab label
 * turns black and every icon bar transparent, and then the tab at the selected position turns
 * light blue. The scroll callbacks do nothing.
 */
package com.ixdavo.smarthome.control;

import android.support.v4.view.ViewPager;

import com.djh.channelvision.R;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	final ControlActivity activity;

	public MyOnPageChangeListener(ControlActivity controlActivity) {
		this.activity = controlActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// reset every tab, then highlight the selected one
		activity.lightTab.setTextColor(activity.getResources().getColor(R.color.black));
		activity.airTab.setTextColor(activity.getResources().getColor(R.color.black));
		activity.curtainTab.setTextColor(activity.getResources().getColor(R.color.black));
		activity.lightTabIcon.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		activity.airTabIcon.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		activity.curtainTabIcon.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		// Positions 0, 1 and 2 are the light, air and curtain pages, in the order ControlActivity
		// adds them; any other position leaves every tab unhighlighted.
		switch (position) {
		case 0:
			activity.lightTabIcon.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
			activity.lightTab.setTextColor(activity.getResources().getColor(R.color.light_blue));
			break;
		case 1:
			activity.airTabIcon.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
			activity.airTab.setTextColor(activity.getResources().getColor(R.color.light_blue));
			break;

		case 2:
			activity.curtainTabIcon.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
			activity.curtainTab.setTextColor(activity.getResources().getColor(R.color.light_blue));
			break;
		}
	}

}
