/*
 * Holds two public lists, one of resource ids and one of ai resource ids. They always exist and
 * start empty, and the constructors and add methods only append to them.
 */
package com.galvarex.alive.common.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StartStopParam implements Serializable {

	private static final long serialVersionUID = 8232880537316646635L;

	public StartStopParam() {
	}

	public StartStopParam(int resourceId) {
		this.resourceIds.add(resourceId);
	}

	/**
	 * Copies the given ids into this object's own list, so later changes to the argument don't
	 * show here; duplicates are kept.
	 */
	public StartStopParam(Collection<Integer> collectolResourceIds) {
		this.resourceIds.addAll(collectolResourceIds);
	}

	public StartStopParam(List<Integer> collectolResourceIds,
			List<Integer> aiResourceIds) {
		this.resourceIds.addAll(collectolResourceIds);
		this.aiResourceIds.addAll(aiResourceIds);
	}

	public void addResource(int resourceId) {
		this.resourceIds.add(resourceId);
	}

	public void addAIResource(int aiResourceId) {
		this.aiResourceIds.add(aiResourceId);
	}

	public final List<Integer> resourceIds = new ArrayList<Integer>();
	public final List<Integer> aiResourceIds = new ArrayList<Integer>();
}
