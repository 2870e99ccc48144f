/*
 * Bundles what is forwarded for one resource: collected observations, event data or both, stamped
 * with a collection time. The constructors cover three cases: metric data converted into
 * observations, observations alone with a caller-given time and a receiving-data status, and
 * events alone with no observations. airId stays -1 and isContainer stays false unless the first
 * constructor or setContainer sets them.
 */
package com.galvarex.alive.common.dataobject;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.ResourceStatus;
import com.galvarex.alive.common.dataobject.events.EventData;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;
import java.util.List;

public class ForwardData implements Serializable {

    private static final long serialVersionUID = 7366679364404619764L;
    
    private final int resourceId;
    private int airId = -1;
    private final EventData eventData;
    private final Observations observations;
    private final boolean storeOnly;
    private boolean isContainer = false;
    private final long collectionTime;
    
    public ForwardData(boolean isContainer, int resourceId, int airId, List<MetricData> mdlist, EventData eventData, boolean storeOnly) {
        this.airId = airId;
        this.resourceId = resourceId;
        this.eventData = eventData;
        this.observations = Observations.constructFromMDL3(resourceId, mdlist);
        this.storeOnly = storeOnly;
        // Collection time is taken at construction here, while the second constructor takes it
        // from the caller.
        this.collectionTime = System.currentTimeMillis();
        this.isContainer = isContainer;
    }

    public ForwardData(int resourceId, Observations observations, long collectionTime) {
        this.resourceId = resourceId;
        this.observations = observations;
        this.eventData = new EventData();
        this.storeOnly = false;
        this.collectionTime = collectionTime;
        // The new EventData gets no events here, only a status set to receiving data, so
        // isResourceDown reflects that status's isDown result.
        ResourceStatus resStatus = new ResourceStatus(resourceId, -1, null);
        resStatus.setStatus(CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING);
        this.eventData.setStatus(resStatus);
    }

    public ForwardData(EventData eventData) {
        // eventData must not be null, since the resource id is read from it.
        this.resourceId = eventData.getResourceId();
        this.eventData = eventData;
        this.observations = null;
        this.storeOnly = false;
        this.collectionTime = System.currentTimeMillis();
    }
    public EventData getEventData() {
        return eventData;
    }
    
    public Observations getObservations() {
        return observations;
    }
    
    public int getResourceId() {
        return resourceId;
    }

    public boolean isStoreOnly() {
        return storeOnly;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public boolean isContainer() {
        return isContainer;
    }
    
    public void setContainer(boolean isContainer) {
        this.isContainer = isContainer;
    }

    public int getAirId(){
    	return airId;
    }
    
    public boolean isEmpty(){
    	// Empty means no observations and either no event data or an event list with no entries;
    	// the event-only constructor given an empty list returns true.
    	return (observations == null )&& (eventData == null || eventData.getEvents().isEmpty());
    }
    
    public boolean isResourceDown() {
        return eventData != null && eventData.getStatus() != null && eventData.getStatus().isDown();
    }
    @Override
    public String toString() {
        return " " + resourceId;
    }
}
