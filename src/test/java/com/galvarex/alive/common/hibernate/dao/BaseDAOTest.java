/*
 * Tests BaseDAO's transaction wrapper, its save, find and query helpers, its retry on lock
 * conflicts, and the shipped Hibernate mappings against PostgreSQL. Each test uses a language code
 * made unique by the nanosecond clock, so repeated runs on the same database don't collide. The
 * retry test counts calls through a one-element array that the anonymous Action can change. The
 * mapping test reads the compiled resources straight from a directory on disk.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.exception.LockAcquisitionException;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.hibernate.Language;

/**
 * Runs on the PostgreSQL database that hibernate.connection.url names (see README), holding
 * src/main/resources/schema.sql.
 */
public class BaseDAOTest
{
	/**
	 * Gives a new code on each call as long as the nanosecond clock has moved on.
	 */
	private static String uniqueCode()
	{
		return "t" + System.nanoTime();
	}

	@Test
	public void transactionSavesFindsAndQueriesWithSequenceIds() throws Exception
	{
		final String code = uniqueCode();
		final BaseDAO dao = new BaseDAO();
		Language saved = dao.executeInTransaction(new Action<Language>()
		{
			public Language execute()
			{
				Language language = new Language();
				language.setLangCode(code);
				dao.save(language);
				// the id is the value the table's own sequence gave out last in this session
				Number seq = (Number) dao.getHbSession().createSQLQuery("select currval('language_fcseq')").uniqueResult();
				assertEquals(seq.intValue(), language.getLangId().intValue());
				return language;
			}
		});

		final Integer id = saved.getLangId();
		dao.executeInTransaction(new Action<Void>()
		{
			public Void execute()
			{
				Language found = dao.findByPK(Language.class, id);
				assertEquals(code, found.getLangCode());
				List<Language> byCode = dao.execute("select a from Language as a where a.langCode = ?", new Object[] { code });
				assertEquals(1, byCode.size());
				// Both lookups run in one session, so the query returns the very instance findByPK
				// loaded.
				assertSame(found, byCode.get(0));
				// HQL count(*) yields a Long. Only the row just saved has an id at or above the
				// new id, so the count is 1.
				Long count = dao.executeSingle("select count(*) from Language as a where a.langId >= ?", new Object[] { id });
				assertEquals(1L, count.longValue());
				// When no row matches, executeSingle returns null rather than throwing.
				assertEquals(null, dao.executeSingle("select a from Language as a where a.langCode = ?", new Object[] { code + "x" }));
				return null;
			}
		});
	}

	@Test
	public void lockConflictIsRetriedUpToThreeTimes() throws Exception
	{
		final String code = uniqueCode();
		final BaseDAO dao = new BaseDAO();
		// An anonymous class can't change a captured local, so the counter lives in a one-element
		// array.
		final int[] calls = { 0 };
		Language saved = dao.executeInTransaction(new Action<Language>()
		{
			public Language execute()
			{
				Language language = new Language();
				language.setLangCode(code);
				dao.save(language);
				// Throws on calls 1 to 3 and returns on call 4, which is the first try plus three
				// retries. 40001 is the SQL state for a serialization failure.
				if (++calls[0] < 4)
				{
					throw new LockAcquisitionException("lock conflict", new SQLException("lock conflict", "40001"));
				}
				return language;
			}
		});
		assertEquals(4, calls[0]);
		assertEquals(code, saved.getLangCode());
		Long rows = dao.executeInTransaction(new Action<Long>()
		{
			public Long execute()
			{
				return dao.executeSingle("select count(*) from Language as a where a.langCode = ?", new Object[] { code });
			}
		});
		// Each failed try had also saved a row, so a count of 1 shows those tries were rolled
		// back.
		assertEquals("only the last try is committed", 1L, rows.longValue());

		// Resets the counter for the case where every try fails.
		calls[0] = 0;
		try
		{
			dao.executeInTransaction(new Action<Void>()
			{
				public Void execute()
				{
					calls[0]++;
					throw new LockAcquisitionException("lock conflict", new SQLException("lock conflict", "40001"));
				}
			});
			fail("a fourth conflict must be thrown");
		} catch (LockAcquisitionException expected)
		{
			// Four calls, the first try and three retries, before the exception reaches the
			// caller.
			assertEquals(4, calls[0]);
		}
	}

	@Test
	public void everyShippedMappingMatchesTheSchema() throws Exception
	{
		// Finds the directory holding hibernate.cfg.xml on the test classpath. Paths.get needs a
		// file URI, so this fails if the resources sit inside a jar.
		Path classes = Paths.get(HibernateUtil.class.getResource("/hibernate.cfg.xml").toURI()).getParent();
		String cfg = new String(Files.readAllBytes(classes.resolve("hibernate.cfg.xml")), StandardCharsets.UTF_8);
		List<String> unlisted;
		try (Stream<Path> files = Files.walk(classes))
		{
			// Collects every .hbm.xml below that directory, as a relative path with forward
			// slashes, that the config text does not name in a resource="..." attribute.
			unlisted = files.filter(p -> p.toString().endsWith(".hbm.xml"))
					.map(p -> classes.relativize(p).toString().replace(File.separatorChar, '/'))
					.filter(r -> !cfg.contains("resource=\"" + r + "\""))
					.collect(Collectors.toList());
		}
		assertTrue("mappings missing in hibernate.cfg.xml: " + unlisted, unlisted.isEmpty());

		// every table, column and sequence of the mappings must be in the created schema
		SessionFactory validated = new Configuration().configure()
				.setProperty("hibernate.hbm2ddl.auto", "validate").buildSessionFactory();
		// Building the factory is the check itself. Closing it releases its connections.
		validated.close();
	}
}
