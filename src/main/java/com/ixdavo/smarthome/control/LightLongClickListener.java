/*
 * Long-pressing a light opens an InputDialog prefilled with its current label, and the entered
 * text goes to LightNameCallback.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.smarthome.util.InputDialog;

final class LightLongClickListener implements View.OnLongClickListener {

  final ControlLightActivity activity;

  LightLongClickListener(ControlLightActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View v) {

    // The callback receives only the text, so the pressed view and its label are stored on the
    // activity for it; returning true consumes the press so the toggle click does not also fire.
    activity.lastTouchedView = v;
    String idStr = (String) v.getTag();
    String index = idStr.substring(idStr.length() - 1, idStr.length());
    int id = Integer.parseInt(index);

    activity.selectedLabel = activity.lightLabels[id];

    // 添加弹出框
    new InputDialog(new LightNameCallback(activity), activity,
        activity.selectedLabel.getText().toString()).show();
    return true;
  }
}
