/*
 * Dispatches each GET or POST request to a handler chosen by the act parameter. Parameters are
 * read from ParameterThreadLocal, not from the request object. The act-to-Component map is taken
 * from CommandUtils once in init, so CommandUtils.initializeCommand has to run before this servlet
 * is initialized. The handler's method is found by name and invoked reflectively with the
 * parameter map. The returned map is serialized by ResultUtil and written to the response.
 */
package com.norsato.platform.spec.control;

import com.norsato.platform.spec.interceptor.CommandUtils;
import com.norsato.platform.spec.utils.ParameterThreadLocal;
import com.norsato.platform.spec.utils.ResultUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ControlServlet extends HttpServlet {
	private static final long serialVersionUID = 5675199058181363834L;

	private ServletConfig config;

	private Map<String, Component> handles;

	public static final Log log = LogFactory.getLog(ControlServlet.class);

	public void init(ServletConfig config) throws ServletException {
		this.config = config;
		handles = CommandUtils.getCommands();
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		Map<String, String> parameters = ParameterThreadLocal.getParameters();
		String action = parameters.get("act");
		// An act with no entry in the map leaves component null, so the next line throws a
		// NullPointerException.
		Component component = handles.get(action);
		Object handle = component.getHandle();

		String methodName = component.getMethod();
		// 未配置方法时默认调用execute
		if (methodName == null) {
			methodName = "execute";
		}

		// 取出实例方法列表
		Map<String, Object> result = null;
		boolean exist = false;
		// getDeclaredMethods leaves out inherited methods, so a handler method defined only in a
		// superclass is not found. With overloads, the first method with that name in reflection
		// order is used, and it must accept a single Map argument.
		Method[] methods = handle.getClass().getDeclaredMethods();
		for (Method item : methods) {
			if (item.getName().equals(methodName)) {
				try {
					result = (Map<String, Object>) item.invoke(handle, parameters);
				}
				catch (Exception e) {
					// Any exception from invoke, including an InvocationTargetException wrapping
					// the handler's own exception, becomes an error map instead of propagating.
					result = ResultUtil.processException(e);
				}
				exist = true;
				break;
			}
		}
		if (!exist) {
			throw new RuntimeException("Method " + methodName + " not exist!");
		}
		String output = ResultUtil.mapToString(result);
		log.debug("---------------result : " + output);
		ResultUtil.outputResult(output, response);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		this.doGet(req, resp);
	}

	public void destroy() {
		config = null;

	}

}
