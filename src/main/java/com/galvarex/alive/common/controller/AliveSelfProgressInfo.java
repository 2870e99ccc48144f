/*
 * Collects overall describe progress: a list of per-adapter states, a map of per-collector states
 * keyed by collector id, a run counter, and an overall status with a matching message. Setting the
 * status derives the message. For DS_DescribeDone that message depends on whether any adapter in
 * the list has failed, so the adapter list should be set before the status. Most accessors are
 * synchronized on the instance.
 */
package com.galvarex.alive.common.controller;

import com.galvarex.alive.common.controller.AdapterDescribeStateInfo.DescribeStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliveSelfProgressInfo extends ResultBase {
	private static final long serialVersionUID = -6669430251407219875L;

	public AliveSelfProgressInfo() {

	}

	public AliveSelfProgressInfo(String errMsg) {
		super(errMsg);
	}

	public synchronized void setAdapterInfoList(List<AdapterDescribeStateInfo> adList) {
		adapterInfoList = adList;
	}

	public synchronized String getDescribeStateMessage() {
		return describeStateMessage;
	}

	public synchronized void addCollectorInfo(CollectorDescribeStateInfo info) {
		// A repeated collector id replaces the earlier entry, and ConcurrentHashMap rejects a null
		// id with an exception.
		collectorInfoMap.put(info.getCollectorId(), info);
	}

	public synchronized CollectorDescribeStateInfo getCollectorInfo(Integer collectorId) {
		return collectorInfoMap.get(collectorId);
	}

	public synchronized List<AdapterDescribeStateInfo> getAdapterInfoList() {
		return adapterInfoList;
	}

	/**
	 * Copies the map's current values into a new list, so later additions don't appear in it. The
	 * order follows the map's iteration, not insertion.
	 */
	public List<CollectorDescribeStateInfo> getCollectorsInfo() {
		Collection<CollectorDescribeStateInfo> cols = collectorInfoMap.values();
		List<CollectorDescribeStateInfo> result = new ArrayList<CollectorDescribeStateInfo>();
		result.addAll(cols);
		return result;
	}

	public DescribeStatus getDescribeStatus() {
		return describeStatus;
	}

	/**
	 * Only these three statuses change the message; any other, such as DS_Updating, keeps the
	 * previous message while the status itself is still stored.
	 */
	public synchronized void setDescribeStatus(DescribeStatus describeStatus) {
		if (describeStatus == DescribeStatus.DS_Describeing) {
			this.describeStateMessage = "Adapter describe started";
		} else if (describeStatus == DescribeStatus.DS_DescribeDone) {
			if (isSuccessful()) {
				this.describeStateMessage = "Adapter describe successfully finished";
			} else {
				this.describeStateMessage = "Adapter describe finished with errors";
			}
		} else if (describeStatus == DescribeStatus.DS_DescribeFailed) {
			this.describeStateMessage = "Adapter describe failed";
		}

		this.describeStatus = describeStatus;
	}

	/**
	 * Returns false at the first adapter whose status has result code -1; an empty list yields
	 * true.
	 */
	public synchronized boolean isSuccessful() {
		for (AdapterDescribeStateInfo adapterDescribeStateInfo : adapterInfoList) {
			if (adapterDescribeStateInfo.getDescribeStatus().isFailed()) {
				return false;
			}
		}

		return true;
	}

	public synchronized int getDescribeCounter() {
		return describeCounter;
	}

	public synchronized void increaseDescribeCounter() {
		describeCounter++;
	}

	private List<AdapterDescribeStateInfo> adapterInfoList = new ArrayList<AdapterDescribeStateInfo>();
	private Map<Integer, CollectorDescribeStateInfo> collectorInfoMap = new ConcurrentHashMap<Integer, CollectorDescribeStateInfo>();
	private String describeStateMessage = null;
	private DescribeStatus describeStatus = DescribeStatus.DS_Unknown;
	private int describeCounter = 0;
}
