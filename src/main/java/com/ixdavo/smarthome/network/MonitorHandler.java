/*
 * Shows the monitor search status for the codes posted to it: 0 shows search_failed, 1 shows
 * searching, 2 clears the text, and any other code is ignored.
 */
package com.ixdavo.smarthome.network;

import android.os.Handler;
import android.os.Message;

import com.djh.channelvision.R;

final class MonitorHandler extends Handler {

  final MonitorActivity activity;

  MonitorHandler(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.searchMessage.setText(R.string.search_failed);
        break;

      case 1:
        activity.searchMessage.setText(R.string.searching);
        break;

      case 2:
        activity.searchMessage.setText("");
        break;

      default:
        break;
    }
  }

}
