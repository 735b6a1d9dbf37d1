package com.norsato.platform.tms.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's date helper (outside code that cannot be had): formats and parses
 * dates with the given pattern.
 */
public class DateUtil {

	public static String dateToString(String pattern, Date date) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static String currenDateToString(String pattern) {
		return dateToString(pattern, new Date());
	}

	public static Date formatDate(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		}
		catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
