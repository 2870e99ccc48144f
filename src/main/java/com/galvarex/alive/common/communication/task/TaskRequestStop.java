/*
 * Asks to stop monitoring a list of resource ids, with an extra Integer id held alongside, and
 * dispatches to handleRequestStop. The copy constructor keeps a reference to the same list rather
 * than copying it.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.util.CommonUtils;

import java.util.List;

/**
 * Requests monitoring stop
 * 
 * 
 */
public class TaskRequestStop extends Task {
    private static final long serialVersionUID = -3631605637173080440L;
    private Integer aiResourceID;
    private final List<Integer> resourceIDList;

    public TaskRequestStop(Integer collectorId, Integer aiResourceID, List<Integer> resourceIDs) {
        super(collectorId);
        this.resourceIDList = resourceIDs;
        this.aiResourceID  = aiResourceID;

        // Every id must pass CommonUtils.isValidResourceId, or the constructor throws
        // IllegalArgumentException naming the bad id. A null list fails at this loop, while an
        // empty one passes.
        for (Integer resourceId : resourceIDs) {
        	if (!CommonUtils.isValidResourceId(resourceId)) {
        		throw new IllegalArgumentException(String.format("'%d' is not a valid resource id.", resourceId));
        	}
        }
    }

    /**
     * Copies the resource id list and the aiResourceID.
     */
    public TaskRequestStop(TaskRequestStop task) {
        super(task);
        this.resourceIDList = task.resourceIDList;
        this.aiResourceID = task.aiResourceID;
    }

    public String getName() {
        return "Request stop";
    }

    public void processTask(ITaskHandler handler) {
        handler.handleRequestStop(this);
    }

    /**
     * Returns a list containing resource id(s)
     * 
     * @return List<Integer>
     */
    final public List<Integer> getResourceIdList() {
        return this.resourceIDList;
    }

    public Integer getAiResourceID() {
        return aiResourceID;
    }

}
