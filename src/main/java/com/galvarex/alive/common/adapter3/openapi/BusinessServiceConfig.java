package com.galvarex.alive.common.adapter3.openapi;

import java.io.Serializable;

/**
 * Business services, their tiers and the resources in each tier, as
 * TaskRetrieveBusinessServiceConfig carries them.
 */
public class BusinessServiceConfig implements Serializable {
	private static final long serialVersionUID = 2841067416610338911L;
}
