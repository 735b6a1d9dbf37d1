package com.norsato.platform.tms.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's thread helper (outside code that cannot be had): keeps named values
 * for the current thread.
 */
public class ThreadUtil {

	private static final ThreadLocal<Map<String, Object>> attributes = new ThreadLocal<Map<String, Object>>() {
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	public static void setAttribute(String name, Object value) {
		attributes.get().put(name, value);
	}
}
