/*
 * Drives the reporting acts over HTTP with signed queries and checks both the reply elements and
 * the rows in giftcard1, and in giftcard2 for a second merchant. It shares the server and
 * databases with the other test classes, so the settle test works on a POS that no other test uses
 * and counts rows by its pos_id.
 */
package com.norsato.platform.spec;

import static com.norsato.platform.spec.WebAppRunner.assertStatus;
import static com.norsato.platform.spec.WebAppRunner.call;
import static com.norsato.platform.spec.WebAppRunner.database;
import static com.norsato.platform.spec.WebAppRunner.element;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The acts settle, transaction, sellQuery and consumeQuery, and the per-merchant database switch,
 * through the running web app.
 */
public class ReportActsTest {

	private static final String POS = "pos_no=100101&pos_pwd=1&store_no=1001";

	private static JdbcTemplate db;

	@BeforeClass
	public static void start() throws Exception {
		WebAppRunner.start();
		db = database("giftcard1");
	}

	/**
	 * Assumes exactly one row, which COUNT(*) always gives.
	 */
	private static int count(String sql) {
		return db.queryForObject(sql, Integer.class);
	}

	@Test
	public void settleReportsOnQueryAndSettlesOtherwise() throws Exception {
		// POS 100103 with its own operator and batch, and putting operator and batch_no here lets
		// every call below reuse them.
		String pos = "pos_no=100103&pos_pwd=1&store_no=1003&operator=op3&batch_no=000007";
		assertEquals("enable", element("status", call("act=sellcard&" + pos + "&card_no=6100000004&biz_no=T1")));
		assertStatus("00", call("act=consume&" + pos + "&card_no=6100000004&trans_money=20&biz_no=T2"));

		String report = call("act=settle&" + pos + "&biz_no=T3&settle_type=query");
		assertStatus("00", report);
		assertEquals("<settle><card-name>Gift Card 100</card-name><trans-count>1</trans-count><trans-money>100</trans-money></settle>",
				element("sell-card-settle", report));
		assertEquals("<trans-count>1</trans-count><trans-money>20</trans-money>", element("consume-settle", report));
		assertEquals("1", element("enable-num", report));
		// There are three unsettled rows, the sale and enable rows from the sellcard plus the
		// consume, and the query itself writes no settle row.
		assertEquals(3, count("SELECT COUNT(*) FROM card_trans WHERE pos_id = '100103' AND settle_status = 'unsettled'"));

		assertStatus("00", call("act=settle&" + pos + "&biz_no=T4&settle_type=settle"));
		// After settling, those 3 rows are settled and exactly one settle row exists, which is not
		// counted among them.
		assertEquals(3, count("SELECT COUNT(*) FROM card_trans WHERE pos_id = '100103' AND settle_status = 'settled'"));
		assertEquals(1, count("SELECT COUNT(*) FROM card_trans WHERE pos_id = '100103' AND trans_type = 'settle'"));

		String next = call("act=settle&" + pos + "&biz_no=T5&settle_type=query");
		// A query after settling leaves out settled rows, so there is no sales element and the
		// consumes count zero.
		assertFalse(next, next.contains("sell-card-settle"));
		assertEquals("<trans-count>0</trans-count><trans-money>0</trans-money>", element("consume-settle", next));
		assertEquals("0", element("enable-num", next));
	}

