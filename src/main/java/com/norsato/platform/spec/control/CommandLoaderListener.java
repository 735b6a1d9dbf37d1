/*
 * Starts the Spring web context, then hands the command pairs of the ControlInstance bean to
 * CommandUtils, and on shutdown clears them before the context closes.
 */
package com.norsato.platform.spec.control;

import com.norsato.platform.spec.interceptor.CommandUtils;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 启动Spring容器, 并将ControlInstance中的业务映射装入CommandUtils.
 */
public class CommandLoaderListener extends ContextLoaderListener {

	public void contextInitialized(ServletContextEvent event) {
		// This must come first, because getRequiredWebApplicationContext throws
		// IllegalStateException until the parent has stored the context.
		super.contextInitialized(event);
		ControlInstance controlInstance = WebApplicationContextUtils.getRequiredWebApplicationContext(event.getServletContext())
				.getBean(ControlInstance.class);
		CommandUtils.initializeCommand(controlInstance.getCommandPair());
	}

	public void contextDestroyed(ServletContextEvent event) {
		CommandUtils.destroyCommand();
		super.contextDestroyed(event);
	}
}
