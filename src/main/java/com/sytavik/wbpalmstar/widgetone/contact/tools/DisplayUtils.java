/*
 * Converts a density-independent length to pixels by multiplying by the display scale and rounding
 * half up: 3 dip at scale 1.5 gives 4.5 + 0.5 = 5.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

public class DisplayUtils {

	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}
}
