/*
 * Keeps parent-to-child links in the ResourceMap table by running native SQL through the Hibernate
 * session from the base DAO. Adding copies child ids out of AliveResource with one insert-select.
 * Removing deletes either a chosen set of children or every child of one parent. Each method
 * issues at most one statement via executeUpdate.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.util.CommonUtils;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * DAO class for Relationships
 * 
 *
 */
public class RelationshipsDAO extends CommonBaseDAO {
	private static final Logger logger = Logger.getLogger(RelationshipsDAO.class);

	public RelationshipsDAO() {

	}

	public RelationshipsDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Add child resources into ResourceMap table with addtion parent data
	 * 
	 * @param parentResourceId
	 * @param childResourceIds
	 * @throws Exception
	 */
	public void addChildResources(Integer parentResourceId, Collection<Integer> childResourceIds) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.debug(String.format("addChildResources %s, %s", parentResourceId.toString(), childResourceIds.toString()));
		}
		// The child ids become a condition on a.RESOURCE_ID, so only children that exist in
		// AliveResource get a row.
		String inStatement = CommonUtils.generateInStatement("a.RESOURCE_ID", childResourceIds);
		long currentTimestamp = System.currentTimeMillis();
		// Timestamp and parent id go into the SQL text directly. For example, parent 7 with
		// children 3 and 9, both present, inserts (t, 7, 3) and (t, 7, 9), with the same
		// millisecond value t on each row.
		String sql = "insert into ResourceMap (CREATIONTIMESTAMP, PARENT_RESOURCE_ID, CHILD_RESOURCE_ID)" + " (select " + currentTimestamp + ", " + parentResourceId + ", a.RESOURCE_ID" + " from AliveResource a " + "where " + inStatement + ")";

		this.getHbSession().createSQLQuery(sql).executeUpdate();
	}

	/**
	 * Remove child resources from ResourceMap table
	 * 
	 * @param parentResourceId
	 * @param childResourceIds
	 * @throws Exception
	 */
	public void removeChildResources(int parentResourceId, Collection<Integer> childResourceIds) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug(String.format("removeChildResources %d, %s", parentResourceId, childResourceIds.toString()));
		}
		String inStatement = CommonUtils.generateInStatement("CHILD_RESOURCE_ID", childResourceIds);
		// A null or empty collection deletes nothing, so the parent's links stay as they are.
		if (childResourceIds != null && childResourceIds.size() > 0) {
			// The parentheses keep the generated clause grouped as one condition alongside the
			// parent match.
			String sql = "delete from ResourceMap where PARENT_RESOURCE_ID = " + parentResourceId + " and (" + inStatement + ")";
			SQLQuery query = this.getHbSession().createSQLQuery(sql);
			query.executeUpdate();
		}
	}

	/**
	 * Remove all child resources corresponding to this parent resource id
	 * 
	 * @param parentResourceId
	 * @throws Exception
	 */
	public void removeAllChildResources(int parentResourceId) throws Exception {
		if (logger.isDebugEnabled())
			logger.debug(String.format("removeAllChildResources %d", parentResourceId));
		String sql = "delete from ResourceMap where PARENT_RESOURCE_ID = ?";
		SQLQuery query = this.getHbSession().createSQLQuery(sql);
		query.setInteger(0, parentResourceId);
		query.executeUpdate();
	}
}
