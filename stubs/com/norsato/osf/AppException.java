package com.norsato.osf;

/**
 * Stand-in for the maker's business exception (outside code that cannot be had): thrown with the
 * error code that the reply reports.
 */
public class AppException extends OSFException {

	private static final long serialVersionUID = 1L;

	public AppException(String errorCode) {
		super(errorCode);
	}
}
