/*
 * Checks AnalyticsDAO against the database in two transactions. The first saves two analytics
 * engines, an alert handler plugin with two identifier descriptions, a resource, an attribute key
 * and one DT store row per engine, then hands back the resource and attribute key ids. The second
 * reads all of these back by key and by those ids. The key built from System.nanoTime() keeps rows
 * left by earlier runs from matching the lookups.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.AlertHandlerIdentifierDescriptions;
import com.galvarex.alive.common.hibernate.AlertHandlerPlugin;
import com.galvarex.alive.common.hibernate.AnalyticDtprocessStore;
import com.galvarex.alive.common.hibernate.AnalyticsEngine;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.Resource;

/**
 * Engines and alert handler plugins found by key; DT objects of two engine types stored for one
 * metric and read back by engine type and all together.
 */
public class AnalyticsDAOTest
{
	@Test
	public void enginesPluginsAndStoredDTObjects() throws Exception
	{
		final String key = "an" + System.nanoTime();
		final AnalyticsDAO dao = new AnalyticsDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			AnalyticsEngine dt = new AnalyticsEngine(key, "dt" + key, "band");
			AnalyticsEngine other = new AnalyticsEngine(key + "o", "o" + key, "band");
			dao.save(dt);
			dao.save(other);
			AlertHandlerPlugin plugin = new AlertHandlerPlugin("mail");
			plugin.setHandlerKey(key);
			dao.save(plugin);
			for (String ahiKey : new String[] { "host", "port" })
			{
				AlertHandlerIdentifierDescriptions description = new AlertHandlerIdentifierDescriptions(plugin, 1, 10, true, 1);
				description.setAhiKey(ahiKey);
				dao.save(description);
			}
			Resource resource = new Resource(null, null, key);
			dao.save(resource);
			// Writes the pending inserts before MetricIdDAO works on the same session, so its work
			// sees the rows saved so far.
			dao.getHbSession().flush();
			// insertNewAttributeKey returns only an id, and findByPK turns it into the entity that
			// the store rows need.
			AttributeKey attrKey = dao.findByPK(AttributeKey.class, new MetricIdDAO(dao.getHbSession()).insertNewAttributeKey("dt|" + key));
			dao.save(new AnalyticDtprocessStore(dt, resource, attrKey, new byte[] { 1, 2 }));
			dao.save(new AnalyticDtprocessStore(other, resource, attrKey, new byte[] { 3 }));
			// The ids leave the first transaction as plain Integers, and the second transaction
			// looks the rows up by them.
			return new Integer[] { resource.getResourceId(), attrKey.getAttrkeyId() };
		});

		dao.executeInTransaction(() -> {
			assertEquals("dt" + key, dao.getEnginesByKey(key).getType());
			assertEquals("mail", dao.getAlertEnginesByKey(key).getDescription());
			Set<String> identifiers = new HashSet<String>();
			for (AlertHandlerIdentifierDescriptions description : dao.getAlertHandlerIdentifierDescriptionsForKey(key))
			{
				identifiers.add(description.getAhiKey());
			}
			assertEquals(new HashSet<String>(java.util.Arrays.asList("host", "port")), identifiers);
			// Looking up by resource, attribute key and engine type "o"+key picks the second
			// engine's row, whose data is {3}. Without a type, both rows come back.
			assertArrayEquals(new byte[] { 3 }, dao.getDTObjectFromDtprocessStore(ids[0], ids[1], "o" + key).getData());
			assertEquals(2, dao.getDTObjectsFromDtprocessStore(ids[0], ids[1]).size());
			return null;
		});
	}
}
