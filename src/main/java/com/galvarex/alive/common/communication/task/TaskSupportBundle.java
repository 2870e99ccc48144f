package com.galvarex.alive.common.communication.task;

/**
 * Asks a collector for its support bundle; the reply carries the bundle as zip bytes.
 */
public class TaskSupportBundle extends Task {
	private static final long serialVersionUID = 2571937610496311185L;

	private final byte[] zipBytes;

	public TaskSupportBundle(int collectorId) {
		super(collectorId);
		zipBytes = null;
	}

	/**
	 * Reply form: the zip bytes are kept by reference.
	 */
	public TaskSupportBundle(TaskSupportBundle task, byte[] zipBytes) {
		super(task);
		this.zipBytes = zipBytes;
	}

	public String getName() {
		return "Support bundle";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleSupportBundle(this);
	}

	public byte[] getZipBytes() {
		return zipBytes;
	}
}
