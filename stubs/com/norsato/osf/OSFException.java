package com.norsato.osf;

/**
 * Stand-in for the maker's framework exception (outside code that cannot be had): an unchecked
 * exception that carries the error code of the reply.
 */
public class OSFException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public OSFException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
