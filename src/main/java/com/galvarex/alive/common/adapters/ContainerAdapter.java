/*
 * Implements an adapter that gathers no metrics of its own. It describes five container resource
 * kinds, counts collection cycles and marks resources as receiving data on a per-resource
 * interval. onConfigure resets the cycle counter that onCollect advances, so intervals are counted
 * from the latest configuration. onDescribe builds the adapter description with an English name
 * table, and integer keys tie each resource kind and identifier to its display name. Discovery is
 * built from the adapter instance resource alone, and testing always succeeds.
 */
package com.galvarex.alive.common.adapters;

import com.galvarex.alive.common.adapter3.AdapterBase;
import com.galvarex.alive.common.adapter3.DiscoveryParam;
import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.ResourceStatus;
import com.galvarex.alive.common.adapter3.TestParam;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceIdentifierDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;
import com.galvarex.alive.common.util.CommonConstants;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ContainerAdapter extends AdapterBase {
	private final static Logger logger = Logger.getLogger(ContainerAdapter.class);

	public static final String CONTAINER_ADAPTER_KEY = "Container";
	public static final String CONTAINER_ADAPTER_CLASSNAME = "com.galvarex.alive.common.adapters.ContainerAdapter";

	/**
	 * Pairs each resource kind key, used as the kind's identifier in onDescribe, with the English
	 * display name registered for it.
	 */
	public static enum ContainerKindsEnum
	{
		RESOURCE_KIND_GEO_TAG("GeoTag", "GEO Location"),
		RESOURCE_KIND_BUSINESSSERVICE("BusinessService", "Application"),
		RESOURCE_KIND_TIER("Tier", "Tier"),
		RESOURCE_KIND_ENTERPRISE("Enterprise", "Entire Enterprise"),
		RESOURCE_KIND_ADAPTERINSTANCE("ContainerAdapterInstance", "Container Adapter Instance");

		public final String key;
		public final String name;

		ContainerKindsEnum(String  Key, String  Name) {

			key = Key;
			name = Name;
		}
	}

	/**
	 * Number of onCollect calls since the last onConfigure. It starts at 0, so the first collect
	 * is cycle 1.
	 */
	private int currentCycle = 0;

	public ContainerAdapter() {
		super();
	}

	public ContainerAdapter(String instanceName, Integer instanceId) {
		super();
	}

	@Override
	public void onConfigure(ResourceStatus resStatus,
			ResourceConfig adapterInstResource) {
		// Restarting at zero makes every resource interval count from this configuration rather
		// than from earlier collects.
		currentCycle = 0;
		logger.info("Container resource onConfigure ResourceConfig");

	}

	@Override
	public void onCollect(ResourceConfig adapterInstResource,
			Collection<ResourceConfig> monitoringResources) {
		logger.info("Container resource ResourceConfig");
		currentCycle++;

		// Only resources whose interval falls on this cycle keep their collect result
		for (ResourceConfig resConf : monitoringResources) {
			// With an interval of 3, a resource keeps its result on cycles 3, 6 and 9 and has it
			// removed on every other cycle; an interval of 1 keeps it every cycle. The interval
			// must be nonzero, since it is the divisor of the remainder.
			if (currentCycle % resConf.getInterval() == 0) {
				setResourceStatus(resConf, CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING);

			} else {
				// Removing the entry from the inherited collectResult means nothing is reported
				// for this resource on this cycle.
				collectResult.removeResourceCollectResult(resConf.getResourceId());
			}
		}
		// The adapter instance itself is marked as receiving data on every cycle, whatever the
		// resource intervals are.
		setResourceStatus(adapterInstResource, CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING);

	}

	@Override
	public AdapterDescribe onDescribe() {
		// Declared outside the try so that whatever was built before an exception is still
		// returned. It stays null only if the AdapterDescribe constructor throws.
		AdapterDescribe config = null;
		try {
			int nameKey = 1;
			config = new AdapterDescribe();
			config.setKey(CONTAINER_ADAPTER_KEY);
			config.setVersion(3);
			config.setNameKey(nameKey);
			List<MultiLanguageDescriptionsDescribe> arrMldd = config.getNamesMap();
			MultiLanguageDescriptionsDescribe mldd = new MultiLanguageDescriptionsDescribe();

			mldd.setLang("en");
			arrMldd.add(mldd);
			List<NameDescribe> arrNd = mldd.getNames();
			// Post-increment gives the adapter name key 1 and moves nameKey to 2. Each kind below
			// sets its name key from the current value and registers its name with that same value
			// before incrementing. GeoTag, BusinessService, Tier and Enterprise therefore get keys
			// 2 through 5.
			arrNd.add(new NameDescribe(CONTAINER_ADAPTER_KEY, null, nameKey++));

			ResourceKindDescribe resourceKind = new ResourceKindDescribe();

			resourceKind.setKey(ContainerKindsEnum.RESOURCE_KIND_GEO_TAG.key);
			resourceKind.setType(4);
			resourceKind.setSubType(2);
			resourceKind.setShowTag(true);
			resourceKind.setNameKey(nameKey);
			arrNd.add(new NameDescribe(ContainerKindsEnum.RESOURCE_KIND_GEO_TAG.name, null, nameKey++));
			config.getResourceKinds().add(resourceKind);

			resourceKind = new ResourceKindDescribe();
			resourceKind.setKey(ContainerKindsEnum.RESOURCE_KIND_BUSINESSSERVICE.key);
			resourceKind.setType(2);
			resourceKind.setSubType(null);
			resourceKind.setShowTag(true);
			resourceKind.setNameKey(nameKey);
			arrNd.add(new NameDescribe(ContainerKindsEnum.RESOURCE_KIND_BUSINESSSERVICE.name, null, nameKey++));
			config.getResourceKinds().add(resourceKind);

			resourceKind = new ResourceKindDescribe();
			resourceKind.setKey(ContainerKindsEnum.RESOURCE_KIND_TIER.key);
			resourceKind.setType(3);
			resourceKind.setSubType(null);
			resourceKind.setShowTag(true);
			resourceKind.setNameKey(nameKey);
			arrNd.add(new NameDescribe(ContainerKindsEnum.RESOURCE_KIND_TIER.name, null, nameKey++));
			// Tier is the only kind with a resource identifier: a required string shown first. Its
			// name uses a fixed negative key outside the 1-to-5 sequence.
			ResourceIdentifierDescribe resIdent = new ResourceIdentifierDescribe();
			resIdent.setType("string");
			resIdent.setRequired(true);
			resIdent.setDisplayOrder(1);
			resIdent.setKey("BS_Tier Name");
			int pKey = -202;
			resIdent.setNameKey(pKey);
			arrNd.add(new NameDescribe("BS_Tier Name", null, pKey));

			resourceKind.getResourceIdentifiers().add(resIdent);
			config.getResourceKinds().add(resourceKind);

			resourceKind = new ResourceKindDescribe();
			resourceKind.setKey(ContainerKindsEnum.RESOURCE_KIND_ENTERPRISE.key);
			resourceKind.setType(4);
			resourceKind.setSubType(3);
			resourceKind.setShowTag(true);
			resourceKind.setNameKey(nameKey);
			arrNd.add(new NameDescribe(ContainerKindsEnum.RESOURCE_KIND_ENTERPRISE.name, null, nameKey++));
			config.getResourceKinds().add(resourceKind);

			resourceKind = new ResourceKindDescribe();
			resourceKind.setKey(ContainerKindsEnum.RESOURCE_KIND_ADAPTERINSTANCE.key);
			resourceKind.setType(7);
			resourceKind.setShowTag(false);
			// The adapter instance kind also takes a fixed negative key instead of the next
			// sequence value, so nameKey ends at 6 unused.
			pKey = -201;
			resourceKind.setNameKey(pKey);
			arrNd.add(new NameDescribe(ContainerKindsEnum.RESOURCE_KIND_ADAPTERINSTANCE.name, null, pKey));
			config.getResourceKinds().add(resourceKind);
		} catch (Exception e) {
			logger.error("Exception in describe. Message: " + e.getMessage());
		}
		return config;
	}

	@Override
	public DiscoveryResult onDiscover(DiscoveryParam discParam) {
		// The result is built from the adapter instance resource in the parameter alone; no other
		// resources are looked up.
		return new DiscoveryResult(discParam.getAdapterInstResource());
	}

	@Override
	public boolean onTest(TestParam testParam) {

		// Reports success without checking anything.
		return true;
	}
}
