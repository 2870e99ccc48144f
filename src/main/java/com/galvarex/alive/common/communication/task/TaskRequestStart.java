/*
 * Asks to start monitoring a list of resource ids at a given interval, with an extra Integer id
 * held alongside, and dispatches to handleRequestStart. The first constructor checks every id and
 * rejects the whole request on the first invalid one. The copy constructor shares the same list
 * instance rather than copying it.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.util.CommonUtils;

import java.util.List;

/**
 * Requests monitoring start
 * 
 * 
 */
public class TaskRequestStart extends Task {
    private static final long serialVersionUID = -3631605637173080440L;
    private Integer aiResourceID;
    private final List<Integer> resourceIDList;
    private int monitoringInterval;

    public TaskRequestStart(int collectorId, Integer aiResourceID, List<Integer> resourceIDs, int monitoringInterval) {
        super(collectorId);
        this.aiResourceID = aiResourceID;
        this.resourceIDList = resourceIDs;
        this.monitoringInterval = monitoringInterval;
        // Fields are assigned before this check, but a failing id throws IllegalArgumentException,
        // so no object is returned. The list must not be null, and an empty list passes.
        for (Integer resourceId : resourceIDs) {
        	if (!CommonUtils.isValidResourceId(resourceId)) {
        		throw new IllegalArgumentException(String.format("'%d' is not a valid resource id.", resourceId));
        	}
        }

    }

    public TaskRequestStart(TaskRequestStart task) {
        super(task);
        this.aiResourceID = task.aiResourceID;
        this.resourceIDList = task.resourceIDList;
        this.monitoringInterval = task.monitoringInterval;
    }

    public String getName() {
        return "Request Start";
    }

    public void processTask(ITaskHandler handler) {
        handler.handleRequestStart(this);
    }

    /**
     * Returns a list containing resource id(s)
     * 
     * @return List<Integer>
     */
    final public List<Integer> getResourceIdList() {
        return this.resourceIDList;
    }

    /**
     * 
     * @return monitoring interval
     */
    final public int getMonitoringInterval() {
        return monitoringInterval;
    }

    public Integer getAiResourceID() {
        return aiResourceID;
    }
}
