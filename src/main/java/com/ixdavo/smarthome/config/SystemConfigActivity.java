/*
 * Settings screen whose right-hand pane shows one of four config fragments: family, SIP, other or
 * state query. onClick swaps the pane through a fragment transaction, and onCreate performs a
 * click on the family radio button at start. qrIntent, which points at SysQR2DReader, is set up
 * next to the QR button's listener.
 */
package com.ixdavo.smarthome.config;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.djh.channelvision.R;

@SuppressLint("InlinedApi")
public class SystemConfigActivity extends FragmentActivity {
	Intent qrIntent;
	View qrButton;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * The four fragments are made once along with the activity, so switching pages reuses the same
	 * instances instead of creating new ones.
	 */
	Fragment familyFragment = new FamilyConfigFragment();
	Fragment sipFragment = new SipConfigFragment();
	Fragment otherFragment = new OtherConfigFragment();
	Fragment stateFragment = new StateQueryFragment();

	public void onClick(View v) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// An id that matches no case still leads to committing an empty transaction.
		switch (v.getId()) {
		case R.id.config_family:
			fragmentTransaction.replace(R.id.rightView, familyFragment);
			break;
		case R.id.config_sip:
			fragmentTransaction.replace(R.id.rightView, sipFragment);
			break;
		case R.id.config_other:
			fragmentTransaction.replace(R.id.rightView, otherFragment);
			break;
		case R.id.config_state:
			fragmentTransaction.replace(R.id.rightView, stateFragment);
			break;
		}

		fragmentTransaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_config_activity_layout);
		RadioButton rb = findViewById(R.id.config_family);
		// performClick checks the family button and runs its click handling before the rest of the
		// setup.
		rb.performClick();

		qrIntent = new Intent(this, SysQR2DReader.class);
		qrButton = findViewById(R.id.config_QR);
		qrButton.setOnClickListener(new QrClickListener(this));
		ActionBar actionBar = this.getActionBar();

		actionBar.setTitle(this.getResources().getString(
				R.string.systemconfigactivity_title));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home action finishes the activity and reports the item as handled; every other item
		// goes to the default handling.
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
