/*
 * Checks which resource kinds, metrics and properties CiqFilter keeps, and that change records
 * count as equal when their id and timestamp match.
 */
package com.vmware.vcops.common.servercommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.vmware.vcops.common.dto.AddedObject;
import com.vmware.vcops.common.dto.ChangedObject;
import com.vmware.vcops.common.dto.DeletedObject;
import com.vmware.vcops.common.dto.UpdateObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class CiqFilterTest {

	@Test
	public void keepsTheListedResourceKindsMetricsAndProperties() {
		assertTrue(CiqFilter.requiredResource(CiqFilter.VM));
		// A host is matched by a ResourceKey built from the HOST kind and the VC adapter kind.
		assertTrue(CiqFilter.requiredResource(new ResourceKey("esx-1", CiqFilter.HOST, CiqFilter.VCADAPTER_ADAPTERKIND)));

		String ready = MetricKey.parseMetricKey("cpu|ready_summation").getMetric();
		assertTrue(CiqFilter.getRequiredAttrs(CiqFilter.VM).contains(ready));
		// The same metric in other letter case is also expected to be found.
		assertTrue(CiqFilter.getRequiredAttrs(CiqFilter.VM).contains("CPU|Ready_Summation"));
		// A kind without a metric list gives null, not an empty set.
		assertNull(CiqFilter.getRequiredAttrs(CiqFilter.RESOURCE_POOL));

		assertTrue(CiqFilter.requiredProperty(CiqFilter.VM, "summary|guest|fullName"));
	}

	@Test
	public void changeRecordsAreOneChangeByIdAndTimestamp() {
		Set<ChangedObject> changes = new HashSet<ChangedObject>();
		AddedObject added = new AddedObject(1, 7, 1000L, "vm-7", CiqFilter.VM);
		assertTrue(changes.add(added));
		// Same 7 and 1000 as the added record, so the set rejects this one even though its class
		// and first argument differ.
		assertFalse(changes.add(new DeletedObject(2, 7, 1000L)));
		assertTrue(changes.add(new UpdateObject(1, 7, 2000L)));
		assertEquals(2, changes.size());
	}
}
