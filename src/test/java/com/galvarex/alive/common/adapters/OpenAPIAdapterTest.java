/*
 * Drives OpenAPIAdapter as both a collector and an outside pusher would. Data pushed for a
 * monitored resource waits in the adapter until the next collect, which returns its metrics,
 * properties, events and status under the resource id. Data for an unknown resource comes back as
 * discovery, along with pushed relationships and state changes, and is delivered once the resource
 * is monitored. A second test subclasses the adapter to fail a re-push during collect and to count
 * how many pushes are inside at once.
 */
package com.galvarex.alive.common.adapters;

import static com.galvarex.alive.common.adapters.ContainerAdapterTest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.CollectResult;
import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.Relationships;
import com.galvarex.alive.common.adapter3.ResourceCollectResult;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.adapter3.openapi.ResourceData;
import com.galvarex.alive.common.util.CommonConstants.ResourceStatusEnum;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The test plays the collector around the push adapter and an outside source that pushes. */
public class OpenAPIAdapterTest {
	private static final List<ResourceConfig> NONE = Collections.<ResourceConfig>emptyList();

	/** A key of the push adapter, told apart by its "id" identifier, not by its name. */
	private static ResourceKey key(String id, String kind) {
		ResourceKey key = new ResourceKey(id + " shown", kind, OpenAPIAdapter.ADAPTER_KEY);
		key.addIdentifier(new ResourceIdentifierConfig("id", id, true));
		return key;
	}

	private static ResourceConfig configured(OpenAPIAdapter adapter) {
		ResourceConfig air = resource(1, "push", "Http Post Adapter Instance", OpenAPIAdapter.ADAPTER_KEY, 5);
		adapter.configure(air);
		return air;
	}

	@Test
	public void handsPushedDataOverOnTheNextCollect() {
		OpenAPIAdapter adapter = new OpenAPIAdapter("push", 1);
		configured(adapter);
		ResourceConfig host = new ResourceConfig(key("h1", "Host"));
		host.setResourceId(2);
		// Resource 2 lists cpu|stopped among its stopped metrics, so that metric is dropped from
		// its results.
		Map<Integer, Set<MetricKey>> stoppedMetrics = Collections.singletonMap(2, Collections.singleton(MetricKey.parseMetricKey("cpu|stopped")));
		// This first collect makes host resource 2 known to the adapter, so the pushes for h1
		// below are matched to it.
		adapter.collect(Arrays.asList(host), NONE, stoppedMetrics);

		long now = System.currentTimeMillis();
		// Named "renamed", yet matched to host resource 2 by its id identifier h1.
		ResourceKey hostKey = new ResourceKey("renamed", "Host", OpenAPIAdapter.ADAPTER_KEY);
		hostKey.addIdentifier(new ResourceIdentifierConfig("id", "h1", true));
		// The second argument is the interval a discovered resource is given: vm1, pushed with 10,
		// is found with interval 10.
		ResourceData hostData = new ResourceData(hostKey, 5);
		hostData.getMetricObservations().add(new MetricData(MetricKey.parseMetricKey("cpu|usage"), now, 42.0));
		hostData.getMetricObservations().add(new MetricData(MetricKey.parseMetricKey("cpu|stopped"), now, 1.0));
		hostData.getMetricObservations().add(new MetricData(MetricKey.parseMetricKey("config|version"), now, "7.1"));
		hostData.getEvents().add(new ExternalEvent(1, 2, ExternalEvent.Criticality.WARNING, "hot", now));
		hostData.setStatus(ResourceStatusEnum.RESOURCE_STATUS_DOWN);
		ResourceData vmData = new ResourceData(key("vm1", "VM"), 10);
		vmData.getMetricObservations().add(new MetricData(MetricKey.parseMetricKey("cpu|usage"), now, 3.0));
		// vm1 is not monitored yet, so its data is kept while vm1 is offered for discovery.
		assertFalse(adapter.pushData(Arrays.asList(hostData, vmData)));
		Relationships relationships = new Relationships();
		relationships.addRelationships(key("h1", "Host"), Arrays.asList(key("vm1", "VM")));
		adapter.pushRelationships(relationships);
		adapter.changeResourceState(Arrays.asList(key("h1", "Host")), DiscoveryResult.StateChangeEnum.START_MAINTENANCE);

		CollectResult result = adapter.collect(Arrays.asList(host), NONE, stoppedMetrics);
		ResourceCollectResult hostResult = result.getResourceCollectResult(2);
		// Of the three pushed metrics only cpu|usage stays: cpu|stopped is stopped for resource 2,
		// and the string config|version comes back as a property.
		assertEquals(1, hostResult.getMetricData().size());
		assertEquals("cpu|usage", hostResult.getMetricData().get(0).getMetricKey().getMetric());
		assertEquals("7.1", hostResult.getProperties().get(0).getStringValue());
		assertEquals("hot", hostResult.getEvents().get(0).getDescription());
		// The pushed DOWN status becomes the status of resource 2.
		assertTrue(result.getAdapterStatus().getResourceStatus(2).isDown());
		DiscoveryResult found = result.getDiscoveryResult();
		ResourceConfig vmFound = found.getResources().iterator().next();
		assertEquals(key("vm1", "VM"), vmFound.getResourceKey());
		assertEquals(10, vmFound.getInterval());
		assertEquals("VM", found.getResourceKinds().get(OpenAPIAdapter.ADAPTER_KEY).getResourceKinds().get(0).getKey());
		assertEquals(Collections.singleton(key("vm1", "VM")), found.getRelationships().getRelationships().get(key("h1", "Host")));
		// The state change names the host's key and comes back as the host's ResourceConfig.
		assertEquals(Arrays.asList(host), found.getStateChanges().get(DiscoveryResult.StateChangeEnum.START_MAINTENANCE));

		// Once the server monitors vm1, its buffered data comes with the next collect.
		ResourceConfig vm = new ResourceConfig(key("vm1", "VM"));
		vm.setResourceId(3);
		result = adapter.collect(Arrays.asList(host, vm), NONE, null);
		// The 3.0 pushed for vm1 before it was monitored now arrives under id 3.
		assertEquals(3.0, result.getResourceCollectResult(3).getMetricData().get(0).getValue(), 0.0);
	}

