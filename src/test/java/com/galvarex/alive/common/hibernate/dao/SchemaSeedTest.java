package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.SuperMetric;

/**
 * What schema.sql puts into the database beyond the mapped tables: the rows the code reads before
 * it writes any, and the string setting that the LIKE escapes are built for.
 */
public class SchemaSeedTest
{
	@Test
	public void rowsTheCodeReadsFirstArePresent() throws Exception
	{
		final CommonBaseDAO dao = new CommonBaseDAO();
		assertEquals("en", dao.executeInTransaction(() -> dao.getDefaultLanguage().getLangCode()));
		// exactly four well-formed healthState_<ordinal> settings
		assertTrue(dao.executeInTransaction(() -> dao.initHealthStates(null)));
		// data types by name; an unknown name falls back to "string"
		assertEquals("integer", dao.executeInTransaction(() -> dao.getDataTypeByName("integer").getName()));
		assertEquals("string", dao.executeInTransaction(() -> dao.getDataTypeByName("x").getName()));

		final GlobalSettingsDAO settings = new GlobalSettingsDAO();
		// reads two settings by name and dereferences both
		assertNull(settings.executeInTransaction(() -> settings.getGeoProviderInfo().getfirst()));
	}

	@Test
	public void likeEscapesMatchWildcardsLiterally() throws Exception
	{
		final String prefix = "pc" + System.nanoTime();
		final SuperMetricDAO dao = new SuperMetricDAO();
		dao.executeInTransaction(() -> {
			dao.save(new SuperMetric(prefix + "_5%", "1"));
			dao.save(new SuperMetric(prefix + "x5y", "1"));
			return null;
		});
		assertEquals(Integer.valueOf(1), dao.executeInTransaction(() -> dao.getSuperMetricsCount(prefix + "_5%")));
		assertEquals(Integer.valueOf(2), dao.executeInTransaction(() -> dao.getSuperMetricsCount(prefix)));
	}

	@Test
	public void anUnknownGlobalSettingIsSavedWithItsValue() throws Exception
	{
		final String name = "pc" + System.nanoTime();
		final GlobalSettingsDAO dao = new GlobalSettingsDAO();
		dao.executeInTransaction(() -> {
			dao.setGlobalSettingByName(name, "7");
			return null;
		});
		assertEquals("7", dao.executeInTransaction(() -> dao.getGlobalSettingByName(name).getFieldValue()));
	}
}
