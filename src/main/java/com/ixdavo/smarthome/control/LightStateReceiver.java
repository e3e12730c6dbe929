/*
 * Repaints the eight lights of the currently selected zone each time the device-state broadcast
 * arrives, with the same icon, background and label rules as LightSpinnerListener.
 */
package com.ixdavo.smarthome.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.djh.channelvision.R;
import com.ixdavo.v700.smart;

final class LightStateReceiver extends BroadcastReceiver {

    final ControlLightActivity activity;

    LightStateReceiver(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // The filter registers only this action, and any other action is ignored.
        if (action.equals("com.ixdavo.smarthome.UpdateDevicesState")) {
            for (int i = 0; i < 8; i++) {
                if (smart.data.zone[activity.selectedZone].light.onoff[i] == 1) {
                    activity.lightIcons[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.light_on));
                    activity.lightBackgrounds[i].setBackgroundColor(activity.getResources().getColor(R.color.white));
                } else {
                    activity.lightIcons[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.light_off));
                    activity.lightBackgrounds[i].setBackgroundColor(activity.getResources().getColor(R.color.control_bg));
                }
                // Labels come from preferences keyed by zone, so each zone keeps separate names. A
                // light with no saved name shows the light string plus its 1-based number, so
                // index 3 shows the string followed by 4.
                activity.lightLabels[i].setText(activity.prefs.getString(activity.lightIcons[i].getTag() + "_room" + Integer.toString(activity.selectedZone), activity.getString(R.string.light) + (i + 1)));
            }
        }
    }
}
