/*
 * Bundle of resource id, attribute id, data points and calculation timeout handed to a plugin,
 * fixed at construction.
 */
package com.galvarex.alive.common.plugins;

import com.galvarex.alive.common.dataobject.DataPointList;

public class PluginParam {

    public final int resourceId;
    public final int attrId;
    public final DataPointList dpList;
    /**
     * Milliseconds before PluginInstance flags a timeout; zero, the value the three-argument
     * constructor passes, means no limit.
     */
    public final long dtCalcTimeout;

    public PluginParam(int resId, int attrId, DataPointList dataPointList) {
        this(resId, attrId, dataPointList, 0);
    }

    public PluginParam(int resId, int attrId, DataPointList dataPointList, long dtCalcTimeout) {
        this.resourceId = resId;
        this.attrId = attrId;
        this.dpList = dataPointList;
        this.dtCalcTimeout = dtCalcTimeout;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getAttributeId() {
        return attrId;
    }

    public DataPointList getDataPointList() {
        return dpList;
    }
}
