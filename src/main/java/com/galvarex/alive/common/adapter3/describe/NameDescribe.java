package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;

/**
 * A name in one language: its short and long description, under the key that kinds and
 * identifiers give as their name key.
 */
public class NameDescribe implements Serializable {
	private static final long serialVersionUID = 4433150781046587254L;

	private final String shortDescription;
	private final String longDescription;
	private final Integer key;

	public NameDescribe(String shortDescription, String longDescription, Integer key) {
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.key = key;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public Integer getKey() {
		return key;
	}
}
