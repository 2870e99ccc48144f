/*
 * Fixture builds one adapter kind with an adapter-instance resource, a resource kind "k" and a
 * collector, and its resource method adds started children named by the caller;
 * RelationshipMgmtUtilTest reuses both. Each test either builds and asserts in one transaction
 * after a flush, or commits first and reads later using the fixture's key. The assertions cover
 * lookup by names, key, identifiers and config, tag, state and health filters with paging and
 * counts, and parent and child hierarchies. The last test shows that name search takes "_" and "'"
 * literally.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceIdentifier;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;
import com.galvarex.alive.common.hibernate.ResourceProperty;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;
import com.galvarex.alive.common.util.CommonConstants.HealthState;
import com.galvarex.alive.common.util.CommonConstants.ResourceStateEnum;

/**
 * Resources created through ResourceDAO on the PostgreSQL database that hibernate.connection.url
 * names; every test makes its own adapter kind, so rows of other tests never match.
 */
public class ResourceDAOTest
{
	/** An adapter kind of type 3 with an adapter-instance kind (type 7), a kind "k" with its "Name" identifier, and a collector. */
	static class Fixture
	{
		/**
		 * One unique value serves as the adapter kind key, the collector name and the prefix of
		 * both kind names.
		 */
		final String key = "t" + System.nanoTime();
		AdapterKind adapterKind;
		ResourceKind kind;
		ResourceKindIdent nameIdent;
		Collector collector;
		Resource adapterInstance;

		Fixture(final ResourceDAO dao) throws Exception
		{
			adapterKind = new AdapterKind(key);
			adapterKind.setType(3);
			dao.save(adapterKind);
			ResourceKindDAO kinds = new ResourceKindDAO(dao.getHbSession());
			// The adapter-instance kind (type 7) is created first, ahead of the call that builds
			// the adapter instance.
			kinds.createResourceKind(adapterKind, "ai", key + " instance", 7, null, null, false, false, false);
			kind = kinds.createResourceKind(adapterKind, "k", key + " kind", null, null, null, true, false, false);
			// Kind "k" is taken to have exactly one identifier, "Name", so the iterator's first
			// element is it.
			nameIdent = kind.getResourceKindIdents().iterator().next();
			collector = new Collector();
			collector.setName(key);
			collector.setType(1);
			dao.save(collector);
			adapterInstance = dao.getAdapterInstanceResource(adapterKind, collector, ResourceStateEnum.RESOURCE_STATE_STARTED.getState(), 5, true);
		}

		/** A started resource of kind "k" under the adapter instance, with its "Name" identifier. */
		Resource resource(ResourceDAO dao, String name) throws Exception
		{
			// The resource is created through the collector; the tests expect its parent to be the
			// adapter instance.
			Resource r = dao.createResource(collector, kind, name, null, null, null, null, ResourceStateEnum.RESOURCE_STATE_STARTED.getState(),
					5, null, null, null, null, null, null, true);
			// The identifier value equals the name, so a key that carries only "Name" = name finds
			// this resource.
			dao.save(new ResourceIdentifier(nameIdent, r, name, null));
			return r;
		}
	}

