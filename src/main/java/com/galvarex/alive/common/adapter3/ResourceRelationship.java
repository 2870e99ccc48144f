package com.galvarex.alive.common.adapter3;

import java.io.Serializable;

/**
 * One parent-child relationship between two resources.
 */
public class ResourceRelationship implements Serializable {
	private static final long serialVersionUID = -5524812990714853236L;
}
