/*
 * Runs a scene. The last character of the tag gives the scene number. The highlight is repainted
 * from the current smart.data.scene, and then smart.sceneControl is sent that number.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.v700.smart;

final class SceneClickListener implements View.OnClickListener {

  final ControlSceneActivity activity;

  SceneClickListener(ControlSceneActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    String id = (String) v.getTag();
    id = id.substring(id.length() - 1, id.length());
    int cmd = Integer.parseInt(id);
    activity.refreshSceneState();
    smart.sceneControl(cmd);
  }
}
