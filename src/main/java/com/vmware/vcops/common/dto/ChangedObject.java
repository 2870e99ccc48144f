/*
 * Base serializable record of one change to a resource, holding adapter id, id and timestamp.
 * Equality and hashing use only id and timestamp. Two changes from different adapters with the
 * same id and time therefore compare equal, and toString prints just the id.
 */
package com.vmware.vcops.common.dto;

import java.io.Serializable;

public class ChangedObject implements Serializable {
	
    private static final long serialVersionUID = 1L;
    protected int id;
    protected long timestamp;
    protected int adapterId;


    public ChangedObject(int adapterId, int id, long timestmap) {
        this.adapterId = adapterId;
        this.id = id;
        this.timestamp = timestmap;
    }

    public int getAdatperId() {
        return this.adapterId;
    }
    
    
    public int getId() {
        return this.id;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public int hashCode() {
        int result = 11;
        result = 13 * result + id;
        // hashLong folds the upper 32 bits of the timestamp into the lower ones with XOR. For
        // example, id 5 with timestamp 0 gives 13 * (13 * 11 + 5) + 0 = 13 * 148 = 1924.
        result = 13 * result + hashLong(timestamp);

        return result;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (!(that instanceof ChangedObject)) {
            return false;
        }

        ChangedObject o = (ChangedObject) that;

        // adapterId is left out here, matching hashCode, so the two stay consistent.
        return (
                (this.id == o.id) && (this.timestamp == o.timestamp));
    }

    private int hashLong(long l) {
        return (int) (l ^ (l >>> 32));
    }

    @Override
    public String toString() {
        return Integer.toString(this.id);
    }

}
