/*
 * Links two Resource objects, numbered 1 and 2, under an identifier of type
 * ResourceRelationShipId, as a serializable bean. Unlike the other classes here, the identifier is
 * passed into the full constructor rather than left for a setter, and there is no minimal
 * constructor.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceRelationShip implements Serializable {

	private static final long serialVersionUID = 1L;
    // Fields    

     private ResourceRelationShipId id;
     /**
      * The fields list resource 2 before resource 1, and the full constructor takes them in that
      * same order, so arguments go as id, resource 2, resource 1.
      */
     private Resource resourceByResourceId2;
     private Resource resourceByResourceId1;


    // Constructors

    /** default constructor */
    public ResourceRelationShip() {
    }
    
    /** full constructor */
    public ResourceRelationShip(ResourceRelationShipId id, Resource resourceByResourceId2, Resource resourceByResourceId1) {
        this.id = id;
        this.resourceByResourceId2 = resourceByResourceId2;
        this.resourceByResourceId1 = resourceByResourceId1;
    }

   
    // Property accessors

    public ResourceRelationShipId getId() {
        return this.id;
    }
    
    public void setId(ResourceRelationShipId id) {
        this.id = id;
    }

    public Resource getResourceByResourceId2() {
        return this.resourceByResourceId2;
    }
    
    public void setResourceByResourceId2(Resource resourceByResourceId2) {
        this.resourceByResourceId2 = resourceByResourceId2;
    }

    public Resource getResourceByResourceId1() {
        return this.resourceByResourceId1;
    }
    
    public void setResourceByResourceId1(Resource resourceByResourceId1) {
        this.resourceByResourceId1 = resourceByResourceId1;
    }
}
