/*
 * Tests TagDAO against rows made inside one transaction by TagTestData, whose d.tag prefix marks
 * each name. The rows helper narrows every listing to this test's ids, so other rows in the
 * database are ignored. The first test covers tag kinds, their values and the resources under
 * them. It also covers containers given as strings such as "tag:", "tier:", "kind:" and
 * "adapterKind:" followed by an id, and alarms grouped over time windows. The second test covers
 * business-service tags, their maps, and removing chosen services from a value.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.BusinessServiceTag;
import com.galvarex.alive.common.hibernate.BusinessServiceTagMap;
import com.galvarex.alive.common.hibernate.BusinessServiceTagValue;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceAttributeKey;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceMap;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.Tier;

/**
 * Runs on the PostgreSQL database that hibernate.connection.url names (see README).
 */
public class TagDAOTest
{
	/** The rows whose first column is one of ids, as "id name" strings, in the order returned. */
	private static List<String> rows(List<Object[]> rows, Object... ids)
	{
		// Ids are matched with equals on boxed values, so an Integer id matches only an Integer
		// first column.
		List<String> result = new ArrayList<String>();
		for (Object[] row : rows)
			if (Arrays.asList(ids).contains(row[0]))
				result.add(row[0] + " " + row[1]);
		return result;
	}

	@Test
	public void tagsValuesContainersAndAlarmGroups() throws Exception
	{
		final TagDAO dao = new TagDAO();
		dao.executeInTransaction(() -> {
			TagTestData d = new TagTestData(dao);
			ResourceKind tagKind = d.kind("tag", 4, true);
			ResourceKind hostKind = d.kind("host", null, true);
			Resource value = d.resource(tagKind, "value", 4, null);
			// The value resource is passed as the parent of both hosts, which puts them under that
			// tag value.
			Resource host1 = d.resource(hostKind, "h1", null, value);
			Resource host2 = d.resource(hostKind, "h2", null, value);
			// Only host1 gets an attribute key, and the container counts below depend on this.
			dao.save(new ResourceAttributeKey(host1, null));
			Symtom cpu = d.symptom("cpu", 1, 1);
			d.alarm(cpu, host1, 1000, null);
			d.alarm(cpu, host2, 1000, 1500L);
			// host1's alarm starts at 1000 and stays open. host2 has one alarm from 1000 that ends
			// at 1500 and another from 3000.
			d.alarm(cpu, host2, 3000, null);
			dao.getHbSession().flush();
			int t = tagKind.getReskndId(), h = hostKind.getReskndId(), v = value.getResourceId();
			int h1 = host1.getResourceId(), h2 = host2.getResourceId();

			// the catalog: tag kinds (TYPE 4), kinds shown as tags, kinds that have resources
			assertEquals(Arrays.asList(t + " " + d.tag + "tag"), rows(dao.getResourceTags(), t, h));
			assertEquals(Arrays.asList(h + " " + d.tag + "host"), rows(dao.getResourceKindTags(), t, h));
			// getAllTags lists both the tag kind and the kind shown as a tag.
			assertEquals(2, rows(dao.getAllTags(), t, h).size());
			assertEquals(d.tag + "tag", dao.getResourceTag(t)[1]);

			// values of a tag and the resources under them
			assertEquals(Arrays.asList(v + " " + d.tag + "value"), rows(dao.getResourceTagValues(t), v));
			assertEquals(Arrays.asList(h1 + " " + d.tag + "h1", h2 + " " + d.tag + "h2"), rows(dao.getResourceTagValuesResources(t), h1, h2));
			// assertSame holds because the session hands back the entity instance it already
			// holds.
			assertSame(value, dao.getResourceTagValue(v, h2));
			assertSame(host1, dao.getResourceTagMap(v, h1).getResourceByChildResourceId());

			// the tag and a tier as containers; a tag: container is joined 10 levels deep, which takes
			// seconds to plan, so only the count below asks for one
			Tier tier = new Tier(null, d.tag);
			dao.save(tier);
			// The tier resource is a host-kind resource of type 3 tied to the tier by id, and both
			// hosts are mapped to it.
			Resource tierResource = d.resource(hostKind, "tier", 3, null);
			tierResource.setTierId(tier.getTierId());
			dao.save(new ResourceMap(host1, tierResource));
			dao.save(new ResourceMap(host2, tierResource));
			dao.getHbSession().flush();
			String tierId = "tier:" + tier.getTierId();
			assertEquals(Arrays.asList(h1 + " " + d.tag + "h1", h2 + " " + d.tag + "h2"), rows(dao.getTagResources("tag:" + v, "children"), h1, h2));
			assertEquals(Arrays.asList(h), dao.getResourceKindsByContainer(tierId));
			assertEquals(Arrays.asList(h + " " + d.tag + "host"), rows(dao.getResourceKindsByContainer(tierId, String.valueOf(h)), h));
			// Three host-kind resources are found in the tier container: the two hosts and the
			// host-kind tier resource.
			assertEquals(3, dao.getResourcesByContainerAndRKind(tierId, h).size());
			List<Object[]> grouped = dao.getResourcesByContainerRKindAndGroup(tierId, h, "tag:" + t);
			assertEquals(Arrays.asList(h1 + " " + d.tag + "h1", h2 + " " + d.tag + "h2"), rows(grouped, h1, h2));
			// Column 4 of a grouped row holds the name of the tag value the resource falls under.
			assertEquals(d.tag + "value", grouped.get(0)[4]);
			// only host1 has attribute keys; without a kind the count runs over the whole container
			assertEquals(Integer.valueOf(1), dao.getResourcesCountByContainerAndRKind(tierId, h));
			assertEquals(Integer.valueOf(1), dao.getResourcesCountByContainerAndRKind("tag:" + v, null));

			// alarms open in [1200, 2000]: host1's, and host2's first, cancelled at 1500
			String akId = "adapterKind:" + d.adapterKind.getAdapterKindId();
			// For window 1200 to 2000 in the adapter-kind container, both alarms open then are
			// counted, giving 2 in the single symptom row.
			List<Object[]> bySymptom = dao.getContainerAlarmsGrouped("symptom", akId, 1200, 2000, 1, 10, null);
			assertArrayEquals(new Object[] { cpu.getSymtomId(), d.tag + "cpu", 2, null, null, null }, bySymptom.get(0));
			assertEquals(1, bySymptom.size());
			// From 1600 to 4000, host1's still-open alarm and host2's alarm from 3000 fall in the
			// window. The same two hosts are expected from the kind container and from the tier
			// container.
			assertEquals(Arrays.asList(h1 + " " + d.tag + "h1", h2 + " " + d.tag + "h2"), rows(dao.getContainerAlarmsGrouped("resource", "kind:" + h, 1600, 4000, 1, 10, null), h1, h2));
			assertEquals(Arrays.asList(h1 + " " + d.tag + "h1", h2 + " " + d.tag + "h2"), rows(dao.getContainerAlarmsGrouped("resource", tierId, 1600, 4000, 1, 10, null), h1, h2));
			// with an activity time of 1000 before 4000 only the alarm started at 3000 counts
			assertEquals(Arrays.asList(h2 + " " + d.tag + "h2"), rows(dao.getContainerAlarmsGrouped("resource", "kind:" + h, 0, 4000, 1, 10, 1000L), h1, h2));
			return null;
		});
	}

