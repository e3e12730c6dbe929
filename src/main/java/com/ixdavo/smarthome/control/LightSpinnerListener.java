/*
 * Switches the light panel to the zone picked in the spinner and repaints all eight lights and
 * labels from smart.data for that zone.
 */
package com.ixdavo.smarthome.control;

import android.view.View;
import android.widget.AdapterView;

import com.djh.channelvision.R;
import com.ixdavo.v700.smart;

final class LightSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ControlLightActivity activity;

    LightSpinnerListener(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // ArrayAdapter uses the position as the item id, so picking the second entry sets
        // selectedZone to 1.
        activity.selectedZone = (int) id;
        smart.refreshDeviceState(activity.selectedZone);

        // A value of 1 shows the lit icon on white, and any other value shows the unlit icon on
        // control_bg. Labels are reloaded as well, because saved names are kept per zone.
        for (int i = 0; i < 8; i++) {
            if (smart.data.zone[activity.selectedZone].light.onoff[i] == 1) {
                activity.lightIcons[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.light_on));
                activity.lightBackgrounds[i].setBackgroundColor(activity.getResources().getColor(R.color.white));
            } else {
                activity.lightIcons[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.light_off));
                activity.lightBackgrounds[i].setBackgroundColor(activity.getResources().getColor(R.color.control_bg));
            }
            activity.lightLabels[i].setText(activity.prefs.getString(activity.lightIcons[i].getTag() + "_room" + Integer.toString(activity.selectedZone), activity.getString(R.string.light) + (i + 1)));

        }
    }
}
