package com.galvarex.alive.common.adapter3.exception;

/**
 * A call of the adapters' Open API that did not get its answer.
 */
public class OpenAPIException extends Exception {
	private static final long serialVersionUID = -1958330715476372417L;

	public OpenAPIException(String message) {
		super(message);
	}
}
