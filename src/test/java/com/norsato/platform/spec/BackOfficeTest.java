/*
 * Calls the TmpSpecManager and SpecAuthenticate beans taken from the running web app's Spring
 * context, with no HTTP, signing or POS check in front of them, and checks refusals by their
 * AppException error code. It shares the server and databases with the HTTP tests. The reverse
 * test first makes a consume over HTTP to get a real transaction id.
 */
package com.norsato.platform.spec;

import static com.norsato.platform.spec.WebAppRunner.bean;
import static com.norsato.platform.spec.WebAppRunner.call;
import static com.norsato.platform.spec.WebAppRunner.database;
import static com.norsato.platform.spec.WebAppRunner.element;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.tmp.manager.TmpSpecManager;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;

import java.text.SimpleDateFormat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The back-office calls of TmpSpecManager and the POS look-ups of SpecAuthenticate, through the
 * beans of the program's own Spring context.
 */
public class BackOfficeTest {

	private static JdbcTemplate db;
	private static TmpSpecManager tmpSpecManager;
	private static SpecAuthenticate specAuthenticate;

	@BeforeClass
	public static void start() throws Exception {
		WebAppRunner.start();
		db = database("giftcard1");
		tmpSpecManager = bean("tmpSpecManager", TmpSpecManager.class);
		specAuthenticate = bean("specAuthenticate", SpecAuthenticate.class);
	}

	/**
	 * A normal return reaches fail, whose AssertionError is not an AppException and so escapes the
	 * catch, and any other exception also fails the test.
	 */
	private static void assertRefused(String code, Runnable call) {
		try {
			call.run();
			fail("expected " + code);
		}
		catch (AppException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	/**
	 * Expects exactly one row with one column, and no row makes queryForObject throw.
	 */
	private static String string(String sql) {
		return db.queryForObject(sql, String.class);
	}

	@Test
	public void delayExtendsAnOverdueAccountAndRecordsIt() throws Exception {
		// The date parses to midnight of that day, yet the account is expected at 23:59:59 of it.
		tmpSpecManager.delay("1001", "BT1", "6100000022", "op1", "000001", new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-15"));
		assertEquals("2027-01-15 23:59:59",
				string("SELECT FORMATDATETIME(valid_date, 'yyyy-MM-dd HH:mm:ss') FROM card_account WHERE card_id = '6100000022'"));
		assertEquals("enable", string("SELECT card_status FROM card_stock WHERE card_id = '6100000022'"));
		// H2's || joins both statuses, so one string checks the record's before and after.
		assertEquals("overdue>enable", string("SELECT pre_status || '>' || curr_status FROM card_record WHERE card_id_start = '6100000022'"));
		assertEquals("delay", string("SELECT trans_type FROM card_trans WHERE card_id = '6100000022'"));
		// A second delay of the now enabled card is refused with 514, as it is over HTTP.
		assertRefused("514", () -> tmpSpecManager.delay("1001", "BT1", "6100000022", "op1", "000001", new java.util.Date()));
	}

	@Test
	public void reverseGivesBackAConsumeOfThatStore() throws Exception {
		String consumeId = element("trans-id", call("act=consume&pos_no=100101&pos_pwd=1&store_no=1001&card_no=6100000015"
				+ "&operator=op1&trans_money=40&biz_no=BT2&batch_no=000001"));
		// Both calls are refused with 58, one from another store and one for another card. The
		// later success reuses BT3, so these refusals do not use up that business number.
		assertRefused("58", () -> tmpSpecManager.reverse("1002", "BT3", "6100000015", "op1", "000001", consumeId));
		assertRefused("58", () -> tmpSpecManager.reverse("1001", "BT3", "6100000014", "op1", "000001", consumeId));

		tmpSpecManager.reverse("1001", "BT3", "6100000015", "op1", "000001", consumeId);
		assertEquals("500", string("SELECT account_balance FROM card_account WHERE card_id = '6100000015'"));
		assertEquals("reversed", string("SELECT trans_status FROM card_trans WHERE trans_id = '" + consumeId + "'"));
		assertEquals("reverse", string("SELECT trans_type FROM card_trans WHERE old_trans_id = '" + consumeId + "'"));
		assertRefused("58", () -> tmpSpecManager.reverse("1001", "BT4", "6100000015", "op1", "000001", consumeId));
	}

	@Test
	public void posLookUpsReturnOrRefuse() {
		// isPosAvailable returns true or throws, giving C5 and C6 for the two refused POS instead
		// of returning false.
		assertTrue(specAuthenticate.isPosAvailable("100101"));
		assertRefused("C5", () -> specAuthenticate.isPosAvailable("100102"));
		assertRefused("C6", () -> specAuthenticate.isPosAvailable("999999"));

		assertTrue(specAuthenticate.checkRepeatTrans("B0000009", "100101"));
		assertRefused("94", () -> specAuthenticate.checkRepeatTrans("B0000001", "100101"));

		// getTransRecord checks the store: the same business number gets 58 for store 1002, and 06
		// comes back for B0000002 and for the unused B0000009.
		assertEquals("1001", specAuthenticate.getTransRecord("B0000001", "1001").getStoreId());
		assertRefused("58", () -> specAuthenticate.getTransRecord("B0000001", "1002"));
		assertRefused("06", () -> specAuthenticate.getTransRecord("B0000002", "1001"));
		assertRefused("06", () -> specAuthenticate.getTransRecord("B0000009", "1001"));

		assertEquals(Integer.valueOf(3), specAuthenticate.queryMaxBatchIdForPos("100101"));
		assertEquals("20260101100000000001", specAuthenticate.getOldCardTrans("B0000001", "100101").getTransId());
		assertRefused("06", () -> specAuthenticate.getOldCardTrans("B0000001", "100102"));
	}
}
