package com.norsato.platform.tms.trade.model;

/**
 * Stand-in for the maker's soft POS registration (outside code that cannot be had), table
 * SOFT_POS_REGISTER.
 */
public class SoftPosRegister {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
