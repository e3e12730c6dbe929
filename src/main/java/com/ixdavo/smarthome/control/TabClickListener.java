/*
 * Each instance carries one fixed page index, so every tab label gets its own listener over the
 * shared ControlActivity.viewPager.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

/**
 * Turns the pager to the page of the tapped tab label.
 */
final class TabClickListener implements View.OnClickListener {
	final ControlActivity activity;
	private final int page;

	TabClickListener(ControlActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(page);
	}
}
