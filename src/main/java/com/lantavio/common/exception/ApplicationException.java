package com.lantavio.common.exception;

/**
 * Unchecked application error; the message is an error code such as TechnicianLicense_Not_Enough.
 */
public class ApplicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
