/*
 * Base for per-resource, per-attribute dynamic threshold models: it holds identifying ids, type
 * and subtype, a score, an end time and an optional abnormality-degree object, and subclasses
 * supply getThreshold. Higher-level operations all build on that one method. getValidThreshold
 * drops missing or non-finite results and swallows exceptions, getThresholds stamps valid
 * thresholds onto data points, and checkForViolation turns an out-of-range value into an event.
 * Byte serialization goes through the data-stream methods, which subclasses must override.
 */
package com.galvarex.alive.common.dt.dtobject;

import com.galvarex.alive.common.dataobject.AbnormalityDegreeObject;
import com.galvarex.alive.common.dataobject.DataPoint;
import com.galvarex.alive.common.dataobject.DataPointList;
import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dataobject.events.ValueEvent;
import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.DTType;
import com.galvarex.alive.common.plugins.PluginBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class DTObject implements Serializable {

    private static final long serialVersionUID = 5738027367215602874L;

    private static final Logger logger = Logger.getLogger(DTObject.class);

    protected int                         resourceId;
    protected int                         attrKeyId;
    protected int                         engineId;
    protected DTType                      type;
    protected DTSubtype                   subtype;
    protected double                      score   = 0;
    protected long                        endTime;
    protected AbnormalityDegreeObject     abnormalityObject;
    protected double                      abnormalityDegreeAlertLimit = 0.5;

    public DTObject(int resourceId, int attrKeyId, PluginBase plugin) {
        // Engine id, type and subtype all come from the plugin, so plugin must not be null.
        this(resourceId, attrKeyId, plugin.getId().intValue(), plugin.getType(), plugin.getSubtype());
    }

    public DTObject(int resourceId, int attrKeyId, int engineId, DTType type, DTSubtype subtype) {
        this.resourceId = resourceId;
        this.attrKeyId = attrKeyId;
        this.engineId = engineId;
        this.type = type;
        this.subtype = subtype;
    }

    /**
     *  Writes this object to a Byte Array by wrapping it in a DataStream and calling saveToDataStream
     */
    public void saveToByteArray(ByteArrayOutputStream out) throws IOException {
        saveToDataStream(new DataOutputStream(out));
    }

    /**
     *  Reads this object from a Byte Array by wrapping it in a DataStream and calling loadFromDataStream
     */
    public void loadFromByteArray(ByteArrayInputStream in) throws IOException {
        loadFromDataStream(new DataInputStream(in));
    }

    public void saveToDataStream(DataOutputStream out) throws IOException {
        // The base versions always fail, so the byte-array methods work only for subclasses that
        // override these.
        throw new IOException("saveToDataStream is not implemented for DTObject "+this.getClass().getName());
    }

    public void loadFromDataStream(DataInputStream in) throws IOException {
        throw new IOException("loadFromDataStream is not implemented for DTObject "+this.getClass().getName());
    }

    /**
     * Callers here pass a timestamp and treat a null result as no threshold for that time.
     */
    public abstract Threshold getThreshold(long timespan);

    protected int getWatchWaitCycle() {
        // Copied into each violation event; subclasses can override it.
        return 3;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getAttrKeyId() {
        return attrKeyId;
    }

    public int getEngineId() {
        return engineId;
    }

    public DTType getType() {
        return type;
    }

    public DTSubtype getSubType() {
        return subtype;
    }

    public AbnormalityDegreeObject getAbnormalityObject() {
        return abnormalityObject;
    }

    public void setAbnormalityObject(AbnormalityDegreeObject abnormalityObject) {
        this.abnormalityObject = abnormalityObject;
    }

    public double getAbnormalityDegreeAlertLimit() {
        return abnormalityDegreeAlertLimit;
    }

    public void setAbnormalityDegreeAlertLimit(double alertLimit) {
        this.abnormalityDegreeAlertLimit = alertLimit;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * check dt validity, returns null if the threshold is missing, NaN or infinite
     * or could not be computed; otherwise returns the threshold object
     */
    public Threshold getValidThreshold(long timestamp) {
        try {
            // Any exception from the subclass is caught below and logged, so callers get either a
            // usable threshold or null.
            Threshold t = getThreshold(timestamp);
            if (t == null)
                return null;

            // Both bounds must be finite; one NaN or infinite bound discards the whole threshold.
            if (   Double.isNaN(t.getMaxThreshold())
                || Double.isInfinite(t.getMaxThreshold())
                || Double.isNaN(t.getMinThreshold())
                || Double.isInfinite(t.getMinThreshold())) {

                logger.info("Invalid threshold recived for DTObject resID="+resourceId+" attrKeyId="+attrKeyId+" engineId="+engineId);
                return null;
            }

            return t;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
    }


    public boolean getThresholds(DataPointList dpList) {
        return getThresholds(dpList, null, null);
    }


    /**
     * Returns false for a null or empty list or on any exception. Points without a valid threshold
     * are left as they were, and points already updated keep their thresholds when a later one
     * fails.
     */
    public boolean getThresholds(DataPointList dpList, Long strtTime, Long endTime) {
        // Declared outside the try so the catch can log the last timestamp reached, or 0 if none.
        long timestamp = 0;
        try {
            if (dpList == null || dpList.length() <= 0) {
                return false;
            }

            DataPoint dataPoint = dpList.begin(strtTime, endTime);
            while (dataPoint.next()) {
                timestamp = dataPoint.getTimeStamp();

                Threshold t = getValidThreshold(timestamp);
                if (t != null) {
                    dataPoint.setThreshold(t.getMinThreshold(), t.getMaxThreshold());

                }
            }
        } catch (Exception e) {
            logger.error("Can not get DT for resourceID="+resourceId+", attrKeyID="+attrKeyId+" for timestamp="+timestamp);
            logger.info(null, e);
            return false;
        }

        return true;
    }

    /**
     * Returns null when there is no valid threshold or the value lies within [min, max] inclusive;
     * a NaN value fails both comparisons and also yields null. Example: with min 10 and max 20,
     * value 25 gives subclass 1 with threshold 20, and value 5 gives subclass 2 with threshold 10.
     */
    public EventBase checkForViolation(long timestamp, double value) {
        Threshold t = getValidThreshold(timestamp);
        if (t != null) {
            // Checked only when assertions are enabled; otherwise the lower-bound test simply runs
            // first.
            assert(t.getMinThreshold() <= t.getMaxThreshold());

            int eventSubclass = 0;
            double threshold = Double.NaN;
            if (t.getMinThreshold() > value) {
                eventSubclass = 2; //violation under lower threshold
                threshold = t.getMinThreshold();
            } else if (t.getMaxThreshold() < value) {
                eventSubclass = 1; //violation over higher threshold
                threshold = t.getMaxThreshold();
            } else {
                return null;
            }

            // Class 1, type 1 and criticality 2 are the same for every violation; only subclass,
            // value, threshold, time and wait cycle vary.
            ValueEvent event = new ValueEvent(resourceId, attrKeyId, 1, eventSubclass, timestamp);
            event.setValue(value);
            event.setThreshold(threshold);
            event.setType(1);
            event.setWatchWaitCycle(getWatchWaitCycle());
            event.setCriticality(2);
            return event;
        }
        return null;
    }

    public Map<Integer, Integer> getReturnedSubclasses() {
        // Lists the two subclass codes checkForViolation can produce, each mapped to itself; a new
        // map is built on every call.
        Map<Integer, Integer> subClasses = new HashMap<Integer, Integer>();
        subClasses.put(1, 1);
        subClasses.put(2, 2);

        return subClasses;
    }

    public DTObject cutThresholds(TimeRange timeRange) {
        // The base version returns this same object and ignores the range.
        return this;
    }
}
