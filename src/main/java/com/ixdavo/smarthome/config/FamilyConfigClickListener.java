/*
 * Save handler for the family page: it reads the building, unit, floor and family fields, and
 * saves and applies them only when none of them is blank.
 */
package com.ixdavo.smarthome.config;

import android.view.View;
import android.widget.Toast;

import com.djh.channelvision.R;

final class FamilyConfigClickListener implements View.OnClickListener {
	private final FamilyConfigFragment fragment;

	FamilyConfigClickListener(FamilyConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String u = fragment.buildingEdit.getText().toString().trim();
		String s = fragment.unitEdit.getText().toString().trim();
		String r = fragment.floorEdit.getText().toString().trim();
		String d = fragment.familyEdit.getText().toString().trim();
		// Each value is trimmed first, so a field holding only spaces counts as empty; nothing is
		// saved and a toast is shown instead.
		if (0 < u.length() && 0 < s.length() && 0 < r.length() && 0 < d.length()) {
			FamilyConfigFragment.saveValues(fragment);
			com.ixdavo.v700.talk.setConfig(fragment.appContext);
		} else
			Toast.makeText(fragment.appContext, R.string.talk_config_null_error,
					Toast.LENGTH_SHORT).show();
	}
}
