/*
 * Builds two super metrics in one package, each with an entry and a threshold, plus a resource
 * that uses the package and a resource-level attribute key bound to the first metric. It then
 * checks listing, counting and lookups, and deletes in two steps: the first super metric, then the
 * package. The package count is captured before anything is saved, so the count checks are
 * relative to rows already present.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.Smpackage;
import com.galvarex.alive.common.hibernate.SmpkgEntry;
import com.galvarex.alive.common.hibernate.Smthreshold;
import com.galvarex.alive.common.hibernate.SuperMetric;

/**
 * Super metrics in a package that a resource uses: listed, counted, found through the package's
 * entries, then deleted with everything that hangs on them.
 */
public class SuperMetricDAOTest
{
	@Test
	public void superMetricsAndPackagesAreListedAndDeletedWithTheirDependents() throws Exception
	{
		final String prefix = "sm" + System.nanoTime();
		final SuperMetricDAO dao = new SuperMetricDAO();
		// Taken before any row is saved, so later counts can be compared with it as +1 and then
		// back to equal.
		final int packagesBefore = dao.executeInTransaction(() -> dao.getSMPackagesCount());
		final Integer[] ids = dao.executeInTransaction(() -> {
			SuperMetric first = new SuperMetric(prefix + "a", "avg(a)");
			SuperMetric second = new SuperMetric(prefix + "b", "sum(b)");
			Smpackage pkg = new Smpackage(prefix);
			dao.save(first);
			dao.save(second);
			dao.save(pkg);
			SmpkgEntry entry = new SmpkgEntry(first, pkg);
			entry.setMonitored(true);
			dao.save(entry);
			// Both entries get a threshold, so each deletion has dependent rows to take with it.
			dao.save(new Smthreshold(entry, null));
			SmpkgEntry kept = new SmpkgEntry(second, pkg);
			dao.save(kept);
			dao.save(new Smthreshold(kept, null));
			Resource resource = new Resource(null, null, prefix);
			resource.setSmpackage(pkg);
			dao.save(resource);
			// The flush writes the saved rows before MetricIdDAO and ResourceAttributeKeyDAO work
			// with their ids.
			dao.getHbSession().flush();
			// The key is stored as "Super Metric|" plus the prefix. The full path shown later ends
			// with the metric's name, prefix + "a", instead.
			Integer attrKeyId = new MetricIdDAO(dao.getHbSession()).insertNewAttributeKey("Super Metric|" + prefix);
			new ResourceAttributeKeyDAO(dao.getHbSession()).createResourceGlobalKey(resource.getResourceId(), attrKeyId, first.getId());
			// Ids in order: first metric, package, resource, first entry, attribute key.
			return new Integer[] { first.getId(), pkg.getId(), resource.getResourceId(), entry.getId(), attrKeyId };
		});

		dao.executeInTransaction(() -> {
			// Sorted by name descending, prefix + "b" comes first and the first metric second.
			List<Object[]> listed = dao.getSuperMetrics(prefix, "name", "desc", null, null);
			assertEquals(prefix + "b", listed.get(0)[1]);
			assertEquals(ids[0], listed.get(1)[0]);
			assertEquals(packagesBefore + 1, dao.getSMPackagesCount());
			// Column 2 is the number of resources using a package. Only this test's package is
			// checked, since others may be listed too.
			for (Object[] row : dao.getSMPackages(null, null, "resourcesCount", "desc"))
			{
				if (row[0].equals(ids[1]))
				{
					assertEquals(1, row[2]);
				}
			}
			assertEquals(ids[3], dao.getSMPkgEntry(ids[0], ids[1]).getId());
			assertEquals(Arrays.asList(ids[2]), dao.getConnectedResources(ids[0]));
			assertEquals(1, dao.getUsingResourcesCount(ids[0]));
			List<Object[]> entries = new ResourceAttributeKeyDAO(dao.getHbSession()).getSupermetricPkgEntries(ids[2], null, true);
			assertEquals("avg(a)", entries.get(0)[3]);
			// a resource's super-metric key is shown by the super metric's name
			assertEquals("Super Metric|" + prefix + "a", dao.getAttributeKeyLocalizedFullPathForResource(ids[4], ids[2], dao.getDefaultLanguage().getLangId()));
			// Only the first metric is deleted here. Its effects are checked in the next
			// transaction.
			dao.deleteSuperMetric(ids[0]);
			return null;
		});

		dao.executeInTransaction(() -> {
			assertNull(dao.findByPK(SuperMetric.class, ids[0]));
			assertEquals(Collections.emptyList(), dao.getConnectedResources(ids[0]));
			// deleteSMPackage is expected to return the ids of the resources that used the
			// package.
			assertEquals(Arrays.asList(ids[2]), dao.deleteSMPackage(dao.findByPK(Smpackage.class, ids[1])));
			return null;
		});
		dao.executeInTransaction(() -> {
			assertNull(dao.findByPK(Resource.class, ids[2]).getSmpackage());
			// The HQL count must be 0: the second metric's entry, left in place when the first
			// metric was deleted, goes with the package.
			assertEquals(Long.valueOf(0), dao.<Long> executeSingle("select count(*) from SmpkgEntry as a where a.smpackage.id = ?", new Object[] { ids[1] }));
			assertEquals(packagesBefore, dao.getSMPackagesCount());
			return null;
		});
	}
}
