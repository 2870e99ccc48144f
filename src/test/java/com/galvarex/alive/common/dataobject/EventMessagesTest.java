/*
 * Covers event building and messaging. EventMessages fills templates from an event's message info,
 * EventBase.updateEvent merges a later event into an earlier one, and equals and hashCode decide
 * which events and alerts count as the same. Every event uses the fixed millisecond time T or one
 * millisecond on either side of it, so ordering by date is exact. The tests check how values are
 * formatted, the length limits on messages, which updates are accepted and how sets collapse equal
 * events.
 */
package com.galvarex.alive.common.dataobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.events.ExternalEvent.Criticality;
import com.galvarex.alive.common.adapter3.events.FaultExternalEvent;
import com.galvarex.alive.common.dataobject.events.AlertBase;
import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dataobject.events.EventFactory;
import com.galvarex.alive.common.dataobject.events.FaultEvent;
import com.galvarex.alive.common.dataobject.events.LicenseEvent;
import com.galvarex.alive.common.dataobject.events.ValueEvent;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class EventMessagesTest {
	static final long T = 1700000000000L;

	@Test
	public void buildsEventsAndFormatsTheirMessages() {
		EventMessages messages = new EventMessages();
		// Registers a template under the ids 1, 1; as the formatted text below shows, %1 takes the
		// value and %2 the threshold.
		messages.addMessages(1, 1, "Value %1 is above %2.", "long", "reason");

		ValueEvent event = new ValueEvent(7, 3, 1, 1, T);
		event.setValue(91.234);
		event.setThreshold(80);
		// 91.234 prints as 91.2, and the threshold 80 prints without decimals.
		assertEquals("Value 91.2 is above 80.", messages.formatShortEventMessage(1, 1, event.getMessageInfo()));
		// values that look alike at three digits get as many as tell them apart
		event.setValue(80.0004);
		assertEquals("Value 80.0004 is above 80.", messages.formatShortEventMessage(1, 1, event.getMessageInfo()));

		EventBase message = EventFactory.createMessageEvent(T, StringUtils.repeat("m", 1500), 3, 10, 14, true);
		// no template for the class: the message stays as it is, cut to 1000 characters
		assertEquals(1000, messages.formatShortEventMessage(10, 14, message.getMessageInfo()).length());

		FaultExternalEvent external = new FaultExternalEvent(5, 6, Criticality.IMMEDIATE, StringUtils.repeat("d", 2500), T,
				"open", "disk", "array", "DISK_FAIL", "disk 4", "new", 2);
		external.setUpdateDate(T);
		FaultEvent fault = new FaultEvent(9, external);
		// The 2500-character description is cut to 2000 in the fault's message info, a different
		// limit from the 1000 that formatShortEventMessage applies above.
		assertEquals(2000, fault.getMessageInfo().length());
	}

	@Test
	public void updatesOnlyFromNewerEventsOfTheSameResource() {
		EventBase first = EventFactory.createResourceEvent(T, "first");
		first.setResId(4);
		EventBase older = EventFactory.createMessageEvent(T - 1, "older", 4, 3, 4, false);
		older.setResId(4);
		// An event dated one millisecond earlier is ignored.
		first.updateEvent(older);
		assertEquals("first", first.getMessageInfo());

		EventBase otherResource = EventFactory.createMessageEvent(T + 1, "other", 4, 3, 4, false);
		otherResource.setResId(5);
		// A newer event of resource 5 does not change the event of resource 4.
		first.updateEvent(otherResource);
		assertEquals("first", first.getMessageInfo());

		EventBase newer = EventFactory.createMessageEvent(T + 1, "newer", 4, 3, 4, false);
		newer.setResId(4);
		first.updateEvent(newer);
		assertEquals("newer", first.getMessageInfo());
		assertEquals(4, first.getCriticality());
		// The start date stays the first event's, even though the newer event started later.
		assertEquals(T, first.getStartDate());
		assertTrue(first.isUpdated());

		ValueEvent value = new ValueEvent(4, 3, 1, 1, T);
		value.setUpdateDate(T);
		ValueEvent otherMetric = new ValueEvent(4, 2, 1, 1, T + 1);
		otherMetric.setUpdateDate(T + 1);
		otherMetric.setValue(5);
		// The two value events differ in their second constructor argument, so the newer one's
		// value 5 is not taken and the value stays 0.
		value.updateEvent(otherMetric);
		assertEquals(0, value.getValue(), 0);

		FaultEvent fault = new FaultEvent(4, 5, 6, T, "open", "disk", "array", "DISK_FAIL", "disk 4", "new", 1);
		fault.setUpdateDate(T);
		// A copy with a later update date, a new status and a new rollup; after the update, the
		// two events compare equal and hash alike.
		FaultEvent newerFault = new FaultEvent(fault);
		newerFault.setUpdateDate(T + 1);
		newerFault.setEventStatus("closed");
		newerFault.setRollup(3);
		fault.updateEvent(newerFault);
		assertEquals("closed", fault.getEventStatus());
		assertEquals(3, fault.getRollup());
		assertTrue(fault.isUpdated());
		assertEquals(newerFault, fault);
		assertEquals(newerFault.hashCode(), fault.hashCode());
	}

	@Test
	public void keepsTheExternalFlagAndHashesMessagesAsEqualsComparesThem() {
		// The flag given to createAbnormality comes back from isManagedExternally.
		assertTrue(EventFactory.createAbnormality("cpu", 1, 2, 3, 95, T, "high", true, false).isManagedExternally());

		Set<EventBase> events = new HashSet<EventBase>();
		for (String text : new String[] {"Disk full", "DISK FULL"}) {
			EventBase message = EventFactory.createMessageEvent(T, text, 3, 10, 14, false);
			message.setResId(4);
			events.add(message);
			LicenseEvent licence = new LicenseEvent();
			licence.setNotificationMessage(text);
			events.add(licence);
		}
		// Four events go in and two remain; a HashSet merges only objects that are equal and have
		// equal hash codes, so each merged pair must agree on both.
		assertEquals(2, events.size());

		// equal alert ids decide, whatever the resources
		Set<AlertBase> alerts = new HashSet<AlertBase>();
		for (Integer resourceId : new Integer[] {4, 5}) {
			AlertBase alert = new AlertBase(resourceId, T);
			alert.setAlertId(7);
			alerts.add(alert);
		}
		assertEquals(1, alerts.size());
	}
}
