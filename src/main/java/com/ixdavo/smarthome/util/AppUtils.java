/*
 * Static helpers that read the app's own package version and check a dotted IPv4 address string.
 */
package com.ixdavo.smarthome.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {
	
	public static String getVersionName(Context context) {
		String versionName = "";
		int versionCode = 0;

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
			// Joins code and name with two spaces, so code 12 and name 1.3 give "12  1.3". If the
			// package lookup fails, the result stays empty.
			versionName = versionCode + "  " + versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	public static boolean isValidIpAddress(String value) {
		boolean result = false;
		
		if (null != value && value.length() > 0) {
			// Dashes are treated like dots, so "10-0-0-1" also passes. A minus sign becomes an
			// extra separator and fails the count of four.
			String[] values = value.replace(".", "-").split("-");
			if (4 == values.length) {
				int[] val = new int[4];
				try {
					for (int i = 0; i < 4; ++i) {
						val[i] = Integer.parseInt(values[i]);
					}
				} catch (Exception e) {
					return result;
				}

				if (val[0] > 0 && val[0] <= 255 && val[3] > 0 && val[3] <= 255) {
					for (int i = 0; i < 4; ++i) {
						if (val[i] < 0 || val[i] > 255) {
							return result;
						}
					}
					result = true;
				}
			}
		}

		return result;
	}
}
