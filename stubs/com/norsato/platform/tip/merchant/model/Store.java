package com.norsato.platform.tip.merchant.model;

/**
 * Stand-in for the maker's store record (outside code that cannot be had).
 */
public class Store {

	private final String merchantId;
	private final String status;
	private final String name;

	public Store(String merchantId, String status, String name) {
		this.merchantId = merchantId;
		this.status = status;
		this.name = name;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}
}
