/*
 * Drives the running web app over HTTP as a POS does. Each test builds a query string, signs it
 * through WebAppRunner.call and checks the reply's status-code and elements, then reads the
 * giftcard1 database directly to confirm what was stored. WebAppRunner.start returns at once if
 * the server is already up, so this class shares the Jetty server and in-memory databases with the
 * other test classes, and the tests that change data each use their own card numbers.
 */
package com.norsato.platform.spec;

import static com.norsato.platform.spec.WebAppRunner.assertStatus;
import static com.norsato.platform.spec.WebAppRunner.call;
import static com.norsato.platform.spec.WebAppRunner.database;
import static com.norsato.platform.spec.WebAppRunner.element;
import static com.norsato.platform.spec.WebAppRunner.get;
import static org.junit.Assert.assertEquals;

import com.norsato.platform.spec.utils.ResultUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The acts query, sellcard, consume, reverse and delay, the request security and error replies,
 * through the running web app.
 */
public class ActsTest {

	/**
	 * Credentials of POS 100101 at store 1001, and posAndStoreChecks varies one part at a time to
	 * get each refusal.
	 */
	private static final String POS = "pos_no=100101&pos_pwd=1&store_no=1001";

	private static JdbcTemplate db;

	/**
	 * Must run before database(), which looks up the DataSource bean in the Spring context of the
	 * started web app.
	 */
	@BeforeClass
	public static void start() throws Exception {
		WebAppRunner.start();
		db = database("giftcard1");
	}

	/**
	 * queryForObject throws when the card has no account row, so a missing account fails the test
	 * instead of reading as zero.
	 */
	private static long balance(String cardId) {
		return db.queryForObject("SELECT account_balance FROM card_account WHERE card_id = ?", Long.class, cardId);
	}

	/**
	 * trans_money is an int so tests can send 0 or 100000 to hit the amount checks, and biz_no is
	 * built from the card number.
	 */
	private static String consume(String cardId, int money) throws Exception {
		return call("act=consume&" + POS + "&card_no=" + cardId + "&operator=op1&trans_money=" + money + "&biz_no=B" + cardId
				+ "&batch_no=000001");
	}

	@Test
	public void queryGivesTheCardAndItsAccount() throws Exception {
		String reply = call("act=query&" + POS + "&card_no=6100000011");
		assertStatus("00", reply);
		assertEquals("450", element("balance", reply));
		assertEquals("500", element("total-money", reply));
		assertEquals("Gift Card 500", element("card-name", reply));
		assertEquals("Central Store", element("sale-store", reply));
		assertEquals("2099-12-31", element("valid-time", reply));
	}

	@Test
	public void sellcardEnablesTheCardWithItsFaceValue() throws Exception {
		String reply = call("act=sellcard&" + POS + "&card_no=6100000001&operator=op1&biz_no=S1&batch_no=000001");
		assertStatus("00", reply);
		assertEquals("enable", element("status", reply));
		assertEquals("100", element("balance", reply));
		assertEquals("enable", db.queryForObject("SELECT card_status FROM card_stock WHERE card_id = '6100000001'", String.class));
		assertEquals(100, balance("6100000001"));
		// Sorting trans_type descending fixes the concatenation to sale then enable, so the check
		// does not depend on row order.
		assertEquals("sale,enable", db.queryForObject(
				"SELECT GROUP_CONCAT(trans_type ORDER BY trans_type DESC) FROM card_trans WHERE card_id = '6100000001'", String.class));
		// Selling the same card again with the same request must be refused with 12.
		assertStatus("12", call("act=sellcard&" + POS + "&card_no=6100000001&operator=op1&biz_no=S1&batch_no=000001"));
	}

	@Test
	public void sellcardAtAManualStoreLeavesTheCardSold() throws Exception {
		String reply = call("act=sellcard&pos_no=100102&pos_pwd=1&store_no=1002&card_no=6100000002&operator=op1&biz_no=S2&batch_no=000001");
		assertStatus("00", reply);
		assertEquals("sold", element("status", reply));
		assertEquals("sold", db.queryForObject("SELECT account_status FROM card_account WHERE card_id = '6100000002'", String.class));
		// The manual store writes only the sale row and no enable row.
		assertEquals("sale", db.queryForObject("SELECT GROUP_CONCAT(trans_type) FROM card_trans WHERE card_id = '6100000002'", String.class));
	}

