/*
 * Servlet filter that calls ParameterThreadLocal.getParameters and then forwards the request down
 * the chain, because isSuccess is set to true. The else branch, which writes a serialized result
 * instead, runs only when isSuccess is false. isDigital is a private check that throws
 * AppException with PARAMETER_ERROR when a non-blank value is not all digits.
 */
package com.norsato.platform.spec.interceptor;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.utils.ApiErrorCode;
import com.norsato.platform.spec.utils.ParameterThreadLocal;
import com.norsato.platform.spec.utils.ResultUtil;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * 参数校验装饰类
 */
public class ParameterCheckFilter implements Filter {

	protected FilterConfig filterConfig = null;

	/**
	 * Used with matches(), so the whole value must be one or more digits 0-9.
	 */
	private static final String digitalRegex = "\\d+";
	private Pattern regex;
	private Matcher matcher;
	/** Logger available to subclasses. */
	public static final Log log = LogFactory.getLog(ParameterCheckFilter.class);

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		ParameterThreadLocal.getParameters();
		boolean isSuccess = true;
		Map<String, Object> result = null;

		if (isSuccess) {
			chain.doFilter(request, response);
		}
		else {
			String output = ResultUtil.mapToString(result);
			ResultUtil.outputResult(output, response);
		}
	}

	/**
	 * 参数校验
	 */
	private void isDigital(String parameter) {
		// Null, empty or whitespace-only values are accepted without checking, so only present,
		// non-blank values must be numeric.
		if(parameter == null || parameter.trim().equals("")){
			return;
		}
		regex = Pattern.compile(digitalRegex);
		matcher = regex.matcher(parameter);
		// matches() requires the entire string to match, so "123" passes while "12a" throws. trim
		// is only used for the blank test, so " 12" with a leading space also throws.
		boolean isDigital = matcher.matches();
		if (!isDigital) {
			throw new AppException(ApiErrorCode.PARAMETER_ERROR);
		}
	}

	public void destroy() {
		this.filterConfig = null;
	}

}
