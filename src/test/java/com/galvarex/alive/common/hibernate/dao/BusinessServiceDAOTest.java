/*
 * Checks BusinessServiceDAO in a single transaction on data made by TagTestData. It covers editing
 * and reading tier membership, mirroring a business service as an Application resource with Tier
 * resources beneath it, and the native grid and count queries over the mirrored resources.
 * containerSetup runs first so that the local collector, the Container adapter kind and kinds of
 * types 7, 2 and 3 exist before the DAO looks for them. Names carry the test data's tag, and the
 * grid filtered by that tag sees only this run's service.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.Tier;
import com.galvarex.alive.common.hibernate.util.DeleteResourcesNotification;
import com.galvarex.alive.common.hibernate.util.RelationshipInfo;
import com.galvarex.alive.common.hibernate.util.RelationshipMgmtUtil;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;

/**
 * Runs on the PostgreSQL database that hibernate.connection.url names (see README).
 */
public class BusinessServiceDAOTest
{
	/**
	 * Pulls column 1, the name, from each native row and keeps the rows' order.
	 */
	private static List<String> names(List<Object[]> rows)
	{
		List<String> result = new ArrayList<String>();
		for (Object[] row : rows)
			result.add((String) row[1]);
		return result;
	}

	/** The local collector, the Container adapter instance and the Application and Tier kinds the server sets up first. */
	private static void containerSetup(BusinessServiceDAO dao, TagTestData d) throws Exception
	{
		// Adds a collector only when the DAO finds no local one, so an existing setup is left
		// alone.
		if (dao.getLocalCollector() == null) {
			Collector collector = new Collector();
			collector.setName(d.tag);
			collector.setType(3);
			dao.save(collector);
		}
		AdapterKind container = dao.getAdapterKindByKey("Container");
		// Reuses an existing Container adapter kind. Otherwise the test's own adapter kind is
		// renamed to Container.
		if (container == null) {
			container = d.adapterKind;
			container.setAdapterKey("Container");
		}
		// the adapter instance kind (7) of the Container adapter and, when there are none yet,
		// the Application (2) and Tier (3) kinds
		for (int type : new int[] { 7, 2, 3 })
			if (dao.executeSingle("select a from ResourceKind as a where a.type = ?" + (type == 7 ? " and a.adapterKind = ?" : ""), type == 7 ? new Object[] { type, container } : new Object[] { type }) == null) {
				ResourceKind kind = new ResourceKind(container, d.tag + type);
				kind.setType(type);
				dao.save(kind);
				AttributePackage attributes = new AttributePackage(kind, 5);
				attributes.setName("All Attributes");
				dao.save(attributes);
			}
		// Called only after the kinds exist. The flush then writes everything so the test's later
		// DAO calls find these rows in the database.
		dao.getContainerAdapterInstanceResource(true);
		dao.getHbSession().flush();
	}

