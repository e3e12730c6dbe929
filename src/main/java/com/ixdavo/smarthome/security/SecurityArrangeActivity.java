/*
 * Shows the four defence modes as buttons. The mode in security.defence is highlighted and its
 * name appears in the status text. Views, the listener and the parallel lists are rebuilt on every
 * onResume before refreshDefence runs. A receiver registered in onCreate lives until onDestroy.
 */
package com.ixdavo.smarthome.security;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.v700.security;

import java.util.ArrayList;

public class SecurityArrangeActivity extends Activity {
	private Button withdrawButton = null;
	private Button atHomeButton = null;
	private Button outButton = null;
	private Button sleepButton = null;
	private TextView statusText = null;
	/**
	 * The index of the button that currently has its focus drawable. It starts at 0, the withdraw
	 * button, and persists across resumes.
	 */
	private int currentIndex = 0;
	private ArrangeButtonListener clickListener = null;
	private ArrangeStateReceiver stateReceiver = null;
	private int itemCount = 4;
	private ArrayList<Button> buttons = null;
	private ArrayList<Integer> focusDrawables = null;
	private ArrayList<Integer> indicatorDrawables = null;
	/**
	 * Field initialisers run in order, so statusTexts gets length 4 because itemCount is declared
	 * above it.
	 */
	private String[] statusTexts = new String[itemCount];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_arrange_layout);
		// getActionBar returns null under a theme without an action bar, so this line needs one.
		getActionBar().setTitle(
				getResources().getString(R.string.security_t));
		stateReceiver = new ArrangeStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixdavo.smarthome.UpdateSecurityState");
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean handled;
		// android.R.id.home is the action bar's home item, and selecting it closes this screen.
		if (menuItem.getItemId() == android.R.id.home) {
			this.finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(menuItem);
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Everything below runs on each resume, so a fresh listener and fresh lists replace the
		// earlier ones every time.
		withdrawButton = findViewById(R.id.security_withdraw);
		atHomeButton = findViewById(R.id.security_at_home);
		outButton = findViewById(R.id.security_out);
		sleepButton = findViewById(R.id.security_sleep);
		statusText = findViewById(R.id.security_t);
		clickListener = new ArrangeButtonListener(this);
		withdrawButton.setOnClickListener(clickListener);
		atHomeButton.setOnClickListener(clickListener);
		outButton.setOnClickListener(clickListener);
		sleepButton.setOnClickListener(clickListener);
		buttons = new ArrayList<>(itemCount);
		// All three lists and statusTexts use the order withdraw, out, at home, sleep. A defence
		// value picks the same index in each, even though the buttons were looked up in a
		// different order.
		buttons.add(withdrawButton);
		buttons.add(outButton);
		buttons.add(atHomeButton);
		buttons.add(sleepButton);
		focusDrawables = new ArrayList<>(itemCount);
		indicatorDrawables = new ArrayList<>(itemCount);
		focusDrawables.add(R.drawable.security_withdraw_focus);
		focusDrawables.add(R.drawable.security_out_focus);
		focusDrawables.add(R.drawable.security_at_home_focus);
		focusDrawables.add(R.drawable.security_sleep_focus);
		indicatorDrawables.add(R.drawable.bg_security_withdraw_indicator);
		indicatorDrawables.add(R.drawable.bg_security_out_indicator);
		indicatorDrawables.add(R.drawable.bg_security_at_home_indicator);
		indicatorDrawables.add(R.drawable.bg_security_sleep_indicator);
		statusTexts[0] = getString(R.string.security_withdraw);
		statusTexts[1] = getString(R.string.security_out);
		statusTexts[2] = getString(R.string.security_at_home);
		statusTexts[3] = getString(R.string.security_sleep);
		refreshDefence();
	}

	// Resets the previous mode's button and highlights the current defence mode
	final void refreshDefence() {
		// defence is used directly as an index, so it must be 0 to 3.
		int defence = security.defence;
		// For example, with currentIndex 1 and defence 2, the out button gets its indicator back
		// and the at-home button gets its focus drawable. The text then shows the at-home string,
		// and currentIndex becomes 2. If the value has not changed, the same button ends up
		// focused.
		buttons.get(currentIndex).setBackgroundResource(indicatorDrawables.get(currentIndex));
		buttons.get(defence).setBackgroundResource(focusDrawables.get(defence));
		statusText.setText(statusTexts[defence]);
		currentIndex = security.defence;
	}
}
