/*
 * Keeps the request parameters, Pos and Store for the current thread, so code that runs later on
 * the same thread can read them without passing them along.
 */
package com.norsato.platform.spec.utils;

import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;

import java.util.Map;

public class ParameterThreadLocal {

	private static final ThreadLocal<Map<String, String>> parametersLocal = new ThreadLocal<Map<String, String>>();
	
	private static final ThreadLocal<Pos> posLocal = new ThreadLocal<Pos>();
	
	private static final ThreadLocal<Store> storeLocal = new ThreadLocal<Store>();

	public static void setParameters(Map<String, String> parameter) {
		parametersLocal.set(parameter);
	}

	/**
	 * Removes only the parameter map. The Pos and Store values stay in place.
	 */
	public static void clearParameters() {
		parametersLocal.remove();
	}

	public static Map<String, String> getParameters() {
		return parametersLocal.get();
	}
	
	/**
	 * Returns the ThreadLocal itself, not its value, so callers must call get or remove on it
	 * themselves.
	 */
	public static ThreadLocal<Pos> getPos() {
		return posLocal;
	}
	
	public static void setPos(Pos pos) {
		posLocal.set(pos);
	}
	
	public static ThreadLocal<Store> getStore() {
		return storeLocal;
	}

	public static void setStore(Store store) {
		storeLocal.set(store);
	}

}