	@Test
	public void businessServicesTiersAndTheirContainerResources() throws Exception
	{
		final BusinessServiceDAO dao = new BusinessServiceDAO();
		dao.executeInTransaction(() -> {
			TagTestData d = new TagTestData(dao);
			containerSetup(dao, d);
			ResourceKind hostKind = d.kind("host", null, true);
			Resource h1 = d.resource(hostKind, "h1", null, null), h2 = d.resource(hostKind, "h2", null, null);
			BusinessService bs = new BusinessService(d.tag + "bs");
			dao.save(bs);
			// a business service that is not mirrored as a resource yet
			BusinessService unmirrored = new BusinessService(d.tag + "bs-new");
			dao.save(unmirrored);
			Tier web = new Tier(bs, "web"), db = new Tier(bs, "db");
			web.setRank(2);
			db.setRank(1);
			dao.save(web);
			dao.save(db);
			// Writes the service and tiers to the database before the DAO's membership calls use
			// their ids.
			dao.getHbSession().flush();

			// tier membership
			dao.addResourcesToTier(web, new Integer[] { h1.getResourceId(), h2.getResourceId() });
			// h1 is already in web, so adding it as new leaves web at two members, as the next
			// assert shows.
			dao.addNewResourcesToTier(web, new Integer[] { h1.getResourceId() });
			dao.addNewResourcesToTier(db, new Integer[] { h2.getResourceId() });
			assertEquals(2, dao.getTierResourceIds(web.getTierId()).length);
			// deleteRemovedResources keeps only the given ids: h2 drops out of web and h1 stays.
			dao.deleteRemovedResources(web, new Integer[] { h1.getResourceId() });
			assertArrayEquals(new Integer[] { h1.getResourceId() }, dao.getTierResourceIds(web.getTierId()));
			assertEquals(Arrays.asList(h2), dao.getTierResources(db));
			// This overload takes resource ids rather than a tier. Sorted by name descending, h2
			// comes before h1.
			assertEquals(Arrays.asList(d.tag + "h2", d.tag + "h1"), names(dao.getTierResources(new Integer[] { h1.getResourceId(), h2.getResourceId() }, 0, 10, "name", "desc", null)));
			// The search text "h2" matches one of the two resources.
			assertEquals(1, dao.getTierResourcesCount(new Integer[] { h1.getResourceId(), h2.getResourceId() }, "h2"));
			// a tier without resources lists and counts none
			assertEquals(0, dao.getTierResources(new Integer[0], 0, 10, "name", "desc", null).size());
			assertEquals(0, dao.getTierResourcesCount(new Integer[0], null));
			// Tiers come back ordered by rank: db with rank 1 before web with rank 2.
			assertEquals(Arrays.asList(db, web), dao.getTiers(bs));
			// The DAO returns these counts as strings. There are two resources, h1 in web and h2
			// in db.
			assertEquals("2", dao.getTiersCount(bs.getBussvcId()));
			assertEquals("2", dao.getResourcesCount(bs.getBussvcId()));
			List<Object[]> tiersInfo = dao.getBSTiersInfo(bs.getBussvcId());
			// db comes first, with its id, its name and the values 1 and 1.
			assertArrayEquals(new Object[] { db.getTierId(), "db", 1, 1 }, tiersInfo.get(0));

			// mirrored as an Application resource over two Tier resources over the tier members
			DeleteResourcesNotification removed = new DeleteResourcesNotification();
			List<Integer> created = new ArrayList<Integer>(), dataSources = new ArrayList<Integer>();
			List<ResourceInfo> cache = new ArrayList<ResourceInfo>();
			List<RelationshipInfo> relationships = new ArrayList<RelationshipInfo>();
			// The sync runs while holding the relationship-management lock, and the finally block
			// releases it even if the sync throws.
			RelationshipMgmtUtil.lockRelationshipManagement();
			try {
				dao.synchronizeBusinessServiceConfigWithResource(bs.getBussvcId(), created, cache, removed, dataSources, relationships);
			} finally {
				RelationshipMgmtUtil.unlockRelationshipManagement();
			}
			dao.getHbSession().flush();
			Integer bsResourceId = dao.getResourceIdByBusinessSerciceId(bs.getBussvcId());
			// Three resources are created: one for the service and one per tier. Each is also
			// reported as a data source.
			assertEquals(3, created.size());
			assertEquals(new TreeSet<Integer>(created), new TreeSet<Integer>(dataSources));
			TagDAO tagDAO = new TagDAO(dao.getHbSession());
			// The service's resource, tagged bus:<id>, has the two tier resources as children,
			// compared as sorted names.
			assertEquals(Arrays.asList("db", "web"), new ArrayList<String>(new TreeSet<String>(names(tagDAO.getTagResources("bus:" + bs.getBussvcId(), "children")))));
			Resource webResource = dao.findByPK(Resource.class, dao.getResourceIdByTagId("tier:" + web.getTierId()));
			// The web tier's resource has h1 as its only child, since h2 has left web.
			assertEquals(Arrays.asList(d.tag + "h1"), names(tagDAO.getTagResources("tag:" + webResource.getResourceId(), "children")));

			// grids: health and open smart (7) and classic (8) alerts of the mirrored resources
			webResource.setCurrentHealth(2);
			// Two alerts of type 7 and one of type 8, all on the web tier's resource.
			for (int type : new int[] { 7, 7, 8 }) {
				Alert alert = new Alert();
				alert.setResource(webResource);
				alert.setType(type);
				dao.save(alert);
			}
			dao.getHbSession().flush();
			List<Object[]> tiers = dao.getTiersSQLNative(bs.getBussvcId(), null, null, "rank", "asc");
			assertEquals(Arrays.asList("db", "web"), names(tiers));
			// web's row holds the tier id, name, mirrored resource id, health 2, then 2 type-7
			// alerts and 1 type-8 alert.
			assertArrayEquals(new Object[] { web.getTierId(), "web", webResource.getResourceId(), 2, 2, 1 }, tiers.get(1));
			List<Object[]> services = dao.getBusinessServicesSQLNative(null, d.tag, null, null, "name", "asc");
			// The service row shows health -1 and no alerts, because the alerts sit only on the
			// tier resource.
			assertArrayEquals(new Object[] { bs.getBussvcId(), d.tag + "bs", bsResourceId, -1, 0, 0 }, services.get(0));
			assertEquals(1, services.size());
			// the count takes the same join as the list
			assertEquals(1, dao.getBusinessServicesSQLNativeCount(null, d.tag));
			// Of the two tags passed, only bs has a mirrored resource to join, so the count is 1,
			// not 2.
			assertEquals(1, dao.getBusinessServicesSQLNativeCount(new String[] { "bus:" + bs.getBussvcId(), "bus:" + unmirrored.getBussvcId() }, null));
			return null;
		});
	}
}
