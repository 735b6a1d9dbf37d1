/*
 * Parses a long, treating null or blank text as zero.
 */
package com.norsato.platform.spec.utils;

public class RequestUtil {
	public static long toSafeDigit(String digit) {
		if (digit == null || digit.trim().equals(""))
			return 0;
		return Long.parseLong(digit);
	}
}
