package com.zalneno.viewinmalayalam;

import java.io.File;

import android.os.Build;

/**
 * Tells whether the device this runs on shows the usual signs of being rooted.
 */
public class RootUtil {

	public static boolean isDeviceRooted() {
		return checkBuildTags() || checkSuBinary();
	}

	// A build signed with test keys is a custom or rooted ROM.
	private static boolean checkBuildTags() {
		String buildTags = Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	private static boolean checkSuBinary() {
		String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
				"/data/local/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