	@Test
	public void transactionGivesTheOldTransactionWithItsCard() throws Exception {
		String reply = call("act=transaction&" + POS + "&card_no=6100000011&old_trans_no=20260101100000000001&query_type=sale");
		assertStatus("00", reply);
		assertEquals("2026-01-01 10:00:00", element("trans-time", reply));
		assertEquals("sale", element("trans-type", reply));
		assertEquals("Gift Card 500", element("card-name", reply));
		assertEquals("500", element("total-money", reply));
		assertEquals("2099-12-31", element("valid-time", reply));
		// With query_type=sale the reply carries no status element, and query_type=reverse adds
		// one.
		assertFalse(reply, reply.contains("<status>"));

		reply = call("act=transaction&" + POS + "&card_no=6100000011&old_trans_no=20260101100000000001&query_type=reverse");
		assertEquals("enable", element("status", reply));
		// The reply is 12 for card 6100000006 and 06 for a transaction number that does not exist.
		assertStatus("12", call("act=transaction&" + POS + "&card_no=6100000006&old_trans_no=20260101100000000001&query_type=reverse"));
		assertStatus("06", call("act=transaction&" + POS + "&card_no=6100000011&old_trans_no=none&query_type=sale"));
	}

	@Test
	public void sellQueryFiltersTheSalesOfTheStore() throws Exception {
		assertStatus("00", call("act=sellcard&" + POS + "&card_no=6100000005&operator=op5&biz_no=Q1&batch_no=000001"));

		String reply = call("act=sellQuery&" + POS + "&card_no=6100000005");
		assertStatus("00", reply);
		assertEquals("sale", element("trans-type", reply));
		assertEquals("op5", element("operator", reply));
		// Splitting on the opening tag gives one more part than there are tags, so this asserts
		// exactly one card-trans entry.
		assertEquals(1, reply.split("<card-trans>").length - 1);

		// The space in the card name is sent as %20, since call puts the query into the URL as
		// given and signs that same text.
		reply = call("act=sellQuery&" + POS + "&card_name=Gift%20Card%20500");
		assertEquals("20260101100000000001", element("trans-id", reply));
		assertFalse(reply, reply.contains("6100000005"));
		// Store 1002 sees none of store 1001's sales, and a query without pos_no and pos_pwd is
		// refused with 23.
		assertFalse(call("act=sellQuery&pos_no=100102&pos_pwd=1&store_no=1002&card_no=6100000005").contains("<trade>"));
		assertStatus("23", call("act=sellQuery&store_no=1001&card_no=6100000005"));
	}

	@Test
	public void consumeQueryFiltersTheConsumptionsOfTheStore() throws Exception {
		String transId = element("trans-id", call("act=consume&" + POS + "&card_no=6100000014&operator=opq&trans_money=10&biz_no=Q2&batch_no=000001"));

		String reply = call("act=consumeQuery&" + POS + "&operator=opq");
		assertStatus("00", reply);
		assertEquals(transId, element("trans-id", reply));
		assertEquals("consume", element("trans-type", reply));
		assertEquals(1, reply.split("<card-trans>").length - 1);
		assertTrue(call("act=consumeQuery&" + POS + "&trans_id=" + transId).contains(transId));
		// POS 100102 presented with store 1001 gets 22 here, as in the query checks of ActsTest.
		assertStatus("22", call("act=consumeQuery&pos_no=100102&pos_pwd=1&store_no=1001&trans_id=" + transId));
	}

	@Test
	public void eachStoreWorksOnItsMerchantsDatabase() throws Exception {
		String mall = "pos_no=200101&pos_pwd=1&store_no=2001";
		String sold = call("act=sellcard&" + mall + "&card_no=6200000001&operator=op1&biz_no=M1&batch_no=000001");
		assertStatus("00", sold);
		assertEquals("Mall Card 200", element("card-name", sold));
		assertEquals("enable", database("giftcard2").queryForObject("SELECT card_status FROM card_stock WHERE card_id = '6200000001'", String.class));
		// The sold card exists only in giftcard2, and giftcard1 has no row for it.
		assertEquals(0, count("SELECT COUNT(*) FROM card_stock WHERE card_id = '6200000001'"));

		assertEquals("200", element("balance", call("act=query&" + mall + "&card_no=6200000001")));
		// Store 1001's POS is answered from giftcard1, where the card is unknown, so it gets 96.
		assertStatus("96", call("act=query&" + POS + "&card_no=6200000001"));
	}
}
