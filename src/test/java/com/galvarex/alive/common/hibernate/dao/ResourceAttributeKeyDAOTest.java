/*
 * Builds a resource kind with one attribute group, one monitored attribute and one metric key. It
 * then queries ResourceAttributeKeyDAO, MetricIdDAO and related DAOs for key ids, key indicators,
 * alarm rankings and localized display paths. resourceWithMetric is the shared builder, used both
 * for a test-owned kind and for the server's own "Collector" kind. It returns the resource id,
 * attribute id and key id in that order, and callers index that array. Each adapter kind key
 * includes System.nanoTime(), and most checks run in a later transaction than the build.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.galvarex.alive.common.dataobject.SupportBundleMetricManager.SupportBundleMetric;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.GlobalSettings;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.SuperMetric;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.util.LocalizedNameUtil;
import com.galvarex.alive.common.util.Pair;

/**
 * A resource's metric key "cpu:N|usage_average" on an attribute "Usage" in group "CPU": key ids,
 * the resource's keys, key indicators and rankings, and the localized display path.
 */
public class ResourceAttributeKeyDAOTest
{
	/** Saves a resource of the kind with one monitored key-indicator attribute cpu|usage_average; returns resource, attribute and key ids. */
	static Integer[] resourceWithMetric(CommonBaseDAO dao, ResourceKind kind, String metricKey, int state) throws Exception
	{
		// A name cache for the kind's adapter key in "en"; it must be loaded before
		// getLocalizedName, and the ids of the "CPU" and "Usage" names it returns are what the
		// display paths later resolve.
		LocalizedNameUtil names = new LocalizedNameUtil(dao.getHbSession(), kind.getAdapterKind().getAdapterKey(), "en");
		names.loadCache();
		// The group key "cpu" matches the first segment of the metric key, which is shown
		// localized as "CPU".
		ResourceKindAttributeGroup group = new ResourceKindAttributeGroup(kind.getAdapterKind(), kind, "cpu");
		group.setNameId(names.getLocalizedName("CPU", null, true).getId().getNameId());
		dao.save(group);
		ResourceKindAttribute rka = new ResourceKindAttribute(kind.getAdapterKind(), kind, "usage_average", names.getLocalizedName("Usage", null, true).getId().getNameId());
		rka.setResourceKindAttributeGroup(group);
		rka.setDashboardOrder(1);
		dao.save(rka);
		AttributePackage pkg = dao.getDefaultAttributePackage(kind);
		Attribute attribute = new Attribute(rka, pkg);
		attribute.setMonitored(true);
		// The low dynamic threshold is what the first test relies on for isKIAttribute and the
		// rankings.
		attribute.setUseDtlow(true);
		dao.save(attribute);
		Resource resource = new Resource(kind, pkg, metricKey);
		dao.save(resource);
		Resource instance = new Resource(kind, pkg, "i" + metricKey);
		dao.save(instance);
		// A second resource is linked to the first through AdapterResourceMap with the given
		// state, which getAllResourcesByMonitoringState later filters on.
		dao.save(new AdapterResourceMap(resource, instance, state));
		// Pending saves reach the database before the key inserts, which refer to the resource and
		// attribute ids.
		dao.getHbSession().flush();
		Integer attrKeyId = new MetricIdDAO(dao.getHbSession()).insertNewAttributeKey(metricKey);
		new ResourceAttributeKeyDAO(dao.getHbSession()).insertNewResourceAttributeKey(resource.getResourceId(), attrKeyId, rka.getRkattribId());
		// Callers read [0] as the resource id, [1] as the attribute id and [2] as the key id.
		return new Integer[] { resource.getResourceId(), rka.getRkattribId(), attrKeyId };
	}

