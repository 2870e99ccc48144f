/*
 * Looks up resource kind identifiers with HQL on the session from the base DAO, matching a key
 * within one adapter kind and one resource kind.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * ResourceKindIdent DAO.
 * 
 *
 */
public class ResourceKindIdentDAO extends CommonBaseDAO implements DAO {

	/**
	 * Default constructor.
	 */
	public ResourceKindIdentDAO() {
	}

	/**
	 * Convenience constructor.
	 * @param hbSession The hibernate session to use.
	 */
	public ResourceKindIdentDAO(Session hbSession) {
		super(hbSession);
	}

	public ResourceKindIdent getResourcKindIdentByKey(String key, AdapterKind adapterKind, ResourceKind resourceKind) throws HibernateException {
		String hql = "select a from ResourceKindIdent as a where a.rkidentKey = ? and a.adapterKind = ? and a.resourceKind = ?";
		// A row matches only when all three values match, bound in the order they appear in the
		// query. The single result is cast to ResourceKindIdent.
		return (ResourceKindIdent)executeSingle(hql, new Object[] { key, adapterKind, resourceKind});
	}
}
