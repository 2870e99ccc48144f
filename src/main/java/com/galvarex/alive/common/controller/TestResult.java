/*
 * Adds no data to ResultBase; it is built either plainly or with an error message passed to the
 * parent constructor.
 */
package com.galvarex.alive.common.controller;

public class TestResult extends ResultBase {
	private static final long serialVersionUID = -5192641365702028974L;

	public TestResult() {
		super();
	}

	public TestResult(String errMsg) {
		super(errMsg);
	}
}
