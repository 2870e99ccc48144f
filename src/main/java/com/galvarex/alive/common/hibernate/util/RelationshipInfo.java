/*
 * Carries one requested relationship change: a parent id, its child ids, flags for clearing first
 * and for adding, and an optional set of child kinds to clear. Fields are set only by the
 * constructors and are exposed through getters without setters.
 */
package com.galvarex.alive.common.hibernate.util;

import java.util.Collection;
import java.util.Set;

public class RelationshipInfo {
	private Integer parentId;
	private Collection<Integer> childIds;
	private boolean isClearFirst;
	private boolean isAdd;
	private Set<String> childKindsToClear;
	
	public RelationshipInfo(Integer parentId,
				Collection<Integer> childIds,
				boolean isClearFirst,
				boolean isAdd) {
		// The four-argument form leaves childKindsToClear null, so readers of getChildKindsToClear
		// must handle null.
		this(parentId, childIds, isClearFirst, isAdd, null);
	}
	
	public RelationshipInfo(Integer parentId,
			Collection<Integer> childIds,
			boolean isClearFirst,
			boolean isAdd,
			Set<String> childKindsToClear) {
		this.parentId = parentId;
		// The collection is stored as given, not copied, so later changes by the caller show
		// through getChildIds.
		this.childIds = childIds;
		this.isClearFirst = isClearFirst;
		this.isAdd = isAdd;
		this.childKindsToClear = childKindsToClear;
	}
	
	public Integer getParentId() {
		return parentId;
	}
	public Collection<Integer> getChildIds() {
		return childIds;
	}
	public boolean isClearFirst() {
		return isClearFirst;
	}
	public boolean isAdd() {
		return isAdd;
	}

	public Set<String> getChildKindsToClear() {
		return childKindsToClear;
	}
}
