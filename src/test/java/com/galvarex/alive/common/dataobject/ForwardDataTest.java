/*
 * Checks ForwardData, which carries a resource's metric points and its event data, and
 * Observations, the parallel arrays of metric ids, timestamps and values built from those points.
 * metric() makes a point with a given metric id, time and value. The first test builds ForwardData
 * from points, from observations and from events alone. The second test appends observations and
 * removes or retains them by index and by metric id.
 */
package com.galvarex.alive.common.dataobject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceStatus;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.dataobject.events.EventData;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ForwardDataTest {
	static final long T = 1700000000000L;

	static MetricData metric(int metricId, long time, double value) {
		MetricData md = new MetricData(MetricKey.parseMetricKey("cpu|m" + metricId), time, value);
		md.setMetricId(metricId);
		return md;
	}

	@Test
	public void carriesObservationsAndEventsOfAResource() {
		EventData events = new EventData();
		events.setStatus(new ResourceStatus(5, 2, CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DOWN));
		// The points are given out of time order: metric 3 at T+2 and T+1, and metric 4 at T.
		List<MetricData> mdl = new ArrayList<MetricData>(Arrays.asList(metric(3, T + 2, 30), metric(4, T, 40), metric(3, T + 1, 31)));
		ForwardData data = new ForwardData(true, 5, 2, mdl, events, false);
		Observations obs = data.getObservations();
		// sorted by time, metric ids joined with the resource id
		assertArrayEquals(new long[] { T, T + 1, T + 2 }, obs.timestamps);
		// Sorted by time, T gives 40 from metric 4, T+1 gives 31 and T+2 gives 30, so attrIds[0]
		// holds metric 4 joined with resource 5.
		assertArrayEquals(new double[] { 40, 31, 30 }, obs.values, 0);
		assertEquals(CommonUtils.convertToMetricId(5, 4), obs.attrIds[0]);
		// The DOWN status set on the event data above makes the resource count as down.
		assertTrue(data.isResourceDown());
		assertFalse(data.isEmpty());
		assertEquals(2, data.getAirId());

		ForwardData received = new ForwardData(5, obs, T);
		assertEquals(5, received.getEventData().getResourceId());
		// Built from observations alone, the data has no down status to report.
		assertFalse(received.isResourceDown());

		ForwardData eventsOnly = new ForwardData(events);
		assertEquals(5, eventsOnly.getResourceId());
		assertTrue(eventsOnly.isEmpty());
		events.getEvents().add(new ExternalEvent(1, 2, ExternalEvent.Criticality.WARNING, "event", T));
		// The event added after construction shows up, so ForwardData reads the same EventData
		// object that was passed to it.
		assertFalse(eventsOnly.isEmpty());
		// With an empty point list, no Observations are built.
		assertNull(new ForwardData(false, 5, 2, new ArrayList<MetricData>(), events, false).getObservations());
	}

	@Test
	public void appendsRemovesAndRetainsObservations() {
		Observations a = new Observations(new long[] { 1, 2, 3 }, new long[] { T, T + 1, T + 2 }, new double[] { 10, 20, 30 });
		Observations b = new Observations(new long[] { 4 }, new long[] { T + 3 }, new double[] { 40 });
		// b's entries follow a's, in the same order in each array.
		Observations all = a.appendObservations(b);
		assertArrayEquals(new long[] { 1, 2, 3, 4 }, all.attrIds);
		assertArrayEquals(new double[] { 10, 20, 30, 40 }, all.values, 0);

		// repeated and out-of-range indices count once or not at all
		Observations left = all.removeObservations(Arrays.asList(1, 1, 7, -1, null, 3));
		// Removing indices 1 and 3 from ids {1, 2, 3, 4} drops ids 2 and 4 together with their
		// timestamps and values.
		assertArrayEquals(new long[] { 1, 3 }, left.attrIds);
		assertArrayEquals(new long[] { T, T + 2 }, left.timestamps);
		// When no index matches, the same instance comes back instead of a copy.
		assertSame(all, all.removeObservations(Arrays.asList(9)));

		Observations kept = all.retainObservationsByMetricId(Arrays.asList(2L, 4L));
		assertArrayEquals(new double[] { 20, 40 }, kept.values, 0);
		// Retaining every id also returns the same instance.
		assertSame(all, all.retainObservationsByMetricId(Arrays.asList(1L, 2L, 3L, 4L)));
		// An empty id list gives null rather than an empty Observations.
		assertNull(all.retainObservationsByMetricId(new ArrayList<Long>()));
	}
}
