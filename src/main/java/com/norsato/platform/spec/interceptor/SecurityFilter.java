/*
 * Stops a request before it reaches the servlet unless act names a registered command and
 * encryptcode equals an MD5 digest of the salted query string. Parameters come from
 * ParameterThreadLocal and commands from CommandUtils, the same sources ControlServlet uses. Any
 * exception from either check is turned into an error map by ResultUtil.processThrowable and
 * written to the response in place of calling the chain.
 */
package com.norsato.platform.spec.interceptor;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.control.Component;
import com.norsato.platform.spec.utils.ApiErrorCode;
import com.norsato.platform.spec.utils.ParameterThreadLocal;
import com.norsato.platform.spec.utils.ResultUtil;
import com.norsato.platform.tms.trade.help.StringUtils;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 接口安全装饰器.
 */
public class SecurityFilter implements Filter {

	protected FilterConfig filterConfig = null;

	/** Logger available to subclasses. */
	public static final Log log = LogFactory.getLog(SecurityFilter.class);

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		Map<String, String> parameters = ParameterThreadLocal.getParameters();

		boolean isSuccess = false;
		Map<String, Object> result = null;
		try {
			// actSecurity runs first, so a request with an unknown act is rejected before its
			// digest is checked.
			actSecurity(parameters);
			encryptSecurity(parameters, request);
			isSuccess = true;
		}
		catch (Exception e) {
			result = ResultUtil.processThrowable(e);
			isSuccess = false;
		}
		if (isSuccess) {
			chain.doFilter(request, response);
		}
		else {
			String output = ResultUtil.mapToString(result);
			ResultUtil.outputResult(output, response);
		}
	}

	/**
	 * 权限控制
	 * 
	 */
	private void actSecurity(Map<String, String> parameter) {
		// 获取请求内容
		String action = parameter.get("act");

		if (action == null) {
			throw new AppException(ApiErrorCode.PARAMETER_ERROR);
		}

		Component component = CommandUtils.getCommands().get(action);

		if (component == null) {
			throw new AppException(ApiErrorCode.PARAMETER_ERROR);
		}
	}

	/**
	 * 加密串安全控制
	 */
	private void encryptSecurity(Map<String, String> parameter, HttpServletRequest request) {
		if (!parameter.containsKey("encryptcode")) {
			throw new AppException(ApiErrorCode.PARAMETER_ERROR);
		}

		String encryptCode = parameter.get("encryptcode");
		String encryptString = null;

		String queryString = request.getQueryString();

		// Everything from the last '&' onward is dropped, so encryptcode must be the final query
		// parameter. For example, a=1&act=x&encryptcode=abc hashes "a=1&act=x" plus the salt. A
		// null query string, or one without '&', throws here, and that exception becomes an error
		// response.
		queryString = queryString.substring(0, queryString.lastIndexOf("&"));
		encryptString = queryString + "ENCRYPT_SALT_PLACEHOLDER";

		String encrypt = StringUtils.encodePassword(encryptString, "MD5");

		if (!encrypt.equals(encryptCode)) {
			throw new AppException("CE");
		}

	}

	public void destroy() {
		this.filterConfig = null;
	}

}
