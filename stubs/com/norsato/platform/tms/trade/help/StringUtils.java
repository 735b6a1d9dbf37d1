package com.norsato.platform.tms.trade.help;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's string helper (outside code that cannot be had): digests and unique
 * ids.
 */
public class StringUtils {

	private static final AtomicInteger sequence = new AtomicInteger();

	/**
	 * The lower-case hex digest of the UTF-8 text with the given algorithm, e.g. "MD5".
	 */
	public static String encodePassword(String password, String algorithm) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * A transaction id: the time to the millisecond and a sequence number.
	 */
	public static String generateTransId() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
				+ String.format("%03d", sequence.incrementAndGet() % 1000);
	}

	public static String generateUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
