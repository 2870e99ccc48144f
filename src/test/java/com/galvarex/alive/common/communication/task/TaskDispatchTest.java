/*
 * Checks that every task type, in processTask, calls the one handler method meant for it and
 * passes itself as the argument. Handlers are dynamic proxies that append each call to the shared
 * calls list. The list is cleared before each task so that it holds only that task's calls.
 * Expected method names are kept in an insertion-ordered map from task instance to name. A last
 * check runs a CIQ task against a proxy that implements only ITaskHandler and expects no call at
 * all.
 */
package com.galvarex.alive.common.communication.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceStatusMap;
import com.galvarex.alive.common.adapters.FolderDigest;
import com.galvarex.alive.common.communication.config.CollectorConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Each task reaches its own method of the handler. */
public class TaskDispatchTest {
	/**
	 * Each entry holds the invoked method's name and its first argument.
	 */
	private final List<Object[]> calls = new ArrayList<Object[]>();

	private <T> T handler(Class<T> type) {
		// Assumes every handler method called takes at least one argument and needs no primitive
		// result, since the proxy reads args[0] and returns null.
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			calls.add(new Object[] { method.getName(), args[0] });
			return null;
		}));
	}

	@Test
	public void eachTaskReachesItsHandlerMethod() {
		CollectorConfig conf = new CollectorConfig();
		ResourceKey key = new ResourceKey("r", "Host", "A");
		// Keys are task instances. Two keys that compared equal would overwrite each other and
		// leave one task untested, and LinkedHashMap keeps the checks in the order listed.
		Map<Task, String> expected = new LinkedHashMap<Task, String>();
		expected.put(new TaskStart(1, conf), "handleStartMonitoring");
		expected.put(new TaskStop(1, conf), "handleStopMonitoring");
		expected.put(new TaskUpdate(1, conf), "handleUpdateState");
		expected.put(new TaskTest(1, conf), "handleTestConnection");
		expected.put(new TaskChangePassword(1, conf), "handleChangePassword");
		// Dispatch still works with null as the last constructor argument for this task and for
		// the CIQ task below.
		expected.put(new TaskDiscover(1, 2L, null), "handleDiscover");
		expected.put(new TaskRemove(1, conf), "handleRemoveResource");
		expected.put(new TaskSupportBundle(1), "handleSupportBundle");
		expected.put(new TaskLogFileInfo(1), "handleLogFileInfo");
		expected.put(new TaskLogFileDelete(1, "f"), "handleLogFileDelete");
		expected.put(new TaskLogFileRead(1, "f", null, 0, 1), "handleLogFileRead");
		expected.put(new TaskLogFileConfig(1), "handleLogFileConfig");
		expected.put(new TaskMaintenanceStop(1, conf), "handleMaintenanceStop");
		expected.put(new TaskMetricId(1), "handleMetricId");
		expected.put(new TaskMetricData(1, key, new MetricKey(), 0L, 1L, false, false), "handleMetricData");
		expected.put(new TaskAnalyticsControl(1, TaskAnalyticsControl.Command.START_DT_CALCULATION), "handleAnalyticsControl");
		expected.put(new TaskBusinessServiceConfig(1), "handleBusinessServiceConfig");
		expected.put(new TaskRetrieveBusinessServiceConfig(1, Collections.<String>emptySet()), "handleRetrieveBusinessServiceConfig");
		expected.put(new TaskConfugureAttributeThresholds(1), "handleConfugureAttributeThresholds");
		expected.put(new TaskSyncAdapters(1, new FolderDigest()), "handleSyncAdapters");
		expected.put(new TaskAskForConfig(1, Boolean.TRUE), "handleAskForConfigs");
		expected.put(new TaskRequestStop(1, 2, Collections.singletonList(3)), "handleRequestStop");
		expected.put(new TaskRequestStart(1, 2, Collections.singletonList(3), 5), "handleRequestStart");
		expected.put(new TaskSetResourcesGeoLocation(1, "geo", 1.0, 2.0, Collections.singletonList(key)), "handleSetResourcesGeoLocation");
		expected.put(new TaskAutoDiscover(1, new DiscoveryResult("A", 2)), "handleAutoDiscover");
		expected.put(new TaskResourceStatus(1, new ResourceStatusMap(), null), "handleResourceStatus");
		expected.put(new TaskCreateAIResource(1), "handleCreateAIResource");
		expected.put(new TaskLookupResource(1, "r", "A", "Host"), "handleLookupResource");
		expected.put(new TaskGetRelationships(1, key, 1, 1, true), "handleGetRelationships");
		expected.put(new TaskStringId(1), "handleStringId");
		expected.put(new TaskCiq(1, TaskCiq.ACTION.TEST, null), "handleCIQTaskRequest");

		IGenericTaskHandler generic = handler(IGenericTaskHandler.class);
		for (Map.Entry<Task, String> entry : expected.entrySet()) {
			calls.clear();
			entry.getKey().processTask(generic);
			// Using the task name as the failure message tells which task dispatched wrongly.
			assertEquals(entry.getKey().getName(), 1, calls.size());
			assertEquals(entry.getKey().getName(), entry.getValue(), calls.get(0)[0]);
			// assertSame checks identity, so the task must pass itself and not a copy.
			assertSame(entry.getKey(), calls.get(0)[1]);
		}

		calls.clear();
		// The proxy implements only ITaskHandler, and the CIQ task must leave it untouched.
		new TaskCiq(1, TaskCiq.ACTION.TEST, null).processTask(handler(ITaskHandler.class));
		assertTrue("a handler without CIQ support skips CIQ tasks", calls.isEmpty());
	}
}
