/*
 * Shows an eight-light panel for one zone at a time, chosen from a spinner of configured zones.
 * onCreate binds the icons, backgrounds and labels and gives every icon LightClickListener and
 * LightLongClickListener. It then fills the spinner; LightSpinnerListener sets selectedZone and
 * repaints, and LightStateReceiver repaints on each device-state broadcast. The listeners share
 * the package fields: selectedZone picks the zone in smart.data, and lastTouchedView plus
 * selectedLabel pass a long-pressed light to LightNameCallback. Light names persist in the
 * "string" preferences under the icon tag plus "_room" plus the zone number.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.djh.channelvision.R;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;

public class ControlLightActivity extends Activity {

  private View.OnLongClickListener longClickListener;
  private View.OnClickListener clickListener;

  /* package */ ImageView[] lightIcons = new ImageView[8];
  /* package */ TextView[] lightLabels = new TextView[8];
  /* package */ RelativeLayout[] lightBackgrounds = new RelativeLayout[8];

  /* package */ int selectedZone = 0;
  /* package */ View lastTouchedView = null;
  /* package */ TextView selectedLabel = null;

  private LightStateReceiver lightReceiver = null;

  /* package */ SharedPreferences prefs;
  /* package */ SharedPreferences.Editor prefsEditor;

  /**
   * Adds one spinner entry per configured zone, named from smart_conf.zoneName by the zone's type.
   * When smart.conf.index is 0 it only shows a toast and leaves the spinner empty.
   */
  private void setupRoomSpinner() {
    Spinner spinner = findViewById(R.id.lamp_spinner);
    ArrayAdapter<String> rooms = new ArrayAdapter<>(this, R.layout.control_rooms_title);
    int zoneNumber;
    if (smart.conf.index != 0) {
      for (int i = 0; i < smart.conf.index; i++) {
        // Entry i is labelled i+1, so spinner position 0 is zone 0; LightSpinnerListener relies on
        // this when it uses the item id as the zone index.
        zoneNumber = i + 1;
        rooms.add(smart_conf.zoneName[smart.conf.zone[i].type] + zoneNumber);
      }
    } else {
      Toast.makeText(this, getString(R.string.room_alert_info), Toast.LENGTH_SHORT).show();

    }
    spinner.setAdapter(rooms);
    spinner.setOnItemSelectedListener(new LightSpinnerListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.control_light_layout);
    clickListener = new LightClickListener(this);
    longClickListener = new LightLongClickListener(this);

    prefs = getSharedPreferences("string", MODE_PRIVATE);
    prefsEditor = prefs.edit();
    for (int i = 0; i < lightIcons.length; i++) {
      lightIcons[i] = null;
    }
    // Each icon's tag must end in its index digit 0–7, because the click listeners read the last
    // character of the tag as the light number.
    lightIcons[0] = findViewById(R.id.light0);
    lightIcons[1] = findViewById(R.id.light1);
    lightIcons[2] = findViewById(R.id.light2);
    lightIcons[3] = findViewById(R.id.light3);
    lightIcons[4] = findViewById(R.id.light4);
    lightIcons[5] = findViewById(R.id.light5);
    lightIcons[6] = findViewById(R.id.light6);
    lightIcons[7] = findViewById(R.id.light7);

    lightBackgrounds[0] = findViewById(R.id.light_bg0);
    lightBackgrounds[1] = findViewById(R.id.light_bg1);
    lightBackgrounds[2] = findViewById(R.id.light_bg2);
    lightBackgrounds[3] = findViewById(R.id.light_bg3);
    lightBackgrounds[4] = findViewById(R.id.light_bg4);
    lightBackgrounds[5] = findViewById(R.id.light_bg5);
    lightBackgrounds[6] = findViewById(R.id.light_bg6);
    lightBackgrounds[7] = findViewById(R.id.light_bg7);

    lightLabels[0] = findViewById(R.id.light_text0);
    lightLabels[1] = findViewById(R.id.light_text1);
    lightLabels[2] = findViewById(R.id.light_text2);
    lightLabels[3] = findViewById(R.id.light_text3);
    lightLabels[4] = findViewById(R.id.light_text4);
    lightLabels[5] = findViewById(R.id.light_text5);
    lightLabels[6] = findViewById(R.id.light_text6);
    lightLabels[7] = findViewById(R.id.light_text7);

    // 设置监听
    for (int i = 0; i < 8; i++) {
      lightIcons[i].setOnClickListener(clickListener);
      lightIcons[i].setOnLongClickListener(longClickListener);
      // Key is tag + "_room" + zone; selectedZone is still 0 here, so zone 0's saved names show,
      // or the light string plus 1..8 where none is saved.
      lightLabels[i].setText(prefs.getString(lightIcons[i].getTag() + "_room" + Integer.toString(selectedZone), getString(R.string.light) + (i + 1)));
    }
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    LinearLayout ll = findViewById(R.id.lamp_ll);
    // Makes the panel square, with both width and height set to the screen width in pixels.
    ll.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels));
    setupRoomSpinner();
    lightReceiver = new LightStateReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ixdavo.smarthome.UpdateDevicesState");
    // Registered here and unregistered in onDestroy; keep the two paired, since unregistering a
    // receiver that was never registered throws IllegalArgumentException.
    registerReceiver(lightReceiver, filter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unregisterReceiver(lightReceiver);
  }
}
