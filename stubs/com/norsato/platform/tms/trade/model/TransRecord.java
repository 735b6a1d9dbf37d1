package com.norsato.platform.tms.trade.model;

/**
 * Stand-in for the maker's POS transaction record (outside code that cannot be had), table
 * TRANS_RECORD.
 */
public class TransRecord {

	private String storeId;

	private String rollback;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getRollback() {
		return rollback;
	}

	public void setRollback(String rollback) {
		this.rollback = rollback;
	}
}
