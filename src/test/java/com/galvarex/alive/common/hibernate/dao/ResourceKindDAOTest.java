/*
 * Exercises ResourceKindDAO and the attribute, group and configuration DAOs around it on adapter
 * kinds keyed with System.nanoTime, so each run gets fresh keys. Each test creates its rows in one
 * executeInTransaction call and returns their ids in an Integer array. Later transactions reload
 * entities by those ids and assert on them. newAdapterKind is the common starting point: it saves
 * the adapter kind and gives it a name in the default language before any resource kind is made.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.util.LocalizedNameUtil;
import com.galvarex.alive.common.util.CommonConstants.AdapterAttributeEnum;
import com.galvarex.alive.common.util.CommonConstants.SystemAttributeEnum;

/**
 * Resource kinds as an adapter's describe creates them: a kind with its system attribute group and
 * default package, an adapter-instance kind with its instance attributes; listed, found and removed.
 */
public class ResourceKindDAOTest
{
	/** A saved adapter kind of the given type, named in the default language. */
	static AdapterKind newAdapterKind(CommonBaseDAO dao, String key, Integer type) throws Exception
	{
		AdapterKind adapterKind = new AdapterKind(key);
		adapterKind.setType(type);
		dao.save(adapterKind);
		// The name cache is scoped to the key and the default language's code and is loaded before
		// the lookup. "n" + key is new for this key. getResourceKinds later reads it back as the
		// adapter kind's name, so this call is expected to store it and return its id.
		LocalizedNameUtil names = new LocalizedNameUtil(dao.getHbSession(), key, dao.getDefaultLanguage().getLangCode());
		names.loadCache();
		adapterKind.setNameId(names.getLocalizedName("n" + key, null, true).getId().getNameId());
		return adapterKind;
	}