	@Test
	public void consumeTakesTheMoneyFromTheAccount() throws Exception {
		String reply = consume("6100000012", 30);
		assertStatus("00", reply);
		// Worked example: last-balance 500 minus 30 gives balance 470, which must match both the
		// account and the row's balance_now.
		assertEquals("500", element("last-balance", reply));
		assertEquals("470", element("balance", reply));
		assertEquals(470, balance("6100000012"));
		assertEquals(Integer.valueOf(470), db.queryForObject("SELECT balance_now FROM card_trans WHERE trans_id = ?", Integer.class,
				element("trans-id", reply)));
	}

	@Test
	public void reverseGivesTheConsumedMoneyBackOnce() throws Exception {
		String consumeId = element("trans-id", consume("6100000013", 50));
		String reverse = "act=reverse&" + POS + "&card_no=6100000013&operator=op1&biz_no=R1&batch_no=000001&old_trans_no=" + consumeId;
		String reply = call(reverse);
		assertStatus("00", reply);
		assertEquals("500", element("balance", reply));
		assertEquals(500, balance("6100000013"));
		assertEquals("reversed", db.queryForObject("SELECT trans_status FROM card_trans WHERE trans_id = ?", String.class, consumeId));
		// Replaying the identical reverse gives 58 and leaves the balance at 500, so the money
		// comes back only once.
		assertStatus("58", call(reverse));
		assertEquals(500, balance("6100000013"));
	}

	@Test
	public void delayExtendsAnOverdueCardToTheEndOfThatDay() throws Exception {
		String reply = call("act=delay&" + POS + "&card_no=6100000021&operator=op1&biz_no=D1&batch_no=000001&delay_time=2027-06-30");
		assertStatus("00", reply);
		// The delay is stored as the last second of the requested day, not its midnight.
		assertEquals("2027-06-30 23:59:59", db.queryForObject(
				"SELECT FORMATDATETIME(valid_date, 'yyyy-MM-dd HH:mm:ss') FROM card_account WHERE card_id = '6100000021'", String.class));
		assertEquals("enable", db.queryForObject("SELECT card_status FROM card_stock WHERE card_id = '6100000021'", String.class));
		assertEquals("delay", db.queryForObject("SELECT trans_type FROM card_trans WHERE card_id = '6100000021'", String.class));
		// only an overdue card can be delayed
		assertStatus("514", call("act=delay&" + POS + "&card_no=6100000011&operator=op1&biz_no=D2&batch_no=000001&delay_time=2099-12-31"));
	}

	@Test
	public void securityRefusesUnknownActsAndWrongSignatures() throws Exception {
		// The reply is 99 for an unknown act, for no act, and for a request sent by get without
		// encryptcode. It is CE when encryptcode is present but wrong.
		assertStatus("99", call("act=recharge&" + POS));
		assertStatus("99", call(POS));
		assertStatus("99", get("act=query&" + POS + "&card_no=6100000011"));
		assertStatus("CE", get("act=query&" + POS + "&card_no=6100000011&encryptcode=0123456789abcdef0123456789abcdef"));
	}

	@Test
	public void serviceRulesGiveTheirErrorCodeAndMessage() throws Exception {
		String reply = consume("6100000011", 0);
		assertStatus("509", reply);
		assertEquals("消费金额错误", element("error-info", reply));
		assertStatus("12", consume("6100000003", 10));
		assertStatus("509", consume("6100000011", 100000));
		assertStatus("96", call("act=query&" + POS + "&card_no=0000000000"));
		// processException is called directly and must also map an IllegalArgumentException to 96,
		// the code an unknown card number gets over HTTP.
		assertEquals("96", ResultUtil.processException(new IllegalArgumentException()).get("status-code"));
	}

	@Test
	public void posAndStoreChecks() throws Exception {
		assertStatus("23", call("act=query&pos_no=999999&pos_pwd=1&store_no=1001&card_no=6100000011"));
		assertStatus("55", call("act=query&pos_no=100101&pos_pwd=2&store_no=1001&card_no=6100000011"));
		assertStatus("21", call("act=query&pos_no=100109&pos_pwd=1&store_no=1001&card_no=6100000011"));
		assertStatus("22", call("act=query&pos_no=100102&pos_pwd=1&store_no=1001&card_no=6100000011"));
		assertStatus("A1", call("act=query&pos_no=100901&pos_pwd=1&store_no=1009&card_no=6100000011"));
	}
}
