/*
 * Toggles one light in the selected zone. The last character of the clicked view's tag gives the
 * light index, for example "…5" gives 5. smart.lightControl is sent 0 when smart.data shows that
 * light as 1, and 1 otherwise.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.v700.smart;

final class LightClickListener implements View.OnClickListener {

    final ControlLightActivity activity;

    LightClickListener(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String idStr = (String) v.getTag();
        String index = idStr.substring(idStr.length() - 1, idStr.length());
        int id = Integer.parseInt(index);
        if (smart.data.zone[activity.selectedZone].light.onoff[id] == 1) {
            smart.lightControl(activity.selectedZone, id, 0);
        } else {
            smart.lightControl(activity.selectedZone, id, 1);
        }
    }
}