	@Test
	public void resourceKindsAreCreatedListedFoundAndRemoved() throws Exception
	{
		final String key = "ak" + System.nanoTime();
		final ResourceKindDAO dao = new ResourceKindDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			AdapterKind adapterKind = newAdapterKind(dao, key, 3);
			// Kind "rk" has type 1 and "ai" has type 7. The list and count checks below tell the
			// two apart by these types.
			ResourceKind kind = dao.createResourceKind(adapterKind, "rk", "b kind", 1, null, "i.png", true, false, true);
			ResourceKind instanceKind = dao.createResourceKind(adapterKind, "ai", "a instance", 7, null, null, false, false, true);
			// The instance attribute group is made only for the type 7 kind. The later lookups of
			// "Instance Attributes" and COLLECT_TIME depend on this call.
			dao.createAdapterInstAttributeGroup(instanceKind);
			return new Integer[] { adapterKind.getAdapterKindId(), kind.getReskndId(), instanceKind.getReskndId() };
		});

		dao.executeInTransaction(() -> {
			// The adapter kind is found again by its key through DescribeDAO rather than by id, so
			// key lookup is checked too.
			AdapterKind adapterKind = new DescribeDAO(dao.getHbSession()).getOpenAPIAdapterKind(key);
			ResourceKind kind = dao.getResourceKindByResKindKey(key, "rk");
			assertEquals(ids[2], dao.getAdapterInstanceResourceKind(adapterKind).getReskndId());
			// adapter kinds of type 3 give each kind a "Name" identifier of string type
			assertEquals("string", new ResourceKindIdentDAO(dao.getHbSession()).getResourcKindIdentByKey("Name", adapterKind, kind).getDataType().getName());

			// the default package holds every system attribute, monitored
			AttributePackage pkg = dao.getDefaultAttributePackage(kind);
			assertEquals("All Attributes", pkg.getName());
			ResourceKindAttributeDAO attributes = new ResourceKindAttributeDAO(dao.getHbSession());
			Set<Integer> systemIds = new HashSet<Integer>();
			// Every SystemAttributeEnum value is expected to have an integer attribute on the kind
			// with a monitored entry in the default package. The collected ids must come back
			// unchanged from getResourceKindAttributesWithEntry.
			for (SystemAttributeEnum attr : SystemAttributeEnum.values())
			{
				ResourceKindAttribute rka = attributes.getResourceKindAttribute(kind, attr.getKey());
				assertEquals("integer", rka.getDataType().getName());
				assertTrue(attributes.getAttribute(rka, pkg).getMonitored());
				systemIds.add(rka.getRkattribId());
			}
			assertEquals(systemIds, new HashSet<Integer>(new AttributeDAO(dao.getHbSession()).getResourceKindAttributesWithEntry(pkg, systemIds)));
			ResourceKind instanceKind = dao.findByPK(ResourceKind.class, ids[2]);
			// The instance kind is reloaded by id so its group and COLLECT_TIME attribute are
			// looked up on the stored row.
			assertNotNull(new ResourceKindAttributeGroupDAO(dao.getHbSession()).getResourceKindAttributeGroup(instanceKind, "Instance Attributes"));
			assertNotNull(attributes.getResourceKindAttribute(instanceKind, AdapterAttributeEnum.COLLECT_TIME.getKey()));

			// lists: by types (7 alone, without 1, builds the filter without the null check), count, names
			assertEquals(1, dao.getResourceKinds(ids[0], new Integer[] { 7 }, null, null, null, null, null, null).size());
			// Types 1, null and 7 together count both kinds. The null inside the array is passed
			// through to the filter as it stands.
			assertEquals(Integer.valueOf(2), dao.getResourceKindsCount(ids[0], new Integer[] { 1, null, 7 }, null, null));
			// The fourth argument is a substring search: "b kin" matches "b kind", so the first
			// column of row 0 is that kind's id.
			assertEquals(ids[1], dao.getResourceKinds(ids[0], null, null, "b kin", null, null, null, null).get(0)[0]);
			// With the instance kind's id as text in the last argument, the type 7 count is still
			// 1.
			assertEquals(Integer.valueOf(1), dao.getResourceKindsCount(ids[0], new Integer[] { 7 }, null, String.valueOf(ids[2])));
			// Sorted by name descending, "b kind" comes before "a instance". Column 4 holds the
			// kind's name and column 5 the adapter kind's name stored by newAdapterKind.
			List<Object[]> byName = dao.getResourceKinds(ids[0], null, null, null, "name", "desc", null, null);
			assertEquals("b kind", byName.get(0)[4]);
			assertEquals("n" + key, byName.get(0)[5]);
			assertTrue(dao.getResourceKinds().contains(ids[1]));
			ConfigurationDAO configuration = new ConfigurationDAO(dao.getHbSession());
			assertTrue(configuration.getAdapterKinds(true).contains(adapterKind));
			assertTrue(configuration.getResourceKinds().contains(kind));
			List<Integer> ascending = new ArrayList<Integer>();
			for (ResourceKind rk : configuration.getResourceKindListByAdapterKind(adapterKind, true))
			{
				ascending.add(rk.getReskndId());
			}
			// With true the list is expected to give the instance kind first, although it was
			// created second.
			assertEquals(java.util.Arrays.asList(ids[2], ids[1]), ascending);
			// Removal runs in this transaction. The next transaction checks that the key "rk" no
			// longer resolves.
			dao.removeResourceKind(kind);
			return null;
		});
		assertNull(dao.executeInTransaction(() -> dao.getResourceKindByResKindKey(key, "rk")));
	}

	@Test
	public void attributeGroupsAndAttributesAreListedByHierarchy() throws Exception
	{
		final String key = "ag" + System.nanoTime();
		final ResourceKindDAO dao = new ResourceKindDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			// A null adapter kind type is used here, unlike the type 3 in the first test.
			AdapterKind adapterKind = newAdapterKind(dao, key, null);
			ResourceKind kind = dao.createResourceKind(adapterKind, "rk", "kind", 1, null, null, false, false, false);
			// The default language is expected to be "en", as SchemaSeedTest checks. Names stored
			// under "en" are therefore found by later lookups with the default language id.
			LocalizedNameUtil names = new LocalizedNameUtil(dao.getHbSession(), key, "en");
			names.loadCache();
			ResourceKindAttributeGroup cpu = new ResourceKindAttributeGroup(adapterKind, kind, "cpu");
			cpu.setType(1);
			dao.save(cpu);
			ResourceKindAttributeGroup core = new ResourceKindAttributeGroup(adapterKind, kind, "core");
			core.setType(1);
			// cpu is a top-level group and core is its child. usage belongs to core, and free
			// belongs to no group. This is the hierarchy the later asserts walk.
			core.setResourceKindAttributeGroup(cpu);
			dao.save(core);
			ResourceKindAttribute usage = new ResourceKindAttribute(adapterKind, kind, "usage", names.getLocalizedName("Usage", null, true).getId().getNameId());
			usage.setResourceKindAttributeGroup(core);
			dao.save(usage);
			ResourceKindAttribute free = new ResourceKindAttribute(adapterKind, kind, "free", 0);
			dao.save(free);
			// Ids in order: kind, cpu, core, usage, free.
			return new Integer[] { kind.getReskndId(), cpu.getReskindattrgrpId(), core.getReskindattrgrpId(), usage.getRkattribId(), free.getRkattribId() };
		});

		dao.executeInTransaction(() -> {
			ResourceKind kind = dao.findByPK(ResourceKind.class, ids[0]);
			int langId = dao.getDefaultLanguage().getLangId();
			// "sag" is a substring of "usage" but not of "free", so only usage matches, and it
			// comes back with its localized name.
			assertArrayEquals(new Object[] { ids[3], "Usage" }, dao.getAttributeKinds(ids[0], "sag").get(0));
			assertEquals("kind", dao.getResourceKind(ids[0], langId)[1]);
			assertEquals(1, dao.getResourceKindList(Collections.singleton(ids[0]), langId).size());
			// The rename is read back in a separate transaction after this one ends.
			dao.updateResourceKindName(kind, "renamed");

			ResourceKindAttributeGroupDAO groups = new ResourceKindAttributeGroupDAO(dao.getHbSession());
			ResourceKindAttributeGroup cpu = dao.findByPK(ResourceKindAttributeGroup.class, ids[1]);
			// Only cpu has no parent, so it alone is a top group.
			assertEquals(Arrays.asList(cpu), groups.getTopResourceKindAttributeGroups(kind, false));
			assertEquals(ids[2], groups.getChildResourceKindAttributeGroups(kind, cpu).get(0).getReskindattrgrpId());
			ResourceKindAttributeGroup core = groups.getResourceKindAttributeGroup(kind, "core", cpu);
			// The cache map is keyed by group id, so the entry for core names cpu's id as its
			// parent.
			Map<Integer, ResourceKindAttributeGroupDAO.ResourceKindAttributeGroupCacheObject> groupCache = groups.getResourceKindAttributeCacheObjects(kind, new HashSet<String>(Arrays.asList("cpu", "core")));
			assertEquals(2, groupCache.size());
			assertEquals(ids[1], groupCache.get(ids[2]).getParentGroupId());

			ResourceKindAttributeDAO attributes = new ResourceKindAttributeDAO(dao.getHbSession());
			// free is the only attribute outside a group, so it is the first and only entry.
			assertEquals(ids[4], attributes.getGroupLessResourceKindAttributes(kind).get(0).getRkattribId());
			// Lookup by key is scoped by group: usage is found under core, and free is found with
			// a null group.
			assertEquals(ids[3], attributes.getResourceKindAttributeByGroup(kind, "usage", core).getRkattribId());
			assertEquals(ids[4], attributes.getResourceKindAttributeByGroup(kind, "free", null).getRkattribId());
			assertEquals("Usage", attributes.getResourceKindAttribute(ids[3], langId)[1]);
			ResourceKindAttribute usage = dao.findByPK(ResourceKindAttribute.class, ids[3]);
			// The map goes from name id to text for the given attributes. Here it has the single
			// entry for usage.
			assertEquals(Collections.singletonMap(usage.getNameId(), "Usage"), dao.getLocalizedNames_Attributes(Arrays.asList(usage)));
			assertEquals(2, attributes.getResourceKindAttributeCacheObjects(kind, new HashSet<String>(Arrays.asList("usage", "free"))).size());
			return null;
		});
		assertEquals("renamed", dao.executeInTransaction(() -> dao.getResourceKind(ids[0], dao.getDefaultLanguage().getLangId())[1]));
		// a kind with no name in the default language is given one
		dao.executeInTransaction(() -> {
			ResourceKind kind = dao.findByPK(ResourceKind.class, ids[0]);
			// The name id is replaced before the rename, so the rename cannot reuse the kind's
			// earlier name row.
			kind.setNameId(999);
			dao.updateResourceKindName(kind, "named");
			return null;
		});
		assertEquals("named", dao.executeInTransaction(() -> dao.getResourceKind(ids[0], dao.getDefaultLanguage().getLangId())[1]));
	}

	@Test
	public void attributeKindsAreListedWithoutASearch() throws Exception
	{
		final String key = "an" + System.nanoTime();
		final ResourceKindDAO dao = new ResourceKindDAO();
		dao.executeInTransaction(() -> {
			ResourceKind kind = dao.createResourceKind(newAdapterKind(dao, key, null), "rk", "kind", 1, null, null, false, false, false);
			// The attribute reuses the kind's name id, so its listed name is "kind".
			ResourceKindAttribute attribute = new ResourceKindAttribute(kind.getAdapterKind(), kind, "a", kind.getNameId());
			dao.save(attribute);
			// The flush writes the attribute before getAttributeKinds queries for it in the same
			// transaction.
			dao.getHbSession().flush();
			// A null search lists the attribute too.
			assertArrayEquals(new Object[] { attribute.getRkattribId(), "kind" }, dao.getAttributeKinds(kind.getReskndId(), null).get(0));
			return null;
		});
	}
}
