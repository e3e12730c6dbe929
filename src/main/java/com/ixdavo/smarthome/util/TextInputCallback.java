/*
 * Has a single method, so a lambda can implement it.
 */
package com.ixdavo.smarthome.util;

/**
 * Receives the text confirmed in an InputDialog.
 */
public interface TextInputCallback {
	void onTextEntered(String input);
}
