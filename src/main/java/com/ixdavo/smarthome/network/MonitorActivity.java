/*
 * Lets the user choose a unit station or a flat number and search for it to monitor. The arrows,
 * the mode radio group and the start button get their own listeners, which work on the package
 * fields; ArrowClickListener lowers unitNo or flatNo. startSearch builds a SIP id and a device
 * name from the saved talk.* preferences, sends both queries through talk.request and polls with
 * MonitorCallTask on a Timer. MonitorHandler shows status text for codes posted to it. onStart and
 * onResume clear the status, and onStop and onDestroy cancel the polling.
 */
package com.ixdavo.smarthome.network;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.Timer;

public class MonitorActivity extends Activity {

  TextView monitorIdText;
  ImageView monitorImage;

  /**
   * Set to 0 while idle and to 1 by startSearch; onStart and onResume put it back to 0.
   */
  public int searchState = 0;
  int unitNo = 1;
  int flatNo = 1;
  int checkedModeId = 0;

  private RadioGroup modeGroup = null;
  private Button startButton = null;
  TextView searchMessage = null;

  private ImageView leftArrow;
  private ImageView rightArrow;

  Timer searchTimer = null;
  /**
   * A Handler built in a field initializer binds to the thread that creates the activity, the main
   * thread, so its handleMessage may update views.
   */
  Handler messageHandler = new MonitorHandler(this);

  final void stopSearch() {
    if (searchTimer != null) {
      searchTimer.cancel();
      searchTimer = null;
    }
  }

  // type 1 queries a unit station, type 2 a flat
  static void startSearch(MonitorActivity activity, int number, int type) {
    activity.searchMessage.setText(R.string.searching);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    String deviceName;
    String sipId;
    switch (type) {
      // The unit-station id is the building number unpadded, the unit as two digits, "99", then
      // the number as two digits. Building 1, unit 2 and number 3 give "1029903". Integer.parseInt
      // throws NumberFormatException if a stored preference is not numeric.
      case 1:
        sipId = String.valueOf(Integer.parseInt(prefs.getString("talk.building", activity.getString(R.string.default_loudonghao))))
            + String.format("%02d", Integer.parseInt(prefs.getString("talk.unit", activity.getString(R.string.default_danyuanhao))))
            + "99"
            + String.format("%02d", number);
        // The name is "M", the building as four digits, the unit as two, number − 1, then "0000";
        // the same input gives "M00010220000".
        deviceName = "M"
            + String.format("%04d", Integer.parseInt(prefs.getString("talk.building", activity.getString(R.string.default_loudonghao))))
            + String.format("%02d", Integer.parseInt(prefs.getString("talk.unit", activity.getString(R.string.default_danyuanhao))))
            + Integer.toString(number - 1) + "0000";
        break;

      case 2:
        // The flat id is the number, the building as three digits, then the unit, floor and family
        // as two digits each. Number 1 with building 1, unit 2, floor 3 and family 4 gives
        // "1001020304".
        sipId = Integer.toString(number)
            + String.format("%03d", Integer.parseInt(prefs.getString("talk.building", activity.getString(R.string.default_loudonghao))))
            + String.format("%02d", Integer.parseInt(prefs.getString("talk.unit", activity.getString(R.string.default_danyuanhao))))
            + String.format("%02d", Integer.parseInt(prefs.getString("talk.floor", activity.getString(R.string.default_louchenghao))))
            + String.format("%02d", Integer.parseInt(prefs.getString("talk.family", activity.getString(R.string.default_fangjianhao))));
        // Same layout as the unit-station name but with a "B" prefix; number 1 with building 1 and
        // unit 2 gives "B00010200000".
        deviceName = "B"
            + String.format("%04d", Integer.parseInt(prefs.getString("talk.building", activity.getString(R.string.default_loudonghao))))
            + String.format("%02d", Integer.parseInt(prefs.getString("talk.unit", activity.getString(R.string.default_danyuanhao))))
            + Integer.toString(number - 1) + "0000";
        break;

      default:
        deviceName = null;
        sipId = null;
        break;
    }
    // Cleared before the new queries, so no values from an earlier query remain.
    talk.queryResult.sip.url = null;
    talk.queryResult.d600.name = null;
    talk.queryResult.d600.ip = null;
    dxml idXml = new dxml();
    dxml nameXml = new dxml();
    idXml.setText("/params/id", sipId);
    talk.request("/talk/sip/query", idXml.toString());
    nameXml.setText("/params/name", deviceName);
    talk.request("/talk/device/query", nameXml.toString());
    // Cancels any previous timer first, so only one MonitorCallTask polls at a time.
    activity.stopSearch();
    activity.searchState = 1;
    activity.searchTimer = new Timer();
    // The first poll runs after 200 ms, and polls then repeat every 200 ms until the timer is
    // cancelled.
    activity.searchTimer.schedule(new MonitorCallTask(activity), 200L, 200L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.network_monitor_layout);

    monitorIdText = findViewById(R.id.monitor_id);
    leftArrow = findViewById(R.id.monitor_left);
    leftArrow.setOnClickListener(new ArrowClickListener(this));
    monitorImage = findViewById(R.id.monitor_image_id);
    rightArrow = findViewById(R.id.monitor_right);
    rightArrow.setOnClickListener(new UnitFlatClickListener(this));
    modeGroup = findViewById(R.id.radioGroup1);
    modeGroup.setOnCheckedChangeListener(new ModeChangeListener(this));
    startButton = findViewById(R.id.start_monitor);
    startButton.setOnClickListener(new SendClickListener(this));
    searchMessage = findViewById(R.id.monitor_search_msg);

    RadioButton unitRadio = findViewById(R.id.unit_check);
    unitRadio.setChecked(true);

    getActionBar().setTitle(R.string.monitor_t);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopSearch();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    searchMessage.setText("");
    searchState = 0;
  }

  @Override
  public void onStart() {
    super.onStart();
    searchMessage.setText("");
    searchState = 0;
  }

  @Override
  public void onStop() {
    super.onStop();
    stopSearch();
  }
}
