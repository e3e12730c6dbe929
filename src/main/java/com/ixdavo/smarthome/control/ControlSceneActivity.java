/*
 * Shows five scene buttons and highlights the one whose index equals smart.data.scene. Each
 * button's click goes to SceneClickListener. SceneStateReceiver listens for the device-state
 * broadcast from onCreate until onDestroy. onResume calls smart.refreshDeviceState(0) and repaints
 * the highlight when a scene index is set.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.v700.smart;

public class ControlSceneActivity extends Activity {

  private View.OnClickListener sceneClickListener;

  private View[] sceneViews = new View[5];
  private TextView[] sceneLabels = new TextView[5];

  private SceneStateReceiver sceneReceiver = null;

  /**
   * Count of scene slots walked by both loops; it must not exceed the length of sceneViews and
   * sceneLabels, which is 5.
   */
  private int sceneCount = 5;


  /**
   * The view whose index equals smart.data.scene gets the checked background and white text, and
   * every other view gets the plain background and black text. A value outside 0–4 leaves all five
   * unchecked.
   */
  final void refreshSceneState() {
    for (int i = 0; i < sceneCount; i++) {
      if (smart.data.scene == i) {
        sceneViews[i].setBackgroundResource(R.drawable.scene_bg_check);
        sceneLabels[i].setTextColor(getResources().getColor(R.color.white));
      } else {
        sceneViews[i].setBackgroundResource(R.drawable.scene_bg);
        sceneLabels[i].setTextColor(getResources().getColor(R.color.black));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.control_scene_layout);

    sceneClickListener = new SceneClickListener(this);

    sceneViews[0] = findViewById(R.id.scene0);
    sceneViews[1] = findViewById(R.id.scene1);
    sceneViews[2] = findViewById(R.id.scene2);
    sceneViews[3] = findViewById(R.id.scene3);
    sceneViews[4] = findViewById(R.id.scene4);
    sceneLabels[0] = findViewById(R.id.scene_t0);
    sceneLabels[1] = findViewById(R.id.scene_t1);
    sceneLabels[2] = findViewById(R.id.scene_t2);
    sceneLabels[3] = findViewById(R.id.scene_t3);
    sceneLabels[4] = findViewById(R.id.scene_t4);
    for (int i = 0; i < sceneCount; i++) {
      sceneViews[i].setOnClickListener(sceneClickListener);
    }
    sceneReceiver = new SceneStateReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ixdavo.smarthome.UpdateDevicesState");
    registerReceiver(sceneReceiver, filter);
    getActionBar().setTitle(getResources().getString(R.string.scene_t));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(sceneReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // app icon in action bar clicked; goto parent activity.
      this.finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    smart.refreshDeviceState(0);
    // A negative scene index skips the repaint, so the views keep whatever state they had.
    if (smart.data.scene >= 0) {
      refreshSceneState();
    }
  }
}
