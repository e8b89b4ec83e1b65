package com.easemob.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Easemob chat SDK 2.x network helper (the SDK is not served): the device's
 * real connectivity check.
 */
public class NetUtils {

	/** True when the device has an active network that is available. */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
