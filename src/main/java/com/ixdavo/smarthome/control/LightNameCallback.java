/*
 * Applies a name typed in the rename dialog to the long-pressed label and commits it under tag +
 * "_room" + the current zone, the key the light screens read back.
 */
package com.ixdavo.smarthome.control;

import com.ixdavo.smarthome.util.TextInputCallback;

final class LightNameCallback implements TextInputCallback {

    final ControlLightActivity activity;

    LightNameCallback(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextEntered(String input) {
        activity.selectedLabel.setText(input);
        activity.prefsEditor.putString(activity.lastTouchedView.getTag() + "_room" + Integer.toString(activity.selectedZone), input);
        activity.prefsEditor.commit();
    }
}
