package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * Replication state, returned by the control interfaces (RMI), so it travels by value.
 */
public class ReplicationInfo implements Serializable {
	private static final long serialVersionUID = 2467139183528741107L;
}
