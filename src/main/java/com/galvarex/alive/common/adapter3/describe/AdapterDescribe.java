package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What an adapter kind brings: its key, name key and version, the adapter SDK version it is
 * written for, its names per language and its resource kinds.
 */
public class AdapterDescribe implements Serializable {
	private static final long serialVersionUID = -849268271004452286L;

	private String key;
	private int nameKey;
	private int version;
	private Integer apiVersion;
	private final List<MultiLanguageDescriptionsDescribe> namesMap;
	private final List<ResourceKindDescribe> resourceKinds = new ArrayList<ResourceKindDescribe>();

	public AdapterDescribe() {
		this.namesMap = new ArrayList<MultiLanguageDescriptionsDescribe>();
	}

	/**
	 * The names are copied into a list of this object's own.
	 */
	public AdapterDescribe(String key, Integer nameKey, List<MultiLanguageDescriptionsDescribe> namesMap, Integer apiVersion) {
		this.key = key;
		this.nameKey = nameKey;
		this.namesMap = new ArrayList<MultiLanguageDescriptionsDescribe>(namesMap);
		this.apiVersion = apiVersion;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getNameKey() {
		return nameKey;
	}

	public void setNameKey(int nameKey) {
		this.nameKey = nameKey;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * The live list.
	 */
	public List<MultiLanguageDescriptionsDescribe> getNamesMap() {
		return namesMap;
	}

	/**
	 * The live list.
	 */
	public List<ResourceKindDescribe> getResourceKinds() {
		return resourceKinds;
	}
}
