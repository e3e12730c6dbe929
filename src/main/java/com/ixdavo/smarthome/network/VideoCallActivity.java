/*
 * A keypad dialer for video calls. onClick builds a number in dialBuffer from the digit, delete
 * and separator keys. The call key checks that number, formats it into calledNumber and sends a
 * SIP query through talk.request. The center key queries a fixed id instead and first posts a
 * message to CallStatusHandler. Both keys set searchMode (0 for call, 1 for center) and start
 * VideoCallTask polling every 200 ms.
 */
package com.ixdavo.smarthome.network;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.Timer;

public class VideoCallActivity extends Activity {

  SharedPreferences prefs = null;
  TextView numberDisplay = null;
  int searchMode = 0;
  int pollCount = 0;
  StringBuffer dialBuffer = new StringBuffer();
  public Timer pollTimer = null;
  Handler messageHandler = new CallStatusHandler(this);
  String calledNumber;

  /**
   * Does nothing when no timer is running, so startPolling and onDestroy can call it at any time.
   */
  void stopPolling() {
    if (pollTimer != null) {
      pollTimer.cancel();
      pollTimer = null;
    }
  }

  private void startPolling() {
    // Stopping first keeps a single VideoCallTask polling, and pollCount restarts at 0 for each
    // run.
    stopPolling();
    pollCount = 0;
    pollTimer = new Timer();
    pollTimer.schedule(new VideoCallTask(this), 200, 200);
  }

  /**
   * Dispatches on the view id. After the switch, every key except call shows the buffer, so the
   * status text set by the call key is not overwritten.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.del:
        if (dialBuffer.length() > 0) {
          dialBuffer.deleteCharAt(dialBuffer.length() - 1);
        }
        break;

      case R.id.n0:
        dialBuffer.append('0');
        break;

      case R.id.n1:
        dialBuffer.append('1');
        break;

      case R.id.n2:
        dialBuffer.append('2');
        break;

      case R.id.n3:
        dialBuffer.append('3');
        break;

      case R.id.n4:
        dialBuffer.append('4');
        break;

      case R.id.n5:
        dialBuffer.append('5');
        break;

      case R.id.n6:
        dialBuffer.append('6');
        break;

      case R.id.n7:
        dialBuffer.append('7');
        break;

      case R.id.n8:
        dialBuffer.append('8');
        break;

      case R.id.n9:
        dialBuffer.append('9');
        break;

      case R.id.build:
      case R.id.unit:
        // 分割号码
        int dashCount = 0;
        // split drops trailing empty strings, so "12-" gives one segment, while "" gives one empty
        // segment.
        String[] contentArray = dialBuffer.toString().split("-");
        // 获取分割线数目内容格式为1-1
        String str = dialBuffer.toString();
        for (int i = 0; i < str.length(); i++) {
          if (str.charAt(i) == '-') {
            dashCount++;
          }
        }

        // The build key adds the first '-' after 1–4 digits, and the unit key adds the second '-'
        // after 1–2 more digits: "12" becomes "12-", then "12-3" becomes "12-3-". Every other
        // key-and-state combination is ignored, so these keys add at most two dashes.
        if ((dashCount == 0) && (contentArray.length > 0) && (contentArray[0].length() > 0) && (contentArray[0].length() <= 4)) {
          // 如果第一次输入的是分割字符就执行输入，否则不做处理
          if (v.getId() == R.id.build)
            dialBuffer.append('-');
        } else if ((dashCount == 1) && (contentArray.length > 1) && (contentArray[1].length() > 0) && (contentArray[1].length() <= 2)) {
          if (v.getId() == R.id.unit)
            dialBuffer.append('-');
        }
        break;

      case R.id.call:

        // An empty buffer reaches the else branch's break, so nothing is sent and the display is
        // left unchanged.
        if (dialBuffer.length() > 0) {

          String number = dialBuffer.toString();
          //查找分隔符
          contentArray = null;
          if (number != null && number.length() > 0) {
            contentArray = number.split("-");
            // 有分隔符
            if ((contentArray.length == 2) || number.endsWith("-"))
              contentArray = null;
            else if (contentArray.length == 3) {
              if ((contentArray[0].length() > 4) || (contentArray[1].length() > 2) || (contentArray[2].length() > 4))
                contentArray = null;
            }
          }
          //如果能分析出来，并且符合情况
          if ((contentArray != null) && (contentArray.length > 0)) {
            switch (contentArray.length) {
              case 1:
                // 数字型号
                calledNumber = contentArray[0];
                break;

              case 3:
                // 格式化
                calledNumber = String.format("%d%02d%04d", Integer.parseInt(contentArray[0]),
                    Integer.parseInt(contentArray[1]), Integer.parseInt(contentArray[2]));
                break;

              default:
                // 分隔符不正确
                break;
            }
          } else {
            // This break leaves the switch, so no query is sent for rejected input.
            numberDisplay.setText(dialBuffer.toString() + " " + getString(R.string.input_error));
            break;
          }
          numberDisplay.setText(dialBuffer.toString() + " " + getString(R.string.searching));

        } else
          break;

        talk.queryResult.sip.url = null;
        talk.queryResult.d600.name = null;
        talk.queryResult.d600.ip = null;
        dxml xml = new dxml();
        xml.setText("/params/id", calledNumber);
        talk.request("/talk/sip/query", xml.toString());
        searchMode = 0;
        startPolling();
        break;

      case R.id.center:
        Message msg = new Message();
        msg.what = 3;
        msg.obj = 1;
        messageHandler.sendMessage(msg);
        talk.queryResult.sip.url = null;
        talk.queryResult.d600.name = null;
        talk.queryResult.d600.ip = null;
        calledNumber = "10001";
        xml = new dxml();
        xml.setText("/params/id", calledNumber);
        // Unlike the call key's query, this one also sets /params/proxy to 0.
        xml.setInt("/params/proxy", 0);
        talk.request("/talk/sip/query", xml.toString());
        searchMode = 1;
        startPolling();
        break;

      default:
        break;
    }
    //刷新号码显示
    if (v.getId() != R.id.call)
      numberDisplay.setText(dialBuffer.toString());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.network_video_call_layout);
    getActionBar().setTitle(R.string.video_call);
    numberDisplay = findViewById(R.id.video_call_no);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopPolling();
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
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // dialBuffer is a field, so the typed digits are shown again when the screen returns.
    numberDisplay.setText(dialBuffer.toString());
  }
}
