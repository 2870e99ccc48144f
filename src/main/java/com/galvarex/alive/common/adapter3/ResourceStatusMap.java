package com.galvarex.alive.common.adapter3;

import java.util.HashMap;

/**
 * Resource statuses by resource id.
 */
public class ResourceStatusMap extends HashMap<Integer, ResourceStatus> {
	private static final long serialVersionUID = -3385219076130254817L;
}
