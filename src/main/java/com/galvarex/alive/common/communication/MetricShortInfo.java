/*
 * Serializable flat record that identifies a metric by resource id and attribute key id and
 * carries four flags about it; the constructor sets every field and each setter overwrites one
 * field with no checks.
 */
package com.galvarex.alive.common.communication;

import java.io.Serializable;

public class MetricShortInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable only while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 4046092554189364317L;
    private int resourceId;
    private int attrkeyId;
    /**
     * The boolean fields keep an is prefix while the accessors drop it, so the bean-style property
     * names are alarming, KI, string and multimodal rather than isAlarming and so on.
     */
    private boolean isAlarming;
    private boolean isKI;
    private boolean isString;
    private boolean isMultimodal;

    
    public MetricShortInfo(int resourceId, int attrkeyId, boolean isAlarming, boolean isKI, boolean isString, boolean isMultimodal){
        this.resourceId = resourceId;
        this.attrkeyId = attrkeyId;
        this.isAlarming = isAlarming; 
        this.isKI = isKI;
        this.isString = isString;
        this.isMultimodal = isMultimodal;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getAttrkeyId() {
        return attrkeyId;
    }

    public void setAttrkeyId(int attrkeyId) {
        this.attrkeyId = attrkeyId;
    }

    public boolean isAlarming() {
        return isAlarming;
    }

    public void setAlarming(boolean isAlarming) {
        this.isAlarming = isAlarming;
    }

    public boolean isKI() {
        return isKI;
    }

    public void setKI(boolean isKI) {
        this.isKI = isKI;
    }

    public boolean isString() {
        return isString;
    }

    public void setString(boolean isString) {
        this.isString = isString;
    }
    public boolean isMultimodal() {
        return isMultimodal;
    }

    public void setMultimodal(boolean isMultimodal) {
        this.isMultimodal = isMultimodal;
    }
}
