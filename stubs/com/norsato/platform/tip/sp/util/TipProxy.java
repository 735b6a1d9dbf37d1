package com.norsato.platform.tip.sp.util;

import com.norsato.platform.tip.card.CardService;
import com.norsato.platform.tip.datasource.MultipleDataSourceManager;
import com.norsato.platform.tip.merchant.PosService;
import com.norsato.platform.tip.merchant.StoreService;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's platform service proxy (outside code that cannot be had). It hands out
 * the store, POS, card and merchant-to-data-source services, which read their records from the
 * plain data file tip-data.properties in stubs/ and return what they find, null where there is
 * none.
 */
public class TipProxy {

	private static final Properties data = new Properties();

	static {
		InputStream in = TipProxy.class.getResourceAsStream("/tip-data.properties");
		try {
			data.load(in);
			in.close();
		}
		catch (IOException e) {
			throw new IllegalStateException("tip-data.properties cannot be read", e);
		}
	}

	public static Object getService(String name) {
		if ("storeService".equals(name)) {
			return (StoreService) TipProxy::getStore;
		}
		if ("posService".equals(name)) {
			return (PosService) TipProxy::getPos;
		}
		if ("multipleDataSourceManager".equals(name)) {
			return (MultipleDataSourceManager) merchantId -> data.getProperty("datasource." + merchantId);
		}
		if ("cardService".equals(name)) {
			return new CardService() {
			};
		}
		return null;
	}

	private static Store getStore(String storeId) {
		String[] record = fields("store." + storeId);
		return record == null ? null : new Store(record[0], record[1], record[2]);
	}

	private static Pos getPos(String posId) {
		String[] record = fields("pos." + posId);
		return record == null ? null : new Pos(record[0], record[1], record[2]);
	}

	private static String[] fields(String key) {
		String value = data.getProperty(key);
		return value == null ? null : value.split(",");
	}
}
