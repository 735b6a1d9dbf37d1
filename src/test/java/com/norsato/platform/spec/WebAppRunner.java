package com.norsato.platform.spec;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.sql.DataSource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Starts the web app of src/main/webapp once in Jetty, on a free port with fresh in-memory
 * databases, and calls it as a POS does.
 */
public class WebAppRunner {

	private static Server server;
	private static WebAppContext webapp;

	public static synchronized void start() throws Exception {
		// Runs once per JVM; every test class calls it, so the server and its databases are
		// shared.
		if (server != null) {
			return;
		}
		// Set before start so the web app's configuration can read them. DB_CLOSE_DELAY=-1 keeps
		// each in-memory database for the life of the JVM, not just while a connection is open.
		System.setProperty("jdbc.giftcard1.url", "jdbc:h2:mem:giftcard1;MODE=MySQL;DB_CLOSE_DELAY=-1");
		System.setProperty("jdbc.giftcard2.url", "jdbc:h2:mem:giftcard2;MODE=MySQL;DB_CLOSE_DELAY=-1");
		// Port 0 takes a free port; get reads back the port actually bound.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		webapp = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading gives the web app the test's classes, so the beans returned by
		// bean() cast to the test's types.
		webapp.setParentLoaderPriority(true);
		// A failing context makes start throw instead of leaving the app unavailable.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
	}

	/** Sends the query signed with encryptcode: the MD5 hex of the query and the salt. */
	public static String call(String query) throws Exception {
		// The signature covers the query without encryptcode, with the salt appended, in UTF-8.
		byte[] digest = MessageDigest.getInstance("MD5").digest((query + "ENCRYPT_SALT_PLACEHOLDER").getBytes("UTF-8"));
		// %032x keeps leading zeros, so a digest beginning with byte 0x0a gives text beginning
		// with 0a.
		return get(query + "&encryptcode=" + String.format("%032x", new BigInteger(1, digest)));
	}

	public static String get(String query) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		InputStream in = new URL("http://127.0.0.1:" + port + "/api?" + query).openStream();
		try (Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter reads the whole stream as one token; an empty reply throws
			// NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}

	public static <T> T bean(String name, Class<T> type) {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext()).getBean(name, type);
	}

	/** The database of sample merchant M001 (giftcard1) or M002 (giftcard2). */
	public static JdbcTemplate database(String name) {
		return new JdbcTemplate(bean(name + "DataSource", DataSource.class));
	}

	public static void assertStatus(String code, String reply) {
		assertTrue(reply, reply.contains("<status-code>" + code + "</status-code>"));
	}

	/** The text of the first element of that name in the reply. */
	public static String element(String name, String reply) {
		int start = reply.indexOf("<" + name + ">");
		assertTrue(name + " in " + reply, start >= 0);
		// Skips the opening tag by the name length plus 2, e.g. 9 for balance; the first closing
		// tag after it ends the text, so nested elements of the same name are not handled.
		return reply.substring(start + name.length() + 2, reply.indexOf("</" + name + ">", start));
	}
}
