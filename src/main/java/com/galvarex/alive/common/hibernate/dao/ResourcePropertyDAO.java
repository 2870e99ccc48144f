/*
 * Loads stored property values for a set of resources and gathers them into one snapshot keyed by
 * resource id, keeping only the properties that CiqFilter requires for each resource's kind. The
 * public method splits the ids into chunks and calls the private query method once per chunk, and
 * every call fills the same snapshot. The snapshot's time ends up as the latest property timestamp
 * seen across all chunks.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.vmware.vcops.common.servercommunication.CiqFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class ResourcePropertyDAO extends CommonBaseDAO implements DAO {
	/**
	 * Largest number of ids bound into one IN list per query.
	 */
	private static final int BATCH_SIZE = 1000;

	public ResourcePropertyDAO() {}

	public ResourcePropertyDAO(Session hbSession) {
		super(hbSession);
	}

	public InventoryPropertySnapshot getResourcePropertiesForCIQ(Map<Integer, String> resIdToResKind) {
		List<Integer> rids = new ArrayList<Integer>(resIdToResKind.keySet());
		InventoryPropertySnapshot props = new InventoryPropertySnapshot();
		int cnt = rids.size();
		// Full chunks first, then the remainder; for 2500 ids batch is 2, covering 0–999 and
		// 1000–1999, and the tail call covers 2000–2499. For exactly 2000 ids batchEnd equals cnt,
		// so there is no tail call. With no ids no query runs and the snapshot keeps time 0 and an
		// empty map.
		int batch = cnt / BATCH_SIZE;

		for (int i = 0; i < batch; i++) {
			int startIdx = i * BATCH_SIZE;
			batchQueryResourceProperties(resIdToResKind, rids.subList(startIdx, startIdx + BATCH_SIZE), props);
		}
		int batchEnd = batch * BATCH_SIZE;

		if (batchEnd != cnt) {
			batchQueryResourceProperties(resIdToResKind, rids.subList(batchEnd, cnt), props);
		}
		return props;
	}

	private void batchQueryResourceProperties(Map<Integer, String> resIdToResKind, Collection<Integer> resourceIds, InventoryPropertySnapshot inventoryProp) {
		String sql = "SELECT p.resource_id, a.attr_key AS propName, p.value, p.stringvalue, p.time " +
									"FROM ResourceProperty p JOIN AttributeKey a ON (p.attrkey_id = a.attrkey_id) " +
									"WHERE p.resource_id in (:resourceIdList) " +
									"ORDER BY p.resource_id ";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameterList("resourceIdList", resourceIds);
		query.addScalar("resource_id", Hibernate.INTEGER);
		query.addScalar("propName", Hibernate.STRING);
		query.addScalar("value", Hibernate.DOUBLE);
		query.addScalar("stringvalue", Hibernate.STRING);
		query.addScalar("time", Hibernate.LONG);

		List<Object[]> results = getQueryArrayResults(query);

		// Rows are grouped by resource id, which relies on the ORDER BY; an unsorted result would
		// start a second map for a resource and replace the first in properties.
		Integer curRid = null;
		Map<String, Object> curProps = null;
		String curResKind = null;
		// Starts from the time left by earlier chunks, so the value stays a running maximum across
		// calls.
		Long latestUpdate = inventoryProp.time;

		for (Object[] result : results) {
			Integer rid = (Integer) result[0];

			if (curRid == null || !curRid.equals(rid)) {
				curRid = rid;
				curProps = new HashMap<String, Object>();
				curResKind = resIdToResKind.get(rid);
				// The map is registered even if no property passes the filter, so every resource
				// with at least one row gets an entry, possibly empty.
				inventoryProp.properties.put(rid, curProps);
			}
			Long time = (Long) result[4];

			if (latestUpdate == null || time > latestUpdate) {
				latestUpdate = time;
			}
			String propName = (String) result[1];

			if (CiqFilter.requiredProperty(curResKind, propName)) {
				Object data;

				// The numeric value wins; the string value is used only when the numeric column is
				// null.
				if ((data = result[2]) == null) {
					data = result[3];
				}
				curProps.put(propName, data);
			}
		}
		// The current time is used only when no timestamp is known at all.
		inventoryProp.time = latestUpdate != null ? latestUpdate : System.currentTimeMillis();
	}

	public static class InventoryPropertySnapshot {
		/**
		 * Starts at 0, so a snapshot whose ids returned no rows reports time 0.
		 */
		public Long time = 0L;
		public Map<Integer, Map<String, Object>> properties = new HashMap<Integer, Map<String, Object>>();

		public InventoryPropertySnapshot() {}
	}
}
