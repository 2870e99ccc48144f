/*
 * Tests LocalizedNameDAO and LocalizedNameUtil against the database. Each test saves a fresh
 * adapter kind whose key carries System.nanoTime(), so its names start empty and don't collide
 * with rows left by earlier runs. Names are added per language in one transaction, which returns a
 * map from each described id to its stored name id. Later transactions read the names back by id,
 * language or adapter kind. The first test depends on ids 1, 2 and 3 being handed out in that
 * order across its steps.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.util.LocalizedNameUtil;

/**
 * An adapter kind's names bootstrapped per language (the first names of a new adapter kind get ids
 * 1, 2 ...), then looked up by id and language.
 */
public class LocalizedNameDAOTest
{
	@Test
	public void namesAreBootstrappedPerLanguageAndLookedUp() throws Exception
	{
		final String key = "ln" + System.nanoTime();
		// A language code no other test uses, so lookups in it see only the names this test adds.
		final String lang = "x" + System.nanoTime();
		final LocalizedNameDAO dao = new LocalizedNameDAO();
		// The adapter kind is committed in its own transaction first, and the returned entity is
		// then used by the later transactions.
		final AdapterKind adapterKind = dao.executeInTransaction(() -> {
			AdapterKind kind = new AdapterKind(key);
			dao.save(kind);
			return kind;
		});
		// LinkedHashSet keeps insertion order, so the English descriptions are handed over before
		// the second language's.
		final Set<MultiLanguageDescriptionsDescribe> described = new LinkedHashSet<MultiLanguageDescriptionsDescribe>();
		described.add(new MultiLanguageDescriptionsDescribe("en", Arrays.asList(new NameDescribe("a", "A", 11), new NameDescribe("b", "B", 12))));
		// Both languages describe ids 11 and 12, and these described ids become the keys of the
		// returned map.
		described.add(new MultiLanguageDescriptionsDescribe(lang, Arrays.asList(new NameDescribe("a2", "A2", 11), new NameDescribe("b2", "B2", 12))));
		Map<Integer, Integer> ids = dao.executeInTransaction(() -> dao.addNewLocalizedNames(adapterKind, described));
		Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
		expected.put(11, 1);
		expected.put(12, 2);
		// The second language's names share the ids their English counterparts got (11→1, 12→2)
		// instead of taking 3 and 4.
		assertEquals(expected, ids);

		// an existing name keeps its id, a new one takes the next
		Map<Integer, Integer> more = LocalizedNameUtil.createLocalizedNames(key, Collections.singleton(
				new MultiLanguageDescriptionsDescribe("en", Arrays.asList(new NameDescribe("b", "B", 7), new NameDescribe("c", null, 8)))));
		// "b" already exists as name id 2, so described id 7 maps to 2; "c" is new and takes 3,
		// the next id after 1 and 2.
		assertEquals(Integer.valueOf(2), more.get(7));
		assertEquals(Integer.valueOf(3), more.get(8));

		dao.executeInTransaction(() -> {
			// Name id 1 in the second language is "a2", not the English "a".
			assertEquals("a2", dao.getLocalizedName(adapterKind, 1, lang).getName());
			assertEquals("B", dao.getLocalizedName(adapterKind.getAdapterKindId(), 2).getLongname());
			Map<Integer, String> inLang = new HashMap<Integer, String>();
			inLang.put(1, "a2");
			inLang.put(2, "b2");
			// Id 3 was described only in English, so the second language's map holds just {1:
			// "a2", 2: "b2"}.
			assertEquals(inLang, dao.getLocalizedNames(adapterKind.getAdapterKindId(), Arrays.asList(1, 2, 3), lang));
			assertEquals("c", dao.getLocalizedNames(adapterKind, new Integer[] { 3 }).get(0).getName());
			// Two results for ids 1 and 3, although id 1 has rows in two languages.
			assertEquals(2, dao.getLocalizedNames(Arrays.asList(adapterKind), new Integer[] { 1, 3 }).size());
			return null;
		});
	}

	@Test
	public void aNameOnlyALaterLanguageDescribesGetsItsOwnId() throws Exception
	{
		final String key = "lo" + System.nanoTime();
		final Set<MultiLanguageDescriptionsDescribe> described = new LinkedHashSet<MultiLanguageDescriptionsDescribe>();
		described.add(new MultiLanguageDescriptionsDescribe("en", Arrays.asList(new NameDescribe("a", "A", 11))));
		described.add(new MultiLanguageDescriptionsDescribe("x" + System.nanoTime(), Arrays.asList(new NameDescribe("a2", "A2", 11), new NameDescribe("b2", "B2", 12))));
		final LocalizedNameDAO dao = new LocalizedNameDAO();
		Map<Integer, Integer> ids = dao.executeInTransaction(() -> {
			AdapterKind kind = new AdapterKind(key);
			dao.save(kind);
			return dao.addNewLocalizedNames(kind, described);
		});
		// Id 12 is described only by the later language, yet it still gets id 2, the next after
		// 11's id 1.
		assertEquals(Integer.valueOf(2), ids.get(12));
	}

	@Test
	public void aNameBuiltForAnUncachedIdLeavesTheCachedNameItsId() throws Exception
	{
		final String key = "lu" + System.nanoTime();
		final LocalizedNameDAO dao = new LocalizedNameDAO();
		dao.executeInTransaction(() -> {
			ResourceKindDAOTest.newAdapterKind(dao, key, null);
			// The cache is bound to this session, the new adapter kind's key and the default
			// language's code; loadCache must run before the lookups.
			LocalizedNameUtil names = new LocalizedNameUtil(dao.getHbSession(), key, dao.getDefaultLanguage().getLangCode());
			names.loadCache();
			// A name built for id 99, which is not in the cache, keeps 99 as its id, and
			// afterwards id 1 still resolves to id 1.
			assertEquals(99, names.getLocalizedName(99, "key99").getId().getNameId());
			assertEquals(1, names.getLocalizedName(1).getId().getNameId());
			return null;
		});
	}
}