	@Test
	public void metricKeysIndicatorsRankingsAndPaths() throws Exception
	{
		final String key = "mk" + System.nanoTime();
		// The unique key sits inside the metric key, so getAttributeKeysCount(key) and
		// getAttributeKeys(key, ...) match only this one key.
		final String metricKey = "cpu:" + key + "|usage_average";
		final ResourceAttributeKeyDAO dao = new ResourceAttributeKeyDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			AdapterKind adapterKind = ResourceKindDAOTest.newAdapterKind(dao, key, null);
			ResourceKind kind = new ResourceKindDAO(dao.getHbSession()).createResourceKind(adapterKind, "rk", "kind", 1, null, null, false, false, false);
			return resourceWithMetric(dao, kind, metricKey, 3);
		});
		final int resourceId = ids[0];
		final int attrKeyId = ids[2];
		final String path = "CPU:" + key + "|Usage";
		dao.executeInTransaction(() -> {
			MetricIdDAO metricIds = new MetricIdDAO(dao.getHbSession());
			// The cache is seeded with the key's id; the lookup with an upper-cased key expects
			// the same id, so the match ignores case.
			MetricIdDAO.updateAttributeKeyCache(metricKey, attrKeyId);
			assertEquals(Integer.valueOf(attrKeyId), metricIds.getAttributeKey(metricKey.toUpperCase()));
			// The unknown "none…" key is left out of the result rather than mapped to null.
			Map<String, Integer> found = metricIds.getAttributeKeysToIdsMap(new HashSet<String>(Arrays.asList(metricKey, "none" + key)));
			assertEquals(Collections.singletonMap(metricKey, attrKeyId), found);
			assertEquals(1, dao.getAttributeKeysCount(key));
			assertEquals(metricKey, dao.getAttributeKeys(key, 0, 5).get(0).getAttrKey());

			Resource resource = dao.findByPK(Resource.class, resourceId);
			assertEquals(ids[1], dao.getResourceAttributeKind(resource, attrKeyId).getRkattribId());
			assertEquals(Arrays.asList(attrKeyId), dao.getAttributeKeysWithEntryForResource(resource, new HashSet<Integer>(Arrays.asList(attrKeyId, -1))));
			assertEquals(1, dao.getResourceMonitoredAttributeKeys(resource).size());
			assertTrue(dao.getAllResourcesByMonitoringState(3).contains(resource));

			// key indicators and rankings: the attribute uses a low dynamic threshold
			assertTrue(dao.isKIAttribute(resourceId, attrKeyId));
			// The row holds the key id as a long, then 1 and 1.
			assertArrayEquals(new Object[] { (long) attrKeyId, 1, 1 }, dao.getTopDescribedAttributes(resourceId, 5).get(0));
			// With no excluded keys, the single outstanding row has 2 in its third column.
			List<Object[]> outstanding = dao.getOutstandingAttributes(resourceId, Collections.<Long> emptySet(), true, 0, 5);
			assertEquals(1, outstanding.size());
			assertEquals(2, outstanding.get(0)[2]);

			// display paths: the key's parts localized, its instance kept
			ResourceAttributeKeyDAO.MetricInfo info = dao.getMetricsInfoMap(Arrays.asList(new Pair<Integer, Integer>(resourceId, attrKeyId))).values().iterator().next();
			// For example, "cpu:mk123|usage_average" becomes "CPU:mk123|Usage".
			assertEquals(path, info.getMetricFullPath());
			// The adapter kind's name is expected to be its key prefixed with "n".
			assertEquals("n" + key, info.getDsAdapterKindName());
			int langId = dao.getDefaultLanguage().getLangId();
			assertEquals(path, dao.getAttributeKeyLocalizedFullPathForResourceKind(attrKeyId, resource.getResourceKind().getReskndId(), langId));
			// Looked up by attribute id, the path has no instance part: group, then attribute
			// name.
			assertEquals("CPU|Usage", dao.getSuperMetricAttributeLocalizedFullPath(ids[1], null, langId));
			Symtom symptom = new Symtom();
			symptom.setResourceKindAttribute(dao.findByPK(ResourceKindAttribute.class, ids[1]));
			symptom.setAttributeKey(dao.findByPK(AttributeKey.class, attrKeyId));
			dao.save(symptom);
			Alarm alarm = new Alarm(symptom, resourceId, 5L, 5L, true, 0, 3, false);
			alarm.setAttributeKey(symptom.getAttributeKey());
			dao.save(alarm);
			// Flushes the symptom and alarm so the ranking and count queries below see them.
			dao.getHbSession().flush();
			// The violated-KI ranking and the alarmed list return the same first row: key id, 3,
			// 5L, 1.
			assertArrayEquals(new Object[] { (long) attrKeyId, 3, 5L, 1 }, dao.getTopKIViolatedAttributes(resourceId, null, 0, 5).get(0));
			assertArrayEquals(new Object[] { (long) attrKeyId, 3, 5L, 1 }, dao.getAlarmedAttributes(resourceId, null, 0, 5).get(0));
			assertEquals(1, dao.getResourceKIAlarmsCount(resourceId, true));
			assertEquals(path, dao.getAttributeKeyLocalizedFullPathForSymptom(symptom.getSymtomId(), langId));
			// an attribute id that no kind has keeps the key's own names
			assertEquals(metricKey, dao.getAttributeKeyLocalizedFullPathForRKAttributeId(attrKeyId, -1, langId));
			return null;
		});
	}

	/** The server's own adapter kind key, as the hidden-internal-resources filter names it. */
	private static String serverAdapterKey(CommonBaseDAO dao) throws Exception
	{
		// Reflection replaces the private showInternalResourcesSettings with a
		// "showInternalResources" setting of "false", so the filter criteria name the hidden
		// internal adapter kinds.
		Field setting = CommonBaseDAO.class.getDeclaredField("showInternalResourcesSettings");
		setting.setAccessible(true);
		GlobalSettings hide = new GlobalSettings("showInternalResources");
		hide.setFieldValue("false");
		setting.set(dao, hide);
		String filter = dao.getInternalAdapterKindsFilterCriteria("c");
		// Takes the text between the first and the last single quote of the filter, e.g. "… = 'K'"
		// gives K; a filter with no quote makes substring throw.
		return filter.substring(filter.indexOf('\'') + 1, filter.lastIndexOf('\''));
	}

	@Test
	public void supportBundleKeepsTheListedMetricsOfTheServersKinds() throws Exception
	{
		final String key = "sb" + System.nanoTime();
		final ResourceAttributeKeyDAO dao = new ResourceAttributeKeyDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			String serverKey = serverAdapterKey(new CommonBaseDAO(dao.getHbSession()));
			// The server's adapter kind and its "Collector" kind are reused when present and
			// created otherwise, so the test runs on both fresh and populated databases.
			AdapterKind adapterKind = dao.getAdapterKindByKey(serverKey);
			if (adapterKind == null)
			{
				adapterKind = ResourceKindDAOTest.newAdapterKind(dao, serverKey, null);
			}
			ResourceKindDAO kinds = new ResourceKindDAO(dao.getHbSession());
			ResourceKind kind = kinds.getResourceKindByResKindKey(adapterKind, "Collector");
			if (kind == null)
			{
				kind = kinds.createResourceKind(adapterKind, "Collector", "Collector", 1, null, null, false, false, false);
			}
			Integer[] kept = resourceWithMetric(dao, kind, "cpu:" + key + "|usage_average", 1);
			// A second, "disk:" key is linked to the same resource and attribute, but only the cpu
			// key is expected in the bundle.
			Integer dropped = new MetricIdDAO(dao.getHbSession()).insertNewAttributeKey("disk:" + key + "|usage_average");
			dao.insertNewResourceAttributeKey(kept[0], dropped, kept[1]);
			return kept;
		});
		List<Integer> keys = new ArrayList<Integer>();
		for (SupportBundleMetric metric : dao.executeInTransaction(() -> dao.getSupportBundleMetrics()))
		{
			// The bundle spans every resource, so only this test's resource is kept before
			// comparing.
			if (metric.getResourceId().equals(ids[0]))
			{
				keys.add(metric.getAttrKeyId());
			}
		}
		assertEquals(Arrays.asList(ids[2]), keys);
		// The resource is found by its name within the "Collector" kind.
		assertEquals(ids[0], dao.executeInTransaction(() -> new DescribeDAO(dao.getHbSession()).getResourcesByNameOfAliveAdapterKind("cpu:" + key + "|usage_average", "Collector").get(0).getResourceId()));
	}

	@Test
	public void reloadBesideASuperMetricRefreshesARenamedPathAndKeepsTheRename() throws Exception
	{
		final String key = "rl" + System.nanoTime();
		final ResourceAttributeKeyDAO dao = new ResourceAttributeKeyDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			AdapterKind adapterKind = ResourceKindDAOTest.newAdapterKind(dao, key, null);
			ResourceKind kind = new ResourceKindDAO(dao.getHbSession()).createResourceKind(adapterKind, "rk", "kind", 1, null, null, false, false, false);
			SuperMetric superMetric = new SuperMetric(key, "avg(a)");
			dao.save(superMetric);
			// Unlike resourceWithMetric's array, this one holds the adapter kind id, the attribute
			// id and the super metric id.
			return new Integer[] { adapterKind.getAdapterKindId(), resourceWithMetric(dao, kind, "cpu:" + key + "|usage_average", 3)[1], superMetric.getId() };
		});
		dao.executeInTransaction(() -> {
			int langId = dao.getDefaultLanguage().getLangId();
			// a super metric's path is cached under "attr_null_..."
			assertEquals("Super Metric|" + key, dao.getSuperMetricAttributeLocalizedFullPath(null, ids[2], langId));
			// Caches the attribute's path before the rename, so the later assertion shows the
			// reload refreshed it.
			assertEquals("CPU|Usage", dao.getSuperMetricAttributeLocalizedFullPath(ids[1], null, langId));
			ResourceKindAttribute attribute = dao.findByPK(ResourceKindAttribute.class, ids[1]);
			// The name entity is changed in the session without an explicit save; the last
			// assertion reads the change back after commit.
			dao.getLocalizedName(attribute.getAdapterKind(), attribute.getNameId()).setName("Usage Avg");
			// Reloads the attribute name cache for this adapter kind, while the super metric's
			// path is also cached.
			dao.reloadAttributeNameCache(new Integer[] { ids[0] }, null);
			assertEquals("CPU|Usage Avg", dao.getSuperMetricAttributeLocalizedFullPath(ids[1], null, langId));
			return null;
		});
		// the rename made in the same transaction is kept
		assertEquals("Usage Avg", dao.executeInTransaction(() -> new ResourceKindAttributeDAO(dao.getHbSession()).getResourceKindAttribute(ids[1], dao.getDefaultLanguage().getLangId())[1]));
	}
}
