/*
 * Checks for root by probing a fixed list of su locations.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import java.io.File;

public class DeviceInfo {
	/** Where a su binary lies on a rooted device. */
	public static String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
			"/data/local/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su" };

	/**
	 * Whether the device is rooted: a su binary exists in one of the usual places.
	 */
	public static boolean deviceBeRoot() {
		// Stops at the first path that exists; only the listed paths are checked.
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
