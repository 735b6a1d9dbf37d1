/*
 * Wraps a map from action key to Component, the same shape that CommandUtils stores and
 * ControlServlet looks up.
 */
package com.norsato.platform.spec.control;

import java.util.Map;

/**
 * 业务映射文件object
 */

public class ControlInstance {

	/**
	 * 存放业务处理对象和方法
	 */
	private Map<String, Component> commandPair;

	public Map<String, Component> getCommandPair() {
		return commandPair;
	}

	public void setCommandPair(Map<String, Component> commandPair) {
		this.commandPair = commandPair;
	}

}
