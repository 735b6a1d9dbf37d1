package com.norsato.platform.tip.merchant.model;

/**
 * Stand-in for the maker's POS record (outside code that cannot be had).
 */
public class Pos {

	private final String storeId;
	private final String status;
	private final String password;

	public Pos(String storeId, String status, String password) {
		this.storeId = storeId;
		this.status = status;
		this.password = password;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStatus() {
		return status;
	}

	public String getPassword() {
		return password;
	}
}
