package com.galvarex.alive.common.computedmetric;

import java.util.ArrayList;

// An array of CM token.
public class CMTokenArray extends ArrayList<CMToken>
{
	/**
	 * Only needed for serialization.
	 */
	private static final long serialVersionUID = -3690346737599510402L;
}
