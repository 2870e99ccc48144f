package com.galvarex.alive.common.communication.task;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Requests the ids of string values
 * 
 * 
 */
public class TaskStringId extends Task {
	private static final long serialVersionUID = -5903385112853370914L;

	/**
	 * Only the request form has requestSet and only the reply form has resultMap; the other one is
	 * null.
	 */
	private final Set<String> requestSet;
	private final Map<String, Integer> resultMap;

	public TaskStringId(int collectorId) {
		super(collectorId);
		requestSet = new TreeSet<String>();
		resultMap = null;
	}

	public TaskStringId(TaskStringId task, Map<String, Integer> resultMap) {
		super(task);
		requestSet = null;
		this.resultMap = resultMap;
	}

	/**
	 * Asking for a string twice asks once.
	 */
	public void requestStringId(String value) {
		requestSet.add(value);
	}

	public String getName() {
		return "String Id";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleStringId(this);
	}

	public Set<String> getRequestSet() {
		return requestSet;
	}

	public Map<String, Integer> getResultMap() {
		return resultMap;
	}
}
