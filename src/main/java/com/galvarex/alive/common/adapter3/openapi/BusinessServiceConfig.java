package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Business services by name, each with its tiers by name and the resources in each tier. Names
 * are matched ignoring case, as the business service names of a request are.
 */
public class BusinessServiceConfig implements Serializable {
	private static final long serialVersionUID = 2841067416610338911L;

	private final Map<String, Map<String, List<ResourceKey>>> businessServices = new TreeMap<String, Map<String, List<ResourceKey>>>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Adds the resources to the tier of the business service, creating either when missing. A
	 * tier with no resources is added with an empty list.
	 */
	public void addTierResources(String businessServiceName, String tierName, Collection<ResourceKey> resources) {
		Map<String, List<ResourceKey>> tiers = businessServices.get(businessServiceName);
		if (tiers == null) {
			tiers = new TreeMap<String, List<ResourceKey>>(String.CASE_INSENSITIVE_ORDER);
			businessServices.put(businessServiceName, tiers);
		}
		List<ResourceKey> tierResources = tiers.get(tierName);
		if (tierResources == null) {
			tierResources = new ArrayList<ResourceKey>();
			tiers.put(tierName, tierResources);
		}
		tierResources.addAll(resources);
	}

	/**
	 * Business service name to tier name to resources; the live map.
	 */
	public Map<String, Map<String, List<ResourceKey>>> getBusinessServices() {
		return businessServices;
	}
}
