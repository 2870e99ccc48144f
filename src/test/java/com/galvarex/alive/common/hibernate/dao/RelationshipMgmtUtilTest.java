/*
 * Checks that RelationshipMgmtUtil keeps its in-memory relationship cache and the ResourceMap rows
 * in step. The test builds an adapter instance with three children (r1, r2, r3) from
 * ResourceDAOTest.Fixture and commits them, then loads the cache. It then adds, replaces and
 * removes links, comparing the cache with what storedChildren reads from the database after each
 * step. A batch that fails is used to show that neither the rows nor the cache change when its
 * transaction is refused.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.util.RelationshipInfo;
import com.galvarex.alive.common.hibernate.util.RelationshipMgmtUtil;

/**
 * Parent-child relationships written through RelationshipMgmtUtil into ResourceMap and kept in
 * its cache, on resources of an adapter kind of the test's own.
 */
public class RelationshipMgmtUtilTest
{
	private static Set<Integer> set(Integer... ids)
	{
		// Comparing HashSets makes the assertions ignore order and duplicates.
		return new HashSet<Integer>(Arrays.asList(ids));
	}

	/** The children of the parent as ResourceMap holds them. */
	private static Set<Integer> storedChildren(final int parentId)
	{
		// Reads through a separate DAO and its own transaction, so the answer comes from
		// ResourceMap rather than from RelationshipMgmtUtil's cache.
		final ResourceDAO dao = new ResourceDAO();
		return dao.executeInTransaction(() -> {
			Set<Integer> ids = new HashSet<Integer>();
			for (Object[] row : dao.getDirectChildResources(parentId, false))
			{
				// Column 0 of each row is the child's resource id.
				ids.add((Integer) row[0]);
			}
			return ids;
		});
	}

	@Test
	public void addsAndRemovesRelationshipsInTheDatabaseAndTheCache() throws Exception
	{
		final ResourceDAO dao = new ResourceDAO();
		// The fixture is committed before the cache is loaded, so the load sees the adapter
		// instance's three children.
		final List<Integer> ids = dao.executeInTransaction(() -> {
			ResourceDAOTest.Fixture f = new ResourceDAOTest.Fixture(dao);
			return Arrays.asList(f.adapterInstance.getResourceId(), f.resource(dao, "r1").getResourceId(),
					f.resource(dao, "r2").getResourceId(), f.resource(dao, "r3").getResourceId());
		});
		final Integer ai = ids.get(0), r1 = ids.get(1), r2 = ids.get(2), r3 = ids.get(3);
		RelationshipMgmtUtil.loadRelationshipsCache();
		assertEquals(set(r1, r2, r3), RelationshipMgmtUtil.getChildResources(ai));

		Collection<Integer> added = new ArrayList<Integer>(), removed = new ArrayList<Integer>();
		// With true in the third position, r1 becomes the parent of r2 and r3, and added collects
		// the children that were linked.
		RelationshipMgmtUtil.addRemoveRelationshipsInTransaction(r1, Arrays.asList(r2, r3), true, false, null, added, removed, null);
		assertEquals(set(r2, r3), new HashSet<Integer>(added));
		assertEquals(set(r2, r3), RelationshipMgmtUtil.getChildResources(r1));
		// Adding keeps existing links, so r3 now has two parents: the adapter instance and r1.
		assertEquals(set(ai, r1), RelationshipMgmtUtil.getParentResources(r3));
		assertEquals(set(r2, r3), storedChildren(r1));

		// r1 under r3 would close a loop and is left out; clear-first drops r3 and keeps r2
		List<RelationshipInfo> updates = new ArrayList<RelationshipInfo>();
		RelationshipMgmtUtil.manageRelationshipsInTransaction(Arrays.asList(
				new RelationshipInfo(r3, new ArrayList<Integer>(Arrays.asList(r1)), false, true),
				new RelationshipInfo(r1, new ArrayList<Integer>(Arrays.asList(r2)), true, true)), updates, null);
		// Only one update is reported, removing r3 from r1; the refused loop yields no update.
		assertEquals(1, updates.size());
		assertEquals(set(r3), new HashSet<Integer>(updates.get(0).getChildIds()));
		assertTrue(!updates.get(0).isAdd());
		assertEquals(set(r2), RelationshipMgmtUtil.getChildResources(r1));
		assertEquals(set(r2), storedChildren(r1));
		// r3 still has no children, because the r1-under-r3 link was never written.
		assertEquals(set(), storedChildren(r3));

		// a transaction that fails (no resource -1) changes neither the rows nor the cache
		try
		{
			// The first entry is valid on its own, yet the checks in the catch show it is undone
			// together with the failing one.
			RelationshipMgmtUtil.manageRelationshipsInTransaction(Arrays.asList(
					new RelationshipInfo(r1, new ArrayList<Integer>(Arrays.asList(r3)), false, true),
					new RelationshipInfo(-1, new ArrayList<Integer>(Arrays.asList(r2)), false, true)), updates, null);
			fail("the foreign key refuses parent -1");
		} catch (HibernateException expected)
		{
			assertEquals(set(r2), storedChildren(r1));
			assertEquals(set(r2), RelationshipMgmtUtil.getChildResources(r1));
		}

		// With false in the third position the links are removed; null collectors are accepted
		// when the caller doesn't need the added or removed ids.
		RelationshipMgmtUtil.addRemoveRelationshipsInTransaction(ai, Arrays.asList(r1, r2), false, false, null, null, null, null);
		assertEquals(set(r3), RelationshipMgmtUtil.getChildResources(ai));
		assertEquals(set(r3), storedChildren(ai));
		// the cache loaded again agrees with the database
		RelationshipMgmtUtil.loadRelationshipsCache();
		assertEquals(set(r3), RelationshipMgmtUtil.getChildResources(ai));
		assertEquals(set(r2), RelationshipMgmtUtil.getChildResources(r1));
	}
}
