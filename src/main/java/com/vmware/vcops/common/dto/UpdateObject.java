/*
 * Records an update to an existing resource. Besides the inherited adapter id, id and timestamp,
 * it holds a property map and the sets of child ids added and removed, each null until its setter
 * is called. Equality still depends only on id and timestamp, not on these collections.
 */
package com.vmware.vcops.common.dto;

import java.util.Map;
import java.util.Set;

public class UpdateObject extends ChangedObject implements PropertyMap {

	private Map<String, Object> propertyMap;
	// Set Of Added Resource Id
	private Set<Integer> addedChildren;
	// Set Of Deleted Resource ID
	private Set<Integer> deletedChildren;
	private static final long serialVersionUID = 1L;

	public UpdateObject(int adapterId, int id, long timestmap) {
		super(adapterId, id, timestmap);
	}

	@Override
	public Map<String, Object> getPropertyMap() {
		return propertyMap;
	}

	@Override
	public void setPropertyMap(Map<String, Object> map) {
		this.propertyMap = map;
	}

	public Set<Integer> getAddedChildren() {
		return addedChildren;
	}

	public void setAddedChildren(Set<Integer> addedChildren) {
		this.addedChildren = addedChildren;
	}

	public Set<Integer> getDeletedChildren() {
		return deletedChildren;
	}

	public void setDeletedChildren(Set<Integer> deletedChildren) {
		this.deletedChildren = deletedChildren;
	}

}
