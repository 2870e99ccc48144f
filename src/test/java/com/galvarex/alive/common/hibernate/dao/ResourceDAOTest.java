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
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceIdentifier;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;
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
			kinds.createResourceKind(adapterKind, "ai", key + " instance", 7, null, null, false, false, false);
			kind = kinds.createResourceKind(adapterKind, "k", key + " kind", null, null, null, true, false, false);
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
			Resource r = dao.createResource(collector, kind, name, null, null, null, null, ResourceStateEnum.RESOURCE_STATE_STARTED.getState(),
					5, null, null, null, null, null, null, true);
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
			assertEquals(f.adapterInstance.getResourceId(), dao.getResourceByNames(f.key, f.key, "ai").getResourceId());

			ResourceKey byIdent = new ResourceKey("other name", "k", f.key);
			byIdent.addIdentifier(new ResourceIdentifierConfig("Name", "r2", true));
			assertEquals("r2", dao.getResourceByKey(byIdent).getName());
			assertEquals("r1", dao.getResourceByKey(new ResourceKey("r1", "k", f.key)).getName());
			// nothing found is null, not an exception
			assertNull(dao.getResourceByKey(new ResourceKey("none", "k", f.key)));

			ResourceConfig config = new ResourceConfig(byIdent);
			List<Resource> byConfig = dao.getResourceByConfig(config);
			assertEquals(1, byConfig.size());
			assertEquals("r2", byConfig.get(0).getName());

			Map<Integer, List<Object[]>> states = dao.getResourcesStates(java.util.Collections.singleton(r1.getResourceId()));
			assertEquals(f.adapterInstance.getResourceId(), states.get(r1.getResourceId()).get(0)[0]);
			return null;
		});
		final ConfigurationDAO conf = new ConfigurationDAO();
		conf.executeInTransaction(() -> {
			ResourceKey r1Key = new ResourceKey("r1", "k", f.key);
			r1Key.addIdentifier(new ResourceIdentifierConfig("Name", "r1", true));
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
}
