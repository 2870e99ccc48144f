/*
 * Carries a zip archive as bytes; either error constructor leaves the bytes null and passes the
 * message, with an optional timeout flag, to ResultBase.
 */
package com.galvarex.alive.common.controller;

public class SupportBundle extends ResultBase {
	private static final long serialVersionUID = -7800167757071732035L;

	public SupportBundle(byte[] zipBytes) {
		this.zipBytes = zipBytes;
	}

	public SupportBundle(String errMsg) {
		super(errMsg);
		this.zipBytes = null;
	}

	public SupportBundle(String errMsg, boolean isTimeout) {
		super(errMsg, isTimeout);
		this.zipBytes = null;
	}

	public byte[] getZipBytes() {
		return zipBytes;
	}

	private final byte[] zipBytes;
}
