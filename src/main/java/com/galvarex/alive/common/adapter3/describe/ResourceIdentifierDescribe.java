package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;

/**
 * An identifier that resources of a kind carry: its key, value type ("string" ...) and length,
 * whether it is required, its place in display order, its name key and its identifier type (1
 * part of uniqueness, 2 not).
 */
public class ResourceIdentifierDescribe implements Serializable {
	private static final long serialVersionUID = 7811287045164035922L;

	private String key;
	private String type;
	private int length;
	private boolean required;
	private int displayOrder;
	private int nameKey;
	private int identType = 1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getNameKey() {
		return nameKey;
	}

	public void setNameKey(int nameKey) {
		this.nameKey = nameKey;
	}

	public void setIdentType(int identType) {
		this.identType = identType;
	}
}
