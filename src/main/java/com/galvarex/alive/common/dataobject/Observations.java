package com.galvarex.alive.common.dataobject;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.util.CommonUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One observation per index: attrIds[i], timestamps[i] and values[i] belong together, so the three
 * arrays must keep the same length and order. The constructor keeps the arrays it is given, and
 * their contents can still be written through the public fields.
 */
public class Observations implements Serializable {

    private static final long serialVersionUID = -6173734184910485984L;
    
    public final long[] attrIds;    //PI attribute IDs of resource metrics
    public final long[] timestamps; //Milliseconds since epoch
    public final double[] values;    //Numeric value

    public Observations(long[] attrIds, long[] timestamps, double[] values) {
        this.attrIds = attrIds;
        this.timestamps = timestamps;
        this.values = values;
    }
    
    /**
     * Returns number of data elements in this DataObject.
     * @return number of data elements
     */
    public int size() {
        // Counts timestamps only, so this holds only while the three arrays have equal length.
        return timestamps.length;
    }
    
    private static class ChronologicalComparator implements Comparator<MetricData> {
        @Override
        public int compare(MetricData o1, MetricData o2) {
            // getTimestamp returns an object here, so a null timestamp makes the sort throw.
            return o1.getTimestamp().compareTo(o2.getTimestamp());
        }
    }
    
    public final static ChronologicalComparator CHRONOLOGICAL_ORDER = new ChronologicalComparator();
    
    /**
     * Constructs a DataObject from a list of AdapterKind MetricData objects. Sorts the
     * MDs before putting them into arrays.
     * This method assumes that all metric IDs belong to the single passed in resource.
     * @param mdlist
     * @return DataObject, or null if the list is null or empty
     */
    public static Observations constructFromMDL3(int resourceId, List<MetricData> mdlist) {
        
        // A null or empty list gives null, not an empty Observations, so callers must check for
        // null.
        if (mdlist == null || mdlist.isEmpty()) {
            return null;
        }
        
        // Sorts the caller's list in place. The sort is stable, so entries with equal timestamps
        // keep their input order.
        Collections.sort(mdlist, CHRONOLOGICAL_ORDER);
        int size = mdlist.size();
        long[] attrIds = new long[size];
        long[] timestamps = new long[size];
        double[] values = new double[size];
        
        for (int i = 0; i < size; i++) {
            MetricData metricData = mdlist.get(i);
            // If validation throws, nothing is returned, but the caller's list has already been
            // reordered.
            CommonUtils.validateTimestamp(metricData.getTimestamp());
            attrIds[i] = CommonUtils.convertToMetricId(resourceId, metricData.getMetricId());
            timestamps[i] = metricData.getTimestamp(); 
            values[i] = metricData.getValue();
        }
        
        return new Observations(attrIds, timestamps, values);
    }
    
    /**
     * Appends passed in observations to the existing ones and returns a new Observations object. Does not dedup.
     * @param obs
     * @return new Observations with both sets of elements
     */
    public Observations appendObservations(Observations obs) {
        
        // The result is this instance's elements followed by obs's. It is not re-sorted, so it is
        // chronological only if obs starts after this one ends. A null obs throws.
        int newlen = attrIds.length + obs.attrIds.length;
        long[] newattrIds = new long[newlen];
        long[] newtimestamps = new long[newlen];
        double[] newvalues = new double[newlen];

        System.arraycopy(attrIds, 0, newattrIds, 0, attrIds.length); 
        System.arraycopy(obs.attrIds, 0, newattrIds, attrIds.length, obs.attrIds.length); 
        
        System.arraycopy(timestamps, 0, newtimestamps, 0, timestamps.length); 
        System.arraycopy(obs.timestamps, 0, newtimestamps, timestamps.length, obs.timestamps.length);
        
        System.arraycopy(values, 0, newvalues, 0, values.length); 
        System.arraycopy(obs.values, 0, newvalues, values.length, obs.values.length);
        
        return new Observations(newattrIds, newtimestamps, newvalues);
    }
    
    /**
     * Removes observations with the given indices from the current Observations and returns 
     * new Observations object with the remaining elements. 
     * @param indices Zero-based index of each observation to remove. May contain dups.
     * @return this if nothing is removed, otherwise new Observations
     */
    public Observations removeObservations(Collection<Integer> indices) {
        
        if (indices == null || indices.isEmpty()) {
            return this;
        }
        
        // One flag per index, so a repeated index is counted once. Null, negative or out-of-range
        // indices are skipped without error.
        boolean[] deleted = new boolean[this.attrIds.length];
        
        int newlen = this.attrIds.length;
        for (Integer i: indices) {
            if (i != null && i >= 0 && i < deleted.length 
                    && !deleted[i]) {
                deleted[i] = true;
                newlen--;
            }
        }
        
        // Nothing valid to remove gives back this same instance, not a copy.
        if (newlen == this.attrIds.length) {
            return this;
        }
        
        long[] newattrIds = new long[newlen];
        long[] newtimestamps = new long[newlen];
        double[] newvalues = new double[newlen];

        int j = 0;
        // Survivors keep their relative order, so sorted input stays sorted.
        for (int i = 0; i < this.attrIds.length; i++) {
            if (!deleted[i]) {
                newattrIds[j] = this.attrIds[i];
                newtimestamps[j] = this.timestamps[i];
                newvalues[j] = this.values[i];
                j++;
            }
        }
        return new Observations(newattrIds, newtimestamps, newvalues);
    }
    
    /**
     * Retains observation elements in the current Observations that have metric IDs from the passed in collection.
     * Returns new Observations object with the remaining elements. 
     * @param metricIdsToRetain
     * @return null if the collection is null or empty, this if all are retained, otherwise new Observations
     */
    public Observations retainObservationsByMetricId(Collection<Long> metricIdsToRetain) {
        
        // Unlike removeObservations, a null or empty collection gives null, not this.
        if (metricIdsToRetain == null || metricIdsToRetain.isEmpty()) {
            return null;
        }
        
        boolean[] deleted = new boolean[this.attrIds.length];
        
        int newlen = this.attrIds.length;
        for (int i = 0; i < this.attrIds.length; i++) {
            // Each long is boxed to Long before the lookup, so a collection holding Integer values
            // would never match. On a List each lookup is a linear scan.
            if (!metricIdsToRetain.contains(attrIds[i])) {
                deleted[i] = true;
                newlen--;
            }
        }
        
        // If every element is kept this instance is returned. If none is kept the result is an
        // empty Observations, not null.
        if (newlen == this.attrIds.length) {
            return this;
        }
        
        long[] newattrIds = new long[newlen];
        long[] newtimestamps = new long[newlen];
        double[] newvalues = new double[newlen];

        int j = 0;
        for (int i = 0; i < this.attrIds.length; i++) {
            if (!deleted[i]) {
                newattrIds[j] = this.attrIds[i];
                newtimestamps[j] = this.timestamps[i];
                newvalues[j] = this.values[i];
                j++;
            }
        }
        return new Observations(newattrIds, newtimestamps, newvalues);
    }
    
}
