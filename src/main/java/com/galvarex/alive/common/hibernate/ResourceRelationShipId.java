/*
 * Key object made of two int ids, used wherever a ResourceRelationShipId is compared or hashed.
 */
package com.galvarex.alive.common.hibernate;

/**
 * Composite key of a ResourceRelationShip: the ids of its two resources, compared by value.
 */
public class ResourceRelationShipId implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     /**
      * Defaults to 0 when unset, and that 0 takes part in equals and hashCode like any other id.
      */
     private int resourceId1;
     private int resourceId2;

    public ResourceRelationShipId() {
    }

    public int getResourceId1() {
        return this.resourceId1;
    }

    public void setResourceId1(int resourceId1) {
        this.resourceId1 = resourceId1;
    }

    public int getResourceId2() {
        return this.resourceId2;
    }

    public void setResourceId2(int resourceId2) {
        this.resourceId2 = resourceId2;
    }

    @Override
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof ResourceRelationShipId)) {
            return false;
        }
        ResourceRelationShipId castOther = (ResourceRelationShipId)other;

        // Order matters: the key (1, 2) is not equal to (2, 1), so one pair of resources related
        // in both directions gives two keys.
        return (this.getResourceId1() == castOther.getResourceId1())
            && (this.getResourceId2() == castOther.getResourceId2());
    }

    @Override
    public int hashCode() {
        int result = 17;

        // For ids 1 and 2 the hash is 17*37+1 = 630, then 630*37+2 = 23312; swapped it is 631*37+1
        // = 23348, matching the order-sensitive equals.
        result = 37 * result + this.getResourceId1();
        result = 37 * result + this.getResourceId2();
        return result;
    }
}