	/** PushAdapter.java:114/183: a failed re-push in onCollect released a lock it never took. */
	@Test
	public void aFailedRePushStillLetsOnlyOnePushInAtATime() throws Exception {
		final AtomicBoolean failPush = new AtomicBoolean();
		final AtomicBoolean watch = new AtomicBoolean();
		final AtomicInteger inside = new AtomicInteger();
		final AtomicInteger mostInside = new AtomicInteger();
		final CountDownLatch both = new CountDownLatch(2);
		// pushData can be made to throw. isNewResource, reached inside each push, counts the
		// pushes running in it at once: mostInside keeps the peak, and a first entrant waits up to
		// 500 ms on the latch for a second.
		final OpenAPIAdapter adapter = new OpenAPIAdapter() {
			@Override
			public boolean pushData(Collection<ResourceData> resourceData) {
				if (failPush.get()) {
					throw new IllegalStateException("push failed");
				}
				return super.pushData(resourceData);
			}

			@Override
			public boolean isNewResource(ResourceKey resourceKey) {
				if (watch.get()) {
					mostInside.accumulateAndGet(inside.incrementAndGet(), Math::max);
					both.countDown();
					try {
						both.await(500, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					inside.decrementAndGet();
				}
				return super.isNewResource(resourceKey);
			}
		};
		configured(adapter);
		adapter.collect(NONE, NONE, null);
		// vm1 is unknown, so its pushed data is buffered in the adapter.
		adapter.pushData(Arrays.asList(new ResourceData(key("vm1", "VM"), 5)));
		failPush.set(true);
		try {
			// This collect pushes the buffered vm1 data again through the overriding pushData,
			// whose exception reaches the caller.
			adapter.collect(NONE, NONE, null);
			fail("the re-push of the buffered data fails");
		} catch (IllegalStateException expected) {
		}
		failPush.set(false);
		watch.set(true);

		// Two pushes race once the failure is off. If both were admitted together, both would
		// count down the latch, meet inside and raise mostInside to 2. One at a time, the first
		// waits out its 500 ms alone and the peak stays 1.
		Thread other = new Thread(() -> adapter.pushData(Arrays.asList(new ResourceData(key("vm2", "VM"), 5))));
		other.start();
		adapter.pushData(Arrays.asList(new ResourceData(key("vm3", "VM"), 5)));
		other.join();
		assertEquals(1, mostInside.get());
	}
}
