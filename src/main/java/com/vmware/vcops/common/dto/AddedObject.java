/*
 * Describes a newly added resource. It carries the inherited adapter id, id and timestamp, plus a
 * resource identity and kind fixed at construction. A property map and a set of child ids start
 * null and are filled in later through setters. Unlike its parent, it lets the timestamp be reset
 * after construction.
 */
package com.vmware.vcops.common.dto;

import java.util.Map;
import java.util.Set;

public class AddedObject extends ChangedObject implements PropertyMap {

    private static final long serialVersionUID = 1L;
    private String            resourceIdentity;
    private String            resourceKind;
    private Map<String, Object> propertyMap;
    private Set<Integer>      children;

    public AddedObject(int adapterId, int id, long timestamp,
            String resourceIdentity, String resourceKind) {
        super(adapterId, id, timestamp);
        this.resourceIdentity = resourceIdentity;
        this.resourceKind = resourceKind;
    }

    public String getResourceIdentity() {
        return this.resourceIdentity;
    }

    public String getResourceKind() {
        return this.resourceKind;
    }

    @Override
    public Map<String, Object> getPropertyMap() {
        return this.propertyMap;
    }

    @Override
    public void setPropertyMap(Map<String, Object> map) {
        this.propertyMap = map;
    }

    public Set<Integer> getChildren() {
        return this.children;
    }

    public void setChildren(Set<Integer> children) {
        this.children = children;
    }
    
    /**
     * Changing the timestamp changes both equals and hashCode, since they use it, so an instance
     * already held in a hash set or map will no longer be found under its old hash.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
