package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceAttributeKey;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.util.CommonConstants;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 *
 * MetricId DAO
 *
 */
public class MetricIdDAO extends CommonBaseDAO implements DAO {

	/**
	 * Shared by every MetricIdDAO instance because the caches below are static.
	 */
	private static final Logger logger = Logger.getLogger(MetricIdDAO.class);


	/**
	 * Time of the last reload attempt, shared by all instances; 0 lets the first miss reload at
	 * once.
	 */
	private static long lastReloadTime = 0;
	/**
	 * A reload runs at most once per 10 * 1000 = 10000 ms. A miss 5000 ms after a reload does not
	 * query the database and returns null.
	 */
	private static final long RELOAD_FREQ_MS = 10 * 1000L;

	/**
	 * The metric keys cache
	 */
	private static volatile Map<String, Integer> attributeKeys = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Cache for system attributes
	 */
	private static Map<String, Integer> sysAttributesKeyIdCache = new HashMap<String, Integer>();

	/**
	 * Default constructor.
	 */
	public MetricIdDAO() {
	}

	/**
	 * Convenience constructor.
	 * 
	 * @param hbSession The hibernate session to use.
	 */
	public MetricIdDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Gets the ID of a Metric Attribute Key
	 * @param attrKey
	 * @return the attribute key ID, or null if not found.
	 * @throws Exception
	 */
	public Integer getAttributeKey(String attrKey) throws Exception {
		// This first read takes no lock. The map compares keys ignoring case, so "CPU|Usage" and
		// "cpu|usage" find the same ID.
		Integer result = attributeKeys.get(attrKey);

		// the metric key wasn't found, try to reload the metric keys
		if (result == null) {
			// For a plain MetricIdDAO this locks MetricIdDAO.class, the same monitor the static
			// synchronized methods use.
			synchronized (getClass()) {
				// Checked again under the lock, because another thread may have reloaded while
				// this one waited.
				result = attributeKeys.get(attrKey);
				if (result == null) {
					reloadAttrKeyCache();
					// Still null if the key is not in the database or the reload was skipped
					// within the 10 s window.
					result = attributeKeys.get(attrKey);
				}
			}
		}

		return result;
	}

