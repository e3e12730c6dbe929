/*
 * Stand-in for a host gap: under Robolectric 4.18.1 at SDK 35, LocalActivityManager.startActivity
 * (ControlActivity's pages) hands SdkSandboxActivityAuthority a null system context and fails. No
 * intent here is an SDK sandbox activity's, so this shadow answers false.
 */
package com.ixdavo.stubs;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false with both arguments ignored, where the platform method examines the intent
		// itself.
		return false;
	}
}
