/*
 * Each run asks reader.camera to focus with no callback and posts itself again on
 * reader.focusHandler; once camera is null it stops rescheduling.
 */
package com.ixdavo.smarthome.config;

/**
 * Focuses the camera every 3 s while it is open.
 */
final class AutoFocusRunnable implements Runnable {
	private final SysQR2DReader reader;

	AutoFocusRunnable(SysQR2DReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		if (null != reader.camera) {
			reader.camera.autoFocus(null);
			reader.focusHandler.postDelayed(this, 3000);
		}
	}
}