	@Test
	public void createsResourcesAndFindsThemByNamesKeyAndConfig() throws Exception
	{
		final ResourceDAO dao = new ResourceDAO();
		final Fixture f = dao.executeInTransaction(() -> {
			Fixture fixture = new Fixture(dao);
			fixture.resource(dao, "r1");
			fixture.resource(dao, "r2");
			// The local collector is saved only when none exists, so a database that already has
			// one is left as is.
			if (dao.getLocalCollector() == null)
			{
				dao.save(new Collector("local", 3, null, null, null));
			}
			dao.createContainerResource(fixture.kind, "c1");
			dao.createWorldResource(fixture.kind, Arrays.asList(fixture.adapterInstance.getResourceId()));
			return fixture;
		});
		dao.executeInTransaction(() -> {
			Resource r1 = dao.getResourceByNames("r1", f.key, "k");
			assertEquals("r1", r1.getName());

			// The name "other name" matches nothing; the "Name" identifier "r2" is what selects
			// r2.
			ResourceKey byIdent = new ResourceKey("other name", "k", f.key);
			byIdent.addIdentifier(new ResourceIdentifierConfig("Name", "r2", true));
			assertEquals("r2", dao.getResourceByKey(byIdent).getName());
			// A key with no identifiers is matched by its name.
			assertEquals("r1", dao.getResourceByKey(new ResourceKey("r1", "k", f.key)).getName());
			// nothing found is null, not an exception
			assertNull(dao.getResourceByKey(new ResourceKey("none", "k", f.key)));

			ResourceConfig config = new ResourceConfig(byIdent);
			List<Resource> byConfig = dao.getResourceByConfig(config);
			assertEquals(1, byConfig.size());
			assertEquals("r2", byConfig.get(0).getName());

			// Column 0 of a resource's first state row is the adapter instance's id.
			Map<Integer, List<Object[]>> states = dao.getResourcesStates(java.util.Collections.singleton(r1.getResourceId()));
			assertEquals(f.adapterInstance.getResourceId(), states.get(r1.getResourceId()).get(0)[0]);
			return null;
		});
		final ConfigurationDAO conf = new ConfigurationDAO();
		conf.executeInTransaction(() -> {
			ResourceKey r1Key = new ResourceKey("r1", "k", f.key);
			// The key carries the same "Name" identifier the stored resource has, so it can match
			// the map's key for r1.
			r1Key.addIdentifier(new ResourceIdentifierConfig("Name", "r1", true));
			// Null asks for existing resources under every adapter instance.
			Map<ResourceKey, ResourceInfo> existing = conf.getExistingResources(null);
			ResourceInfo r1 = existing.get(r1Key);
			assertNotNull(r1);
			assertEquals(java.util.Collections.singleton(f.adapterInstance.getResourceId()), r1.parents);
			Map<ResourceKey, ResourceInfo> underInstance = conf.getExistingResources(f.adapterInstance.getResourceId());
			assertTrue(underInstance.containsKey(r1Key));
			// the world resource is a child of the adapter instance; the container is not
			assertTrue(underInstance.containsKey(new ResourceKey("World", "k", f.key)));
			assertTrue(!underInstance.containsKey(new ResourceKey("c1", "k", f.key)));
			return null;
		});
	}

	@Test
	public void listsCountsHierarchyStatesAndProperties() throws Exception
	{
		final ResourceDAO dao = new ResourceDAO();
		final String stopped = String.valueOf(ResourceStateEnum.RESOURCE_STATE_STOPPED.getState());
		final String unknownHealth = String.valueOf(HealthState.HEALTH_STATE_5.ordinal());
		dao.executeInTransaction(() -> {
			Fixture f = new Fixture(dao);
			Resource r1 = f.resource(dao, "r1");
			// r1 gets health 4 and r2 and r3 get none, so only r2 and r3 count as unknown health.
			r1.setCurrentHealth(HealthState.HEALTH_STATE_4.ordinal());
			// another kind's resource in the unknown health state
			f.adapterInstance.setCurrentHealth(HealthState.HEALTH_STATE_5.ordinal());
			Resource r2 = f.resource(dao, "r2");
			// r3 is the only stopped resource, which the state filters below single out.
			Resource r3 = dao.createResource(f.collector, f.kind, "r3", null, null, null, null, ResourceStateEnum.RESOURCE_STATE_STOPPED.getState(),
					5, null, null, null, null, null, null, true);
			AttributeKey property = new AttributeKey(f.key + "|prop");
			dao.save(property);
			// The property is stamped 42 with value "v"; the inventory snapshot later reports
			// both.
			dao.save(new ResourceProperty(r2, property, 42L, null, "v"));
			// Flushes the saves so the queries below see the new rows.
			dao.getHbSession().flush();
			int ai = f.adapterInstance.getResourceId();
			// A tag filter of the form "kind:<id>" selects resources of kind "k".
			String[] kind = { "kind:" + f.kind.getReskndId() };
			String[] byName = { "Name" }, asc = { "asc" };

			// the second page of one row, by name
			List<Object[]> page = dao.getResources(kind, null, null, null, null, null, null, byName, asc, 1, 1, null, null, null, null, 1, null, null);
			// Sorted by name ascending the rows are r1, r2, r3; start 1 with size 1 yields r2, and
			// column 1 holds the name.
			assertEquals("r2", page.get(0)[1]);
			assertEquals(Integer.valueOf(3), dao.getResourcesCount(kind, null, null, null, null, null, null, null, null, 1, null, null));
			// tag filters AND-ed: kind "k" and unknown health (null) leaves r2 and r3
			String[] kindAndUnknown = { kind[0], "healthRange:" + unknownHealth };
			assertEquals(Integer.valueOf(2), dao.getResourcesCount(kindAndUnknown, null, null, null, null, null, null, null, null, 1, null, null));
			// The health-state argument filters the same way as the healthRange tag.
			assertEquals(Integer.valueOf(2), dao.getResourcesCount(kind, null, null, null, null, new String[] { unknownHealth }, null, null, null, 1, null, null));
			assertEquals("r3", dao.getResources(kind, null, null, new String[] { stopped }, null, null, null, null, null, null, null, null, null, null, null, 1, null, null).get(0)[1]);
			assertEquals(Integer.valueOf(1), dao.getResourcesCount(kind, null, null, null, null, null, "r1", null, null, 1, null, null));
			assertEquals(1, dao.getResources(kind, null, null, null, null, null, "r1", null, null, null, null, null, null, null, null, 1, null, null).size());
			// the children of the adapter instance, and the parents of r1
			assertEquals(Integer.valueOf(3), dao.getResourcesCount(null, null, null, null, null, null, null, ai, true, 1, null, null));
			assertEquals(f.adapterInstance.getResourceId(), dao.getParentResources(r1.getResourceId(), null, null, null, null, true).get(0)[0]);
			assertEquals(3, dao.getDirectChildResources(ai, false).size());
			List<Object[]> searched = dao.getDirectChildResources(new int[] { ai }, 0, 10, "r2", null, null, false, null, null, true);
			assertEquals(r2.getResourceId(), searched.get(0)[0]);
			assertEquals(1, searched.size());
			assertEquals(Integer.valueOf(1), dao.getDirectChildResourcesCount(ai, "r2", null, null));
			// None of the children has metrics, so the count is 0.
			assertEquals(Integer.valueOf(0), dao.getDifferentCounts(ai, false).get("metricsCount"));

			// Only stopped resources are asked for, so r3 alone is returned.
			assertEquals(Arrays.asList(r3.getResourceId()), dao.getResourceIdsByAdapterKind(f.key, Arrays.asList(ResourceStateEnum.RESOURCE_STATE_STOPPED)));
			iPhoneDAO phone = new iPhoneDAO(dao.getHbSession());
			// All three resources of kind "k" are returned.
			assertEquals(3, phone.getResourcesForKind(f.kind.getReskndId()).size());
			assertTrue(phone.getActiveResourceKinds().contains(f.kind));

			Map<Integer, String> kinds = new java.util.HashMap<Integer, String>();
			kinds.put(r1.getResourceId(), "k");
			kinds.put(r2.getResourceId(), "k");
			// The map gives each resource's kind key; r1 has no property, so it gets no entry.
			ResourcePropertyDAO.InventoryPropertySnapshot snapshot = new ResourcePropertyDAO(dao.getHbSession()).getResourcePropertiesForCIQ(kinds);
			assertEquals(Long.valueOf(42L), snapshot.time);
			assertEquals(java.util.Collections.singletonMap(f.key + "|prop", "v"), snapshot.properties.get(r2.getResourceId()));
			assertNull(snapshot.properties.get(r1.getResourceId()));
			return null;
		});
	}

