/*
 * Left-arrow handler for the monitor screen. It lowers unitNo when the unit radio button is
 * checked and flatNo otherwise, never below 1, and shows the new value after the unit or flat
 * string.
 */
package com.ixdavo.smarthome.network;

import android.view.View;
import android.widget.RadioButton;

import com.djh.channelvision.R;

final class ArrowClickListener implements View.OnClickListener {

  final MonitorActivity activity;

  ArrowClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    RadioButton check = activity.findViewById(R.id.unit_check);
    if (check.isChecked()) {
      if (activity.unitNo > 1) {
        activity.unitNo--;
        activity.monitorIdText.setText(activity.getString(R.string.unit) + activity.unitNo);
      }

    } else {
      if (activity.flatNo > 1) {
        activity.flatNo--;
        activity.monitorIdText.setText(activity.getString(R.string.flat) + activity.flatNo);
      }

    }
  }
}
