/*
 * Hashes text with MD5 into a fixed 32-character hex string.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.encryption;

import java.security.MessageDigest;

public class MD5Encryption {
	/**
	 * The MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits (letters and digits
	 * only, so it can name a file).
	 */
	public static String getMD5Code(String text) {
		try {
			// String.valueOf turns a null text into "null", so null is hashed instead of failing.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each byte gives exactly two
				// digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
