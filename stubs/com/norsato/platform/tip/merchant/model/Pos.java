package com.norsato.platform.tip.merchant.model;

/**
 * Stand-in for the maker's POS record (outside code that cannot be had).
 */
public class Pos {

	private final String storeId;
	private final String status;

	public Pos(String storeId, String status) {
		this.storeId = storeId;
		this.status = status;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStatus() {
		return status;
	}
}
