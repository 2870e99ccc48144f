/*
 * Reads the adapter's description, resolving each name key through the first names map, and checks
 * the five resource kinds in order with their shown names. It then configures the adapter instance
 * and collects twice with resources of intervals 1 and 2, to show which resources each cycle
 * reports. The resource helper is reused by OpenAPIAdapterTest.
 */
package com.galvarex.alive.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvarex.alive.common.adapter3.CollectResult;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;
import com.galvarex.alive.common.util.CommonConstants.ResourceStatusEnum;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The test plays the collector: it describes, configures and collects the container adapter. */
public class ContainerAdapterTest {

	/**
	 * Builds the config of one monitored resource: its key from name, kind and adapter kind, the
	 * id that results are keyed by, and its interval in collect cycles.
	 */
	static ResourceConfig resource(int id, String name, String kind, String adapterKind, int interval) {
		ResourceConfig resource = new ResourceConfig(new ResourceKey(name, kind, adapterKind));
		resource.setResourceId(id);
		resource.setInterval(interval);
		return resource;
	}

	@Test
	public void describesItsKindsAndReportsStatusesOnTheirCycles() {
		ContainerAdapter adapter = new ContainerAdapter("container", 1);

		AdapterDescribe describe = adapter.onDescribe();
		assertEquals("Container", describe.getKey());
		Map<Integer, String> names = new HashMap<Integer, String>();
		// Maps name keys to short descriptions; every name check below resolves its name key
		// through this map.
		for (NameDescribe name : describe.getNamesMap().get(0).getNames()) {
			names.put(name.getKey(), name.getShortDescription());
		}
		assertEquals("Container", names.get(describe.getNameKey()));
		List<ResourceKindDescribe> kinds = describe.getResourceKinds();
		String[] keys = { "GeoTag", "BusinessService", "Tier", "Enterprise", "ContainerAdapterInstance" };
		String[] shown = { "GEO Location", "Application", "Tier", "Entire Enterprise", "Container Adapter Instance" };
		assertEquals(keys.length, kinds.size());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], kinds.get(i).getKey());
			assertEquals(shown[i], names.get(kinds.get(i).getNameKey()));
		}
		// The Tier kind, third in the list, names its first identifier "BS_Tier Name".
		assertEquals("BS_Tier Name", names.get(kinds.get(2).getResourceIdentifiers().get(0).getNameKey()));

		ResourceConfig air = resource(10, "container", "ContainerAdapterInstance", "Container", 5);
		ResourceConfig everyCycle = resource(11, "t", "Tier", "Container", 1);
		ResourceConfig everyOther = resource(12, "g", "GeoTag", "Container", 2);
		adapter.configure(air);

		// Cycle 1: the adapter instance (10) and the interval-1 Tier (11) are reported. The
		// interval-2 GeoTag (12) is not yet due, so it gets neither a result nor a status.
		CollectResult first = adapter.collect(Arrays.asList(everyCycle, everyOther), Collections.<ResourceConfig>emptyList(), null);
		assertEquals(new HashSet<Integer>(Arrays.asList(10, 11)), first.getResourceCollectResultMap().keySet());
		assertEquals(ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING, first.getAdapterStatus().getResourceStatus(10).getStatus());
		assertEquals(ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING, first.getAdapterStatus().getResourceStatus(11).getStatus());
		assertNull(first.getAdapterStatus().getResourceStatus(12));

		// Cycle 2: the GeoTag is due and joins. The adapter instance, with interval 5, is reported
		// on both cycles.
		CollectResult second = adapter.collect(Arrays.asList(everyCycle, everyOther), Collections.<ResourceConfig>emptyList(), null);
		assertEquals(new HashSet<Integer>(Arrays.asList(10, 11, 12)), second.getResourceCollectResultMap().keySet());
		assertEquals(ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING, second.getAdapterStatus().getResourceStatus(12).getStatus());
	}
}
