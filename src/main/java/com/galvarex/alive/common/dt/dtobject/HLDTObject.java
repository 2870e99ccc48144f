/*
 * Keeps a compact copy of another threshold model: its thresholds are sampled every DT_INTERVAL
 * from a start time and run-length encoded into one list of (count, value) items for minimums and
 * one for maximums. The copying constructor does the sampling, and getThreshold decodes by walking
 * cumulative counts. saveToDataStream and loadFromDataStream write and read a fixed binary layout
 * whose field order must match on both sides. The no-argument constructor gives an empty object
 * meant to be filled by loadFromDataStream.
 */
package com.galvarex.alive.common.dt.dtobject;

import com.galvarex.alive.common.dataobject.AbnormalityDegreeObject;
import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.WeibullObject;
import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.DTType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * This class stores the thresholds of another DTObject sampled on constant intervals.
 * 
 * Only changes of the threshold values are recorded: each item holds a value and the number of
 * consecutive intervals it applies to. The dtobject is represented by two lists - for min-thresholds and max-thresholds 
 *
 */
public class HLDTObject extends DTObject {
    private static final long serialVersionUID = 6788691090925810812L;
    public static final int DT_INTERVAL = 300000;

    /**
     * One run, whose value applies to count consecutive samples. Values are floats, so decoded
     * thresholds have float precision, and NaN marks samples where the source gave no threshold.
     */
    private static class TItem implements Serializable {

        private static final long serialVersionUID = 5220184381571086665L;
        public int   count;
        public float value;

        TItem(int count, float value) {
            this.count = count;
            this.value = value;
        }
    }

    private List<TItem> minThresholds;
    private List<TItem> maxThresholds;
    private long startTime;
    private int length;

    public HLDTObject() {
        // Ids are zero and type and subtype null until loaded; with empty lists, getThreshold
        // returns null for every timestamp.
        super(0, 0, 0, null, null);

        minThresholds = Collections.emptyList();
        maxThresholds = Collections.emptyList();
    }

    public HLDTObject(DTObject dtObject, TimeRange timeRange) {
        super(dtObject.getResourceId(), dtObject.getAttrKeyId(), dtObject.getEngineId(), dtObject.getType(), dtObject.getSubType());

        minThresholds = new LinkedList<TItem>();
        maxThresholds = new LinkedList<TItem>();
        
        // score and endTime are copied here but are not part of the layout written by
        // saveToDataStream.
        score = dtObject.getScore();
        endTime = dtObject.getEndTime();
        abnormalityDegreeAlertLimit = dtObject.getAbnormalityDegreeAlertLimit();
        
        abnormalityObject = dtObject.getAbnormalityObject();
        startTime = timeRange.startTime;

        // compute length rounded to next interval
        length = 1 + (int) ((timeRange.endTime - timeRange.startTime) / DT_INTERVAL);

        Float prevMin = null;
        Float prevMax = null;
        int cntMin = 0;
        int cntMax = 0;

        // Samples are taken at startTime + i*DT_INTERVAL for i from 0 to length-1, so both ends
        // are included: a range span of 600000 gives length 3 (offsets 0, 300000 and 600000), and
        // 650000 also gives 3. endTime is expected not to precede startTime.
        for (int i = 0; i < length; ++i) {
            Threshold th = dtObject.getThreshold(startTime + i * (long) DT_INTERVAL);
            float thMin, thMax;

            if (th != null) {
                thMin = (float) th.getMinThreshold();
                thMax = (float) th.getMaxThreshold();
            } else {
                thMin = thMax = Float.NaN;
            }

            // NaN needs its own test because it never equals itself; prevMin == thMin unboxes and
            // compares numerically. A run grows while the value repeats and is recorded with its
            // count when the value changes, so minimums 1, 1, 2 give items (2, 1) and (1, 2).
            if (prevMin == null || (Float.isNaN(prevMin) && Float.isNaN(thMin)) || prevMin == thMin) {
                ++cntMin;
                if (prevMin == null) {
                    prevMin = thMin;
                }
            } else {
                minThresholds.add(new TItem(cntMin, prevMin));

                cntMin = 1;
                prevMin = thMin;
            }

            if (prevMax == null || (Float.isNaN(prevMax) && Float.isNaN(thMax)) || prevMax == thMax) {
                ++cntMax;
                if (prevMax == null) {
                    prevMax = thMax;
                }
            } else {
                maxThresholds.add(new TItem(cntMax, prevMax));

                cntMax = 1;
                prevMax = thMax;

            }
        }

        // The last open run is flushed only here; without these adds the final stretch of samples
        // would be lost.
        minThresholds.add(new TItem(cntMin, prevMin));
        maxThresholds.add(new TItem(cntMax, prevMax));
    }

