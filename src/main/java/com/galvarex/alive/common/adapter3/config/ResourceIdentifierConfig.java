package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;

/**
 * One identifier of a resource: a key and its value, and whether the identifier is part of the
 * resource's uniqueness.
 */
public class ResourceIdentifierConfig implements Serializable {
	private static final long serialVersionUID = 2209367416457083916L;

	/**
	 * Identifier type of an identifier that is part of uniqueness; 2 is one that is not.
	 */
	public static final int IDENT_TYPE_UNIQUE = 1;

	private final String key;
	private final String value;
	private final boolean partOfUniqueness;

	public ResourceIdentifierConfig(String key, String value, boolean isPartOfUniqueness) {
		this.key = key;
		this.value = value;
		this.partOfUniqueness = isPartOfUniqueness;
	}

	/**
	 * Takes the stored identifier type: null (no type recorded) and 1 are part of uniqueness.
	 */
	public ResourceIdentifierConfig(String key, String value, Integer identType) {
		this(key, value, identType == null || identType.intValue() == IDENT_TYPE_UNIQUE);
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isPartOfUniqueness() {
		return partOfUniqueness;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ResourceIdentifierConfig)) {
			return false;
		}
		ResourceIdentifierConfig other = (ResourceIdentifierConfig) obj;
		return partOfUniqueness == other.partOfUniqueness && equal(key, other.key) && equal(value, other.value);
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return 31 * (key == null ? 0 : key.hashCode()) + (value == null ? 0 : value.hashCode()) + (partOfUniqueness ? 1 : 0);
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