	/**
	 * Updates the attribute keys cache.
	 */
	private void reloadAttrKeyCache() {
		// Java locks are reentrant, so getAttributeKey can call this while already holding the
		// lock.
		synchronized (getClass()) {
			long time = System.currentTimeMillis();
			if (time - lastReloadTime > RELOAD_FREQ_MS) {
				// only refresh the whole cache if number of keys changed (doesn't handle change if one was deleted and one was added)
				String sql = "select count(ATTRKEY_ID) AS CNT from AttributeKey ";
				SQLQuery cntQuery = getHbSession().createSQLQuery(sql);
				cntQuery.addScalar("CNT", Hibernate.INTEGER);				
				@SuppressWarnings("unchecked")
				List<Integer> list = BaseDAO.getQueryListResults(Integer.class, cntQuery);
	
				if (list.size() > 0) {
					Integer count = list.get(0);
					// A full read happens only when the database holds more keys than the cache.
					// If both hold 500, nothing is read.
					if (count > attributeKeys.size()) {
						sql = "select ATTR_KEY, ATTRKEY_ID from AttributeKey ";
						SQLQuery query = getHbSession().createSQLQuery(sql);
						query.addScalar("ATTR_KEY", Hibernate.STRING);
						query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);		
						@SuppressWarnings("unchecked")
						List<Object[]> results = BaseDAO.getQueryArrayResults(query);
						// An empty result leaves the cache as it was.
						if (results.size() > 0) {
							// Builds a new map and swaps the reference, so readers outside the
							// lock see either the old map or the complete new one. Old entries are
							// kept, so the cache never shrinks here.
							Map<String, Integer> map = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
							map.putAll(attributeKeys);
							for (Object[] result : results) {
								String attrKey = (String) result[0];
								Integer attrKeyId = (Integer) result[1];
								map.put(attrKey, attrKeyId);
							}
							attributeKeys = map;
						}
					} else if (count < attributeKeys.size()) {
						logger.error("Cached metric keys size is greater that the actual number in database! May be external modification");
					}
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Updating the attribute key cache took " + (System.currentTimeMillis() - time));
				}
				// Set even when nothing was reloaded, so the next 10 s makes no count query
				// either. If a query throws, it is not updated.
				lastReloadTime = time;
			}
		}
	}

	/**
	 * Retrieves attribute key IDs for attr keys. NOTE - attributes that were not found are not part of the result.
	 * 
	 * @param attrKeys Attribute keys to query for.
	 * @return Mapping attr key to attr key ID.
	 * @throws Exception In case the query fails.
	 */
	public Map<String, Integer> getAttributeKeysToIdsMap(Set<String> attrKeys) throws Exception {
		// Case-insensitive. Two input keys that differ only in case give one entry, keyed by the
		// first spelling seen.
		Map<String, Integer> result = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		Set<String> notFoundAttrKeys = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (String attrKey : attrKeys) {
			Integer attrKeyId = MetricIdDAO.attributeKeys.get(attrKey);
			if (attrKeyId != null) {
				result.put(attrKey, attrKeyId);
			} else {
				notFoundAttrKeys.add(attrKey);
			}
		}

		// get any non-cached attribute keys
		if (!notFoundAttrKeys.isEmpty()) {

			// update cache
			reloadAttrKeyCache();
			// All missing keys share one throttled reload. Keys still missing after it are left
			// out of the result.
			for (String attrKey : notFoundAttrKeys) {
				Integer attrKeyId = MetricIdDAO.attributeKeys.get(attrKey);

				// skip attribute keys that weren't found in the DB
				if (attrKeyId != null) {
					result.put(attrKey, attrKeyId);
				}
			}
		}

		return result;
	}

	/**
	 * Gets a ResourceAttributeKey from the database based on the resource, attribute kind, and attr key.
	 * 
	 * @param resource The resource to query for.
	 * @param attrKind The attribute kind.
	 * @param attrKey The attribute key.
	 * @return The ResourceAttributeKey, or null if not found.
	 * @throws Exception
	 */
	public ResourceAttributeKey getResAttrKey(Resource resource, ResourceKindAttribute attrKind, AttributeKey attrKey) throws Exception {
		String hql = "select a from ResourceAttributeKey as a where a.resource = ? and a.resourceKindAttribute = ? and a.attributeKey = ?";
		ResourceAttributeKey result = (ResourceAttributeKey)this.executeSingle(hql, new Object[] {resource, attrKind, attrKey});
		return result;
	}

	/**
	 * Inserts a new Attribute Key
	 * @param attributeKeyStr Name of the attribute key
	 * @return ID of the inserted key
	 */
	public Integer insertNewAttributeKey(String attributeKeyStr) throws HibernateException, SQLException {
		// Oracle uses a PL/SQL block with RETURNING INTO. Other databases use JDBC generated keys.
		Boolean isOracle = (getDatabaseType() == CommonConstants.DatabaseTypeEnum.ORACLE);
		Integer attrKeyId = null;
		Connection conn = getHbSessionConnection();
		String sql = "insert into AttributeKey (ATTR_KEY) values (?)";

		if (isOracle) {
			// Get the id for the new metric key using 'returning into' syntax
			CallableStatement cs = conn.prepareCall("begin " + sql + " returning ATTRKEY_ID into ?; end;");
			try {
			cs.setString(1, attributeKeyStr);
			// Parameter 1 is the key name. Parameter 2 is the ID returned by RETURNING INTO.
			cs.registerOutParameter(2, Types.INTEGER);
			cs.executeUpdate();

			// getInt gives 0 if the returned value is SQL NULL.
			attrKeyId = cs.getInt(2);
			} finally {
			cs.close();
			}
		} else {
			// Get the id for the new metric key using 'generated keys'
			PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			try {
			ps.setString(1, attributeKeyStr);
			ps.executeUpdate();

			ResultSet resultSet = ps.getGeneratedKeys();
			try {
			// Expects one generated-key row and reads the ID from its first column.
			resultSet.next();
			attrKeyId = resultSet.getInt(1);
			} finally {
			resultSet.close();
			}
			} finally {
			ps.close();
			}
		}

		// Runs after the raw JDBC insert on the session's connection. The new key is not put into
		// attributeKeys here; updateAttributeKeyCache does that.
		this.getHbSession().flush();
		return attrKeyId;
	}

	/**
	 * Update attribute key cache
	 * @param attributeKindKeyMap Map of metric keys to IDs
	 */
	public static synchronized void updateAttributeKeyCache(Map<String, Integer> attributeKindKeyMap) {
		// Under the class lock, builds a new map and swaps it in, like the reload.
		Map<String, Integer> map = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		map.putAll(MetricIdDAO.attributeKeys);
		map.putAll(attributeKindKeyMap);
		MetricIdDAO.attributeKeys = map;
	}

	/**
	 * Updates one record from attribute key cache
	 * @param attributeKey
	 * @param attributeKeyId
	 */
	public static synchronized void updateAttributeKeyCache(String attributeKey, Integer attributeKeyId) {
		Map<String, Integer> map = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		map.putAll(MetricIdDAO.attributeKeys);
		map.put(attributeKey, attributeKeyId);
		MetricIdDAO.attributeKeys = map;
	}

	/**
	 * Gets the attribute key id for a system attribute name.
	 * @param attrKey
	 * @return attribute key id.
	 */
	public static synchronized Integer getSystemAttributeKeyIdByName(final String attrKey) {
		// A plain HashMap guarded by this method's class lock. Unlike attributeKeys, its lookups
		// are case-sensitive.
		Integer keyId = sysAttributesKeyIdCache.get(attrKey);
		if(keyId == null) {
			final MetricIdDAO dao = new MetricIdDAO();
			try {
				keyId = dao.executeInTransaction(new Action<Integer>() {

					@Override
					public Integer execute() throws Exception {
						// The name "availability" is looked up as "System
						// Attributes|availability". The class lock stays held during this database
						// work.
						return dao.getAttributeKey("System Attributes" + "|" + attrKey);
					}
				});
			} catch (Exception e) {
				logger.error(e.getCause());
				logger.info(e.getMessage(), e);
			}
			// Only found IDs are cached. A miss queries again on the next call, within the reload
			// throttle.
			if(keyId != null) {
				sysAttributesKeyIdCache.put(attrKey, keyId);
				logger.info("Found id " + keyId + " for system attribute " + attrKey);
			}
			else {
				logger.error("Count Not get id for system attribute " + attrKey);
			}
		}
		return keyId;
	}
}