	@Test
	public void parentsAreCountedByTheParentsKind() throws Exception
	{
		final ResourceDAO dao = new ResourceDAO();
		dao.executeInTransaction(() -> {
			Fixture f = new Fixture(dao);
			int r1 = f.resource(dao, "r1").getResourceId();
			// Flushes so the count query sees r1 and its link.
			dao.getHbSession().flush();
			// r1's one parent is the adapter instance: the filter tests the parent's kind, not r1's
			assertEquals(Integer.valueOf(1), dao.getParentResourcesCount(r1, new String[] { "kind:" + f.adapterInstance.getResourceKind().getReskndId() }, null));
			assertEquals(Integer.valueOf(0), dao.getParentResourcesCount(r1, new String[] { "kind:" + f.kind.getReskndId() }, null));
			return null;
		});
	}

	@Test
	public void directChildrenSearchTakesAnUnderscoreAndAQuoteAsThemselves() throws Exception
	{
		final ResourceDAO dao = new ResourceDAO();
		dao.executeInTransaction(() -> {
			Fixture f = new Fixture(dao);
			Resource volA = f.resource(dao, "vol_a");
			f.resource(dao, "volxa");
			dao.getHbSession().flush();
			int ai = f.adapterInstance.getResourceId();
			// "l_a" finds "vol_a" but not "volxa", so the underscore is matched as a character,
			// not as a single-character wildcard.
			List<Object[]> found = dao.getDirectChildResources(new int[] { ai }, null, null, "l_a", null, null, false, null, null, false);
			assertEquals(1, found.size());
			assertEquals(volA.getResourceId(), found.get(0)[0]);
			assertEquals(Integer.valueOf(1), dao.getDirectChildResourcesCount(ai, "l_a", null, null));
			Resource quoted = f.resource(dao, "it's-vol");
			dao.getHbSession().flush();
			// The quote is matched as part of the name, and the count agrees.
			found = dao.getDirectChildResources(new int[] { ai }, null, null, "it's", null, null, false, null, null, false);
			assertEquals(1, found.size());
			assertEquals(quoted.getResourceId(), found.get(0)[0]);
			assertEquals(Integer.valueOf(1), dao.getDirectChildResourcesCount(ai, "it's", null, null));
			return null;
		});
	}
}