    @Override
    public Threshold getThreshold(long timestamp) {

        if (timestamp >= startTime) {
            // Sample index the timestamp falls in. Counts are added until the running total passes
            // it: with items (2, a) and (1, b), index 2 skips the first item (total 2) and takes b
            // (total 3).
            int i = (int) ((timestamp - startTime) / DT_INTERVAL);

            float thMin = Float.NaN;
            float thMax = Float.NaN;

            int pos = 0;
            for (TItem it : minThresholds) {
                pos += it.count;
                if (i < pos) {
                    thMin = it.value;
                    break;
                }
            }

            pos = 0;
            for (TItem it : maxThresholds) {
                pos += it.count;
                if (i < pos) {
                    thMax = it.value;
                    break;
                }
            }

            // Either bound being NaN gives null; this covers source gaps and indexes past the
            // encoded length.
            if (!Float.isNaN(thMin) && !Float.isNaN(thMax)) {
                return new Threshold(thMin, thMax);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void saveToDataStream(DataOutputStream out) throws IOException {

        out.writeInt(resourceId);
        out.writeInt(attrKeyId);
        out.writeInt(engineId);
        out.writeLong(startTime);

        // Written as single bytes: out.write keeps the low 8 bits, so a null written as -1 is read
        // back as 255, which fromInt maps to null.
        out.write(type != null ? type.ordinal() : -1);
        out.write(subtype != null ? subtype.ordinal() : -1);
        // A flag byte, then the alert limit, alpha and beta as floats only when an abnormality
        // object exists; anything beyond float precision is lost on the round trip.
        out.write(abnormalityObject == null ? 0 : 1);
        if (abnormalityObject != null) {
            WeibullObject weibullObject = abnormalityObject.getWeibullObject();
            out.writeFloat((float)abnormalityDegreeAlertLimit);
            out.writeFloat((float)weibullObject.getAlpha());
            out.writeFloat((float)weibullObject.getBeta());
        }

        out.writeInt(minThresholds.size());
        for (TItem it : minThresholds) {
            out.writeInt(it.count);
            out.writeFloat(it.value);
        }

        out.writeInt(maxThresholds.size());
        for (TItem it : maxThresholds) {
            out.writeInt(it.count);
            out.writeFloat(it.value);
        }

    }

    @Override
    public void loadFromDataStream(DataInputStream in) throws IOException {
        // Fields are read in the order saveToDataStream wrote them; score and endTime are not in
        // the stream and keep their current values.
        resourceId = in.readInt();
        attrKeyId = in.readInt();
        engineId = in.readInt();
        startTime = in.readLong();
        
        this.type = DTType.fromInt(in.read());
        this.subtype = DTSubtype.fromInt(in.read());
        
        if(in.read() != 0) { // Abnormality Degree Object exist
            abnormalityDegreeAlertLimit = in.readFloat();
            this.abnormalityObject = new AbnormalityDegreeObject(new WeibullObject(in.readFloat(), in.readFloat()));
        }

        // validate min/max threshold arrays have same lengths
        int len1 = 0, len2 = 0;

        int size = in.readInt();
        minThresholds = new ArrayList<TItem>(size);
        for (int i = 0; i < size; ++i) {
            TItem it = new TItem(in.readInt(), in.readFloat());
            len1 += it.count;
            minThresholds.add(it);
        }

        size = in.readInt();
        maxThresholds = new ArrayList<TItem>(size);
        for (int i = 0; i < size; ++i) {
            TItem it = new TItem(in.readInt(), in.readFloat());
            len2 += it.count;
            maxThresholds.add(it);
        }

        // Both lists must cover the same number of samples, or the stream is rejected; length is
        // then set to that shared total.
        if (len1 != len2) {
            throw new IOException("Failed to read Min/Max thresholds.");
        }

        length = len1;
    }

    /**
     * Compares this object with the source it was built from: ids, type, subtype, end time, score,
     * alert limit, the abnormality object by reference, then the threshold at each interval across
     * the range. The first mismatch, or any exception, is printed to standard output and stops the
     * check; nothing is returned or thrown.
     */
    protected void test_validate(DTObject dtObject, TimeRange timeRange) {
        Threshold t1 = null;
        Threshold t2 = null;
        long timestamp = 0;
        try {

            if (getResourceId() != dtObject.getResourceId()) {
                throw new Exception("getResourceId()");
            }

            if (getAttrKeyId() != dtObject.getAttrKeyId()) {
                throw new Exception("getAttrKeyId()");
            }

            if (getEngineId() != dtObject.getEngineId()) {
                throw new Exception("getEngineId()");
            }

            if (getType() != dtObject.getType()) {
                throw new Exception("getType()");
            }
            
            if (getSubType() != dtObject.getSubType()) {
                throw new Exception("getSubType()");
            }
            
            if (getEndTime() != dtObject.getEndTime()) {
                throw new Exception("getEndTime()");
            }
            
            if (getScore().doubleValue() != dtObject.getScore().doubleValue()) {
                throw new Exception("getScore()");
            }
            
            if (getAbnormalityDegreeAlertLimit() != dtObject.getAbnormalityDegreeAlertLimit()) {
                throw new Exception("getAbnormalityDegreeAlertLimit()");
            }
            
            if (getAbnormalityObject() != dtObject.getAbnormalityObject()) {
                throw new Exception("getAbnormalityObject()");
            }

            for (timestamp = timeRange.startTime; timestamp <= timeRange.endTime; timestamp += DT_INTERVAL) {

                t1 = getThreshold(timestamp);
                t2 = dtObject.getThreshold(timestamp);

                boolean ok = (t1 == null) ? (t2 == null) : (t1.maxThreshold == t2.maxThreshold && t1.minThreshold == t2.minThreshold);

                if (!ok) {
                    throw new Exception("Wromg DT for timestamp: " + timestamp);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

}
