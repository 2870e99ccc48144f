/*
 * Holds icon image bytes keyed by file name in two separate maps, one for adapter kinds and one
 * for resource kinds; callers fill them through the add methods and read them through the getters.
 */
package com.galvarex.alive.common.controller;

import java.util.Map;
import java.util.TreeMap;

public class AdapterDescribeIcons extends ResultBase {

	private static final long serialVersionUID = -2186194817947999411L;

	public AdapterDescribeIcons() {
		super(null);
	}

	public AdapterDescribeIcons(String errMsg) {
		super(errMsg);
	}

	/**
	 * The maps are TreeMaps, so keys stay sorted, a repeated filename replaces the earlier bytes,
	 * and a null filename throws.
	 */
	public void addAdapterKindIcon(String filename, byte[] iconData) {
		adapterKindIcons.put(filename, iconData);
	}

	public void addResourceKindIcon(String filename, byte[] iconData) {
		resourceKindIcons.put(filename, iconData);
	}

	/**
	 * Returns the live map itself, not a copy, so callers share its contents.
	 */
	public Map<String, byte[]> getAdapterKindIcons() {
		return adapterKindIcons;
	}

	public Map<String, byte[]> getResourceKindIcons() {
		return resourceKindIcons;
	}

	private final Map<String, byte[]> adapterKindIcons = new TreeMap<String, byte[]>();
	private final Map<String, byte[]> resourceKindIcons = new TreeMap<String, byte[]>();
}
