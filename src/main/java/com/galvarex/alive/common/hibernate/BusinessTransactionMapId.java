/*
 * Key object made of three int ids. equals and hashCode both use all three, in the same order, so
 * two keys built separately with the same ids match in a HashMap or HashSet.
 */
package com.galvarex.alive.common.hibernate;

/**
 * Composite key of a BusinessTransactionMap: attribute, business service and resource ids, compared by
 * value.
 */
public class BusinessTransactionMapId implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     /**
      * Primitive ints default to 0, so an unset id takes part in equals and hashCode as 0.
      */
     private int rkattribId;
     private int bussvcId;
     private int resourceId;

    public BusinessTransactionMapId() {
    }

    public int getRkattribId() {
        return this.rkattribId;
    }

    public void setRkattribId(int rkattribId) {
        this.rkattribId = rkattribId;
    }

    public int getBussvcId() {
        return this.bussvcId;
    }

    public void setBussvcId(int bussvcId) {
        this.bussvcId = bussvcId;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof BusinessTransactionMapId)) {
            return false;
        }
        BusinessTransactionMapId castOther = (BusinessTransactionMapId)other;

        // Every one of the three ids must match; keys that share a resource and a business service
        // but differ in attribute are different keys.
        return (this.getRkattribId() == castOther.getRkattribId())
            && (this.getBussvcId() == castOther.getBussvcId())
            && (this.getResourceId() == castOther.getResourceId());
    }

    @Override
    public int hashCode() {
        // Folds each id into the result with multiplier 37; for ids 1, 2 and 3, 17*37+1 = 630,
        // 630*37+2 = 23312, 23312*37+3 = 862547. Large ids overflow and wrap, which only changes
        // the hash value.
        int result = 17;

        result = 37 * result + this.getRkattribId();
        result = 37 * result + this.getBussvcId();
        result = 37 * result + this.getResourceId();
        return result;
    }
}
