package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A resource kind of an adapter: its key, type and subtype, whether it shows as a tag, its name
 * key and its identifiers.
 */
public class ResourceKindDescribe implements Serializable {
	private static final long serialVersionUID = -6316262467338712218L;

	private String key;
	private int type;
	private Integer subType;
	private boolean showTag;
	private int nameKey;
	private final List<ResourceIdentifierDescribe> resourceIdentifiers = new ArrayList<ResourceIdentifierDescribe>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSubType(Integer subType) {
		this.subType = subType;
	}

	public void setShowTag(boolean showTag) {
		this.showTag = showTag;
	}

	public int getNameKey() {
		return nameKey;
	}

	public void setNameKey(int nameKey) {
		this.nameKey = nameKey;
	}

	/**
	 * The live list.
	 */
	public List<ResourceIdentifierDescribe> getResourceIdentifiers() {
		return resourceIdentifiers;
	}
}
