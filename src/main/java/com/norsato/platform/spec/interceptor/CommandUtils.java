/*
 * Keeps one process-wide act-to-Component map in a static field. initializeCommand replaces it,
 * destroyCommand sets it to null, and getCommands returns that same instance to its callers.
 */
package com.norsato.platform.spec.interceptor;

import com.norsato.platform.spec.control.Component;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 业务容器, 包含业务处理类与方法的绑定信息.
 */
public class CommandUtils {
	/**
	 * 业务处理类,key = act
	 */
	private static Map<String, Component> command;

	/**
	 * 获得处理commands
	 */
	public static Map<String, Component> getCommands() {
		return command;
	}

	public static void initializeCommand(Map<String, Component> initCommand) {
		command = initCommand;
	}

	public static void destroyCommand() {
		command = null;
	}
	/**
	 * Standalone entry point that decodes a fixed percent-encoded string with the GBK charset and
	 * prints the result.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException{
		String value = "%BF%A8";
		String val =  URLDecoder.decode(value, "GBK")  ;
		System.out.println(val);
	}
}
