/*
 * Exercises AttributePackageDAO over three transactions and a final lookup. The first builds an
 * adapter kind and a resource kind, takes the kind's default package, and adds a threshold on its
 * first attribute plus an attribute group tying a parameter to that attribute's group. The second
 * clones the package as "copy" and creates "third". The third checks the copy, the native list and
 * the counts, then deletes the copy. Only ids cross between transactions, and each transaction
 * reloads what it needs.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributeGroup;
import com.galvarex.alive.common.hibernate.AttributeGroupId;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.AttributeParameter;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.ThresHold;

/**
 * A package with a threshold and a parameterised group is cloned (copies pointing at the copies),
 * listed with its kind's names, and deleted with its dependents.
 */
public class AttributePackageDAOTest
{
	@Test
	public void packagesAreClonedListedAndDeleted() throws Exception
	{
		final String key = "ap" + System.nanoTime();
		final AttributePackageDAO dao = new AttributePackageDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			AdapterKind adapterKind = ResourceKindDAOTest.newAdapterKind(dao, key, null);
			ResourceKind kind = new ResourceKindDAO(dao.getHbSession()).createResourceKind(adapterKind, "rk", "kind", 1, null, null, false, false, false);
			AttributePackage pkg = dao.getDefaultAttributePackage(kind);
			// HQL with a positional parameter. get(0) relies on createResourceKind having given
			// the default package at least one attribute.
			Attribute attribute = (Attribute) dao.execute("select a from Attribute as a where a.attributePackage = ?", new Object[] { pkg }).get(0);
			ThresHold threshold = new ThresHold(attribute, pkg, null, null, 9.5, 1, 2);
			dao.save(threshold);
			AttributeParameter parameter = new AttributeParameter("p", 3.0, null, null);
			dao.save(parameter);
			ResourceKindAttributeGroup group = attribute.getResourceKindAttribute().getResourceKindAttributeGroup();
			// The group's composite id is built from three ids, so the parameter must already be
			// saved to have its id.
			dao.save(new AttributeGroup(new AttributeGroupId(parameter.getAtribparamId(), pkg.getAttrpkgId(), group.getReskindattrgrpId()), parameter, group, pkg));
			return new Integer[] { adapterKind.getAdapterKindId(), kind.getReskndId(), pkg.getAttrpkgId() };
		});

		dao.executeInTransaction(() -> {
			dao.cloneAttributePackage(ids[2], "copy");
			// A name the kind does not have yet adds a package, so the kind ends with three: the
			// default, "copy" and "third".
			dao.getAttributePackageCreatingIfNecessary("third", dao.findByPK(ResourceKind.class, ids[1]));
			return null;
		});
		dao.executeInTransaction(() -> {
			AttributePackage copy = dao.getAttributePackageByName(key, "rk", "copy");
			// The clone carries over all of the default package's attributes, four here.
			assertEquals(4, copy.getAttributes().size());
			ThresHold threshold = copy.getThresHolds().iterator().next();
			assertEquals(9.5, threshold.getCompareValue(), 0);
			// assertSame proves the copied threshold points at a copied attribute that belongs to
			// the copy, not at the original package.
			assertSame(copy, threshold.getAttribute().getAttributePackage());
			AttributeGroup group = copy.getAttributeGroups().iterator().next();
			assertEquals("p", group.getAttributeParameter().getStringval());

			int langId = dao.getDefaultLanguage().getLangId();
			// Lists by adapter kind id, sorted by name descending, rows 0 to 10. Column 1 is the
			// package name, column 2 the resource kind's name and column 3 the adapter kind's
			// name.
			List<Object[]> listed = dao.getAttributePackagesListSQLNative(ids[0], null, langId, 0, 10, "name", "desc");
			assertEquals("copy", listed.get(1)[1]);
			assertEquals("kind", listed.get(2)[2]);
			assertEquals("n" + key, listed.get(2)[3]);
			// Filtering by resource kind or by adapter kind both give 3, because the new adapter
			// kind has only this one resource kind.
			assertEquals(3, dao.getAttributePackagesCountSQLNative(null, ids[1], langId));
			assertEquals(3, dao.getAttributePackagesCountSQLNative(ids[0], null, langId));
			dao.deleteAttributePackage(copy);
			return null;
		});
		// Once the delete has committed, the name lookup finds nothing and returns null.
		assertNull(dao.executeInTransaction(() -> dao.getAttributePackageByName(key, "rk", "copy")));
	}
}
