/*
 * Pairs a handler object with the name of the method to invoke on it; ControlServlet uses execute
 * when the name is null.
 */
package com.norsato.platform.spec.control;

/**
 * 业务处理对象类
 */
public class Component {
	/**
	 * 业务action对象
	 */
	private Object handle;
	/**
	 * action方法
	 */
	private String method;

	public Object getHandle() {
		return handle;
	}

	public void setHandle(Object handle) {
		this.handle = handle;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

}
