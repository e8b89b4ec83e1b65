/*
 * Makes a new SimpleDateFormat on each call, using the default time zone and the US locale so that
 * digits don't change with the device language; since no formatter is shared, there is no
 * thread-safety problem.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemTime {
	/**
	 * The current time in the given pattern, e.g. "yyyyMMddhhmmss".
	 */
	public static String getSpecialFormatTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
