/*
 * HQL lookups of resource kinds and of the resources of one kind.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;

import java.util.List;

import org.hibernate.Session;

public class iPhoneDAO extends CommonBaseDAO implements DAO {
	
	public iPhoneDAO() {
	}

	public iPhoneDAO(Session hbSession) {
		super(hbSession);
	}

	public List<ResourceKind> getActiveResourceKinds() {
		// Keeps only kinds with showTag set that have at least one resource, and excludes kinds
		// whose adapter kind has the key 'AliveAdapter'.
		List<ResourceKind> result = execute("select a from ResourceKind as a where a.showTag=true and 0 < (select count(*) from Resource r where r.resourceKind=a)" +
				" and a.adapterKind not in (select ak from AdapterKind ak where ak.adapterKey = 'AliveAdapter') " , null);
		return result;
	}

	public List<Resource> getResourcesForKind(Integer resourceKindId) {
		// Besides the kind match, only resources with an id above 9 are returned.
		List<Resource> result = execute("select r from Resource r where r.resourceKind.reskndId=? and r.resourceId>9", new Object[]{resourceKindId} );
		return result;
	}

}
