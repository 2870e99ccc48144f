/*
 * Records one link between two Resource objects, one held as child and one as parent, with an
 * optional Integer type and an optional Long creation timestamp, as a serializable bean. The three
 * constructors set the two resources, then optionally the type, then optionally the timestamp.
 * None of them fills in the timestamp by itself, and the id is assigned only through its setter.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceMap implements Serializable {

    private static final long serialVersionUID = 1L;
	
	// Fields    

     private Integer resourceMapId;
     /**
      * Every constructor takes the child first and the parent second, so swapping the arguments
      * stores the link in the opposite direction.
      */
     private Resource resourceByChildResourceId;
     private Resource resourceByParentResourceId;
     private Integer type;
     private Long creationTimestamp;


    // Constructors

    /** default constructor */
    public ResourceMap() {
    }

	/** minimal constructor */
    public ResourceMap(Resource resourceByChildResourceId, Resource resourceByParentResourceId) {
        // Leaves type and creationTimestamp null.
        this.resourceByChildResourceId = resourceByChildResourceId;
        this.resourceByParentResourceId = resourceByParentResourceId;
    }
    
    /** full constructor */
    public ResourceMap(Resource resourceByChildResourceId, Resource resourceByParentResourceId, Integer type, Long creationTimestamp) {
        this.resourceByChildResourceId = resourceByChildResourceId;
        this.resourceByParentResourceId = resourceByParentResourceId;
        this.type = type;
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * Sets the type but leaves creationTimestamp null; callers that need a time must call
     * setCreationTimestamp.
     */
    public ResourceMap(Resource resourceByChildResourceId, Resource resourceByParentResourceId, Integer type) {
        this.resourceByChildResourceId = resourceByChildResourceId;
        this.resourceByParentResourceId = resourceByParentResourceId;
        this.type = type;
    }
   
    // Property accessors

    public Integer getResourceMapId() {
        return this.resourceMapId;
    }
    
    public void setResourceMapId(Integer resourceMapId) {
        this.resourceMapId = resourceMapId;
    }

    public Resource getResourceByChildResourceId() {
        return this.resourceByChildResourceId;
    }
    
    public void setResourceByChildResourceId(Resource resourceByChildResourceId) {
        this.resourceByChildResourceId = resourceByChildResourceId;
    }

    public Resource getResourceByParentResourceId() {
        return this.resourceByParentResourceId;
    }
    
    public void setResourceByParentResourceId(Resource resourceByParentResourceId) {
        this.resourceByParentResourceId = resourceByParentResourceId;
    }

    public Integer getType() {
        return this.type;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns null unless the full constructor or the setter supplied a value.
     */
    public Long getCreationTimestamp() {
        return this.creationTimestamp;
    }
    
    public void setCreationTimestamp(Long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }
}