	@Test
	public void businessServiceTagValuesAndTheirMaps() throws Exception
	{
		final TagDAO dao = new TagDAO();
		final String name = "t" + System.nanoTime();
		dao.executeInTransaction(() -> {
			BusinessServiceTag tag = new BusinessServiceTag(name);
			BusinessServiceTagValue value = new BusinessServiceTagValue(tag, "v");
			BusinessService bs1 = new BusinessService(name + "1"), bs2 = new BusinessService(name + "2");
			BusinessServiceTagMap map1 = new BusinessServiceTagMap(bs1, value);
			// Saved in this order so that each row is saved before the rows that refer to it.
			for (Object o : new Object[] { tag, value, bs1, bs2, map1, new BusinessServiceTagMap(bs2, value) })
				dao.save(o);
			dao.getHbSession().flush();
			assertTrue(dao.getBusinessServiceTags().contains(tag));
			assertSame(map1, dao.getBusinessServiceTagMap(bs1, value));
			assertEquals(2, dao.getBusinessServiceTagValueBusinessServicesCount(value));
			// Only bs1's map is removed from the value. The count drops from 2 to 1, and the
			// lookup for bs1 then returns null.
			dao.removeBusinessServiceTagValueBusinessServices(value, new int[] { bs1.getBussvcId() });
			assertEquals(1, dao.getBusinessServiceTagValueBusinessServicesCount(value));
			assertEquals(null, dao.getBusinessServiceTagMap(bs1, value));
			return null;
		});
	}
}
