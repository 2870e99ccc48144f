package com.vmware.vcops.common.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * list for forwarding
 * @param <E> element type
 */
public class MQForwardDataList <E> extends ArrayList<E> implements Serializable {
	/**
	 * The sequence number is fixed at construction. Inherited ArrayList equals and hashCode ignore
	 * it and compare elements only.
	 */
	private static final long serialVersionUID = 1L;
	private final long sequenceNumber;

	public MQForwardDataList(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	/**
	 * @return sequence number of this list
	 */
	public long getSequenceNumber() {
		return sequenceNumber;
	}
}
