/*
 * Copies the request parameters into ParameterThreadLocal while the chain runs and clears them in
 * finally, even on exceptions, so a pooled thread never carries them into its next request.
 */
package com.norsato.platform.spec.interceptor;

import com.norsato.platform.spec.utils.ParameterThreadLocal;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 请求参数装饰器, 将请求参数放入ParameterThreadLocal, 请求结束后清除.
 */
public class ParameterFilter implements Filter {

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		Map<String, String> parameters = new HashMap<String, String>();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			// getParameter keeps only the first value of a repeated name, and a request with no
			// parameters still gets an empty map, not null.
			parameters.put(name, request.getParameter(name));
		}
		ParameterThreadLocal.setParameters(parameters);
		try {
			chain.doFilter(request, response);
		}
		finally {
			ParameterThreadLocal.clearParameters();
		}
	}

	public void destroy() {
	}
}
