/*
 * Wraps an AliveSelfProgressInfo for return as a result; the error constructor passes its message
 * to ResultBase and leaves the progress object null.
 */
package com.galvarex.alive.common.controller;

public class ControllerStateResult extends ResultBase {
	private static final long serialVersionUID = -4926473363486172983L;

	public ControllerStateResult(AliveSelfProgressInfo describeAndDtInfo) {
		this.describeAndDtInfo = describeAndDtInfo;
	}

	public ControllerStateResult(String errMsg) {
		super(errMsg);
		this.describeAndDtInfo = null;
	}

	public AliveSelfProgressInfo getAliveSelfProgressInfo() {
		return describeAndDtInfo;
	}

	private final AliveSelfProgressInfo describeAndDtInfo;
}
