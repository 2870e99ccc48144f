/*
 * Carries a FolderDigest of adapters to handleSyncAdapters, or in its answer form zip bytes and a
 * key string. The first constructor sets the digest and leaves the other two null. The second
 * takes any Task, sets the bytes and string, and leaves the digest null until setAdapterDigest is
 * called.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapters.FolderDigest;

/**
 * Sync Adapter
 * 
 * 
 */
public class TaskSyncAdapters extends Task {
	private static final long serialVersionUID = 4854365620835905859L;

	private FolderDigest adapterDigest;
	/**
	 * The array is stored and returned by reference, so changes a caller makes to it show in this
	 * task.
	 */
	private final byte[] zipBytes;
	private final String securityKey;
	
	public TaskSyncAdapters(int collectorId, FolderDigest adapterDigest) {
		super(collectorId);
		this.adapterDigest = adapterDigest;
		zipBytes = null;
		securityKey = null;
	}

	public TaskSyncAdapters(Task task, byte[] zipBytes, String securityKey) {
		super(task);
		this.zipBytes = zipBytes;
		this.securityKey = securityKey;
	}

	public String getName() {
		return "Sync Adapters";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleSyncAdapters(this);
	}

	public FolderDigest getAdapterDigest() {
		return adapterDigest;
	}

	public void setAdapterDigest(FolderDigest adapterDigest) {
		this.adapterDigest = adapterDigest;
	}
	
	public byte[] getZipBytes() {
		return zipBytes;
	}

	public String getSecurityKey() {
		return securityKey;
	}
}
