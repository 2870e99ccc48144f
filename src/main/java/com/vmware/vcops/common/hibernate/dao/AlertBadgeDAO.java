/*
 * Reads and writes badge threshold and alert-generation settings, and keeps the Threshold table in
 * step with them for one fixed adapter key. Threshold rows are changed through native SQL on the
 * held Hibernate session or through JDBC statements on the session's connection. Attributes are
 * picked by resource kind (one VM kind or a set of non-VM kinds), a "group|attribute" metric key,
 * the attribute package named "All Attributes" and a critical level id. Critical level ids come
 * from a static map that every instance shares; the first constructor call fills it from the
 * CriticalLevel table. Settings are stored as Properties text in GlobalSettings rows under three
 * keys.
 */
package com.vmware.vcops.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.CriticalLevel;
import com.galvarex.alive.common.hibernate.GlobalSettings;
import com.vmware.vcops.alerts.badges.AlertGenerationSettings;
import com.vmware.vcops.alerts.badges.Badge;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.Criticality;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class AlertBadgeDAO {
	/**
	 * Every query runs on this session, and the JDBC paths borrow its connection, so the caller
	 * controls its lifetime and transaction.
	 */
	private final Session session;

	/**
	 * GlobalSettings field names: non-VM thresholds, VM thresholds, and alert generation, each
	 * stored as Properties text.
	 */
	public static final String BADGE_GLOBAL_SETTINGS_KEY = "global_badgeThreshold_settings";
	public static final String BADGE_GLOBAL_SETTINGS_VM_KEY = "global_badgeThreshold_settings_vm";
	public static final String ALERT_GENERATION_GLOBAL_SETTINGS_KEY = "global_alertGeneration_enabled_settings";

	/**
	 * Maps each Criticality to the id of the CriticalLevel row whose message equals its name;
	 * static, so the first instance loads it and all later ones reuse it.
	 */
	private static final Map<Criticality, Integer> CRITICALITY_MAP = new EnumMap<Criticality, Integer>(Criticality.class);
	private static final Logger logger = LoggerFactory.getLogger(AlertBadgeDAO.class);

	/**
	 * Sets comparevalue on every threshold at one critical level for attributes that match the
	 * adapter, resource kinds, group key, attribute key and package name; the subquery selects the
	 * ids so the UPDATE can target Threshold alone.
	 */
	private static final String UPDATE_THRESHOLDS = "UPDATE Threshold SET comparevalue = :value WHERE thresholdid IN (" +
														"SELECT t1.thresholdid FROM Threshold t1 INNER JOIN Attribute a ON a.attrib_id = t1.attrib_id " +
																 "INNER JOIN AttributePackage ap ON a.attrpkg_id = ap.attrpkg_id " +
																 "INNER JOIN ResourceKindAttribute rka ON rka.rkattrib_id = a.rkattrib_id " +
																 "INNER JOIN ResourceKindAttributeGroup rkg ON rkg.reskindattrgrp_id = rka.reskindattrgrp_id " +
																 "INNER JOIN ResourceKind rk ON (rk.resknd_id = rka.resknd_id) " +
																 "INNER JOIN AdapterKind ak ON (ak.adapter_kind_id = rk.adapter_kind_id) " +
														    "WHERE ak.adapter_key=:adapter_kind AND rk.resknd_key IN (:resource_kinds) AND rka.rkattrib_key = :badge_attribute_key AND rkg.rkattribgroup_key = :badge_group_key " +
														    "AND ap.name = :all_attribute_package AND t1.criticallevelid = :criticality_id)";

	/**
	 * Same attribute filter as UPDATE_THRESHOLDS, but deletes the matching threshold rows instead
	 * of changing them.
	 */
	private static final String REMOVE_THRESHOLDS = "DELETE From Threshold WHERE thresholdid IN (" +
					"SELECT t1.thresholdid FROM Threshold t1 INNER JOIN Attribute a ON a.attrib_id = t1.attrib_id " +
			 "INNER JOIN AttributePackage ap ON a.attrpkg_id = ap.attrpkg_id " +
			 "INNER JOIN ResourceKindAttribute rka ON rka.rkattrib_id = a.rkattrib_id " +
			 "INNER JOIN ResourceKindAttributeGroup rkg ON rkg.reskindattrgrp_id = rka.reskindattrgrp_id " +
			 "INNER JOIN ResourceKind rk on (rk.resknd_id = rka.resknd_id) "  +
			 "INNER JOIN AdapterKind ak on (ak.adapter_kind_id = rk.adapter_kind_id) "  +
		     "WHERE ak.adapter_key=:adapter_kind AND rk.resknd_key IN (:resource_kinds) AND rka.rkattrib_key = :badge_attribute_key AND rkg.rkattribgroup_key = :badge_group_key " +
		     "AND ap.name = :all_attribute_package AND t1.criticallevelid = :criticality_id)";

	/**
	 * The left outer join keeps every matching attribute and gives thresholdid as null when it has
	 * no threshold at the given level, so one result tells the caller whether to insert or update.
	 */
	private static final String ATTRIBUTE_WITHOUT_THRESHOLD= 			"select a.attrib_id, ap.attrpkg_id, t.thresholdid " +
																		"from attribute a "+
																						"inner join attributepackage ap on (ap.attrpkg_id = a.attrpkg_id) " +
																						"inner join resourcekindattribute rka on (a.rkattrib_id = rka.rkattrib_id) " +
																						"inner join resourcekindattributegroup rkg on (rka.reskindattrgrp_id = rkg.reskindattrgrp_id) " +
																						"inner join resourcekind rk on (rk.resknd_id = rka.resknd_id) " +
																						"inner join adapterkind ak on (ak.adapter_kind_id = rk.adapter_kind_id) " +
																						"left outer join threshold t on (t.attrib_id = a.attrib_id and t.attrpkg_id = ap.attrpkg_id and t.criticallevelid = :critical_level) " +
																		"where ak.adapter_key=:adapter_kind " +
																		"and rk.resknd_key IN (:resource_kinds) " +
																		"and  ap.name = :all_attribute_package " +
																		"and rka.rkattrib_key = :badge_attribute_key " +
																		"and rkg.rkattribgroup_key = :badge_group_key ";

	/**
	 * Operator id comes from a select on thresholdoperator filtered by a LIKE pattern, so one row
	 * is inserted per matching operator row; with no match nothing is inserted and no error is
	 * raised. Parameters: attribute id, package id, critical level, compare value, wait cycle,
	 * cancel cycle, operator pattern.
	 */
	private static final String INSERT_THRESHOLD_FOR_ATTRIBUTE 			= "INSERT INTO Threshold(attrib_id, attrpkg_id, operatorid, criticallevelid, comparevalue, waitcycle, cancelcycle) select ?, ?, operatorid, ?, ?, ?, ? from thresholdoperator where operator like ?";
	/**
	 * Parameters: new compare value, then the threshold id.
	 */
	private static final String UPDATE_THRESHOLD_FOR_ATTRIBUTE 			= "UPDATE Threshold SET comparevalue = ? WHERE thresholdid=? ";

	/**
	 * The session must be usable on first construction, since the shared map is loaded through it.
	 */
	public AlertBadgeDAO(Session session) {
		this.session = session;

		// Locking the shared map makes only one thread load it; later constructors see it
		// non-empty and skip the query.
		synchronized (CRITICALITY_MAP) {
			if (CRITICALITY_MAP.isEmpty()) {
				loadCriticalityMap();
			}
		}
	}

	/**
	 * The emptiness check is repeated here so a direct call after loading does nothing.
	 */
	private synchronized void loadCriticalityMap() {
		if (!CRITICALITY_MAP.isEmpty()) {
			return;
		}
		// Builds a message-to-level lookup; if two levels share a message, the later one in the
		// list wins.
		List<CriticalLevel> levels = session.createCriteria(CriticalLevel.class).list();
		Map<String, CriticalLevel> msgMap = new HashMap<String, CriticalLevel>();
		for (CriticalLevel level : levels) {
			msgMap.put(level.getMessage(), level);
		}
		// Levels whose message matches no Criticality name are left out, as are criticalities with
		// no matching level.
		CRITICALITY_MAP.clear();
		for (Criticality criticality : Criticality.values()) {
			CriticalLevel pojo = msgMap.get(criticality.getName());
			if (pojo != null) {
				CRITICALITY_MAP.put(criticality, pojo.getId());
			}
		}
	}

	/**
	 * The criticality must have had a matching level when the map was loaded; otherwise get
	 * returns null and unboxing it to int throws NullPointerException.
	 */
	public int idOfCriticality(Criticality criticality) {
		return CRITICALITY_MAP.get(criticality);
	}

	/**
	 * Updates all thresholds of the particular type, for particular resource kinds.
	 * E.g. Updates all monitor|health| attribute of criticality = warning
	 */
	public int updateThresholds(int value, int criticalLevelId, String attributeKey, boolean isVm) {
		// TreeSet keeps the kinds sorted and unique for the IN list. This non-VM list has six
		// kinds; the remove and create methods also include ResourcePool and Folder.
		Set<String> resourceKinds = new TreeSet<String>();
		if (isVm) {
			resourceKinds.add("VirtualMachine");
		} else {
			resourceKinds.add("World");
			resourceKinds.add("VMwareAdapter Instance");
			resourceKinds.add("HostSystem");
			resourceKinds.add("ClusterComputeResource");
			resourceKinds.add("Datacenter");
			resourceKinds.add("Datastore");
		}

		// The key must hold a '|': the part before it is the group key and the part after it the
		// attribute key. For example "g|a" gives group "g" and attribute "a"; a key without '|'
		// makes parts[1] throw ArrayIndexOutOfBoundsException. Returns the number of rows updated.
		String[] parts = attributeKey.split("\\|");
		return session.createSQLQuery(UPDATE_THRESHOLDS)
				.setParameter("value", value)
				.setParameter("adapter_kind", "VMWARE")
				.setParameterList("resource_kinds", resourceKinds)
				.setParameter("criticality_id", criticalLevelId)
				.setParameter("badge_attribute_key", parts[1])
				.setParameter("badge_group_key", parts[0])
				.setParameter("all_attribute_package", "All Attributes")
				.executeUpdate();
	}

	/**
	 * Deletes thresholds at the given level for the badge attribute on the VM kind or the eight
	 * non-VM kinds, and returns the deleted row count.
	 */
	public int removeThresholds(int criticalLevelId, String attributeKey, boolean isVm) {
		Set<String> resourceKinds = new TreeSet<String>();
		if (isVm) {
			resourceKinds.add("VirtualMachine");
		} else {
			resourceKinds.add("World");
			resourceKinds.add("VMwareAdapter Instance");
			resourceKinds.add("HostSystem");
			resourceKinds.add("ClusterComputeResource");
			resourceKinds.add("ResourcePool");
			resourceKinds.add("Datacenter");
			resourceKinds.add("Folder");
			resourceKinds.add("Datastore");
		}

		// Same "group|attribute" split as updateThresholds: parts[0] is the group key and parts[1]
		// the attribute key.
		String[] parts = attributeKey.split("\\|");
		return session.createSQLQuery(REMOVE_THRESHOLDS)
				.setParameter("adapter_kind", "VMWARE")
				.setParameterList("resource_kinds", resourceKinds)
				.setParameter("criticality_id", criticalLevelId)
				.setParameter("badge_attribute_key", parts[1])
				.setParameter("badge_group_key", parts[0])
				.setParameter("all_attribute_package", "All Attributes")
				.executeUpdate();
	}

	/**
	 * Upserts one threshold per matching attribute at the given level: a new row where none
	 * exists, otherwise a new compare value on the existing row.
	 */
	public void createThresholds(int value, int criticalLevelId, Badge badge, boolean isVm) {
		Set<String> resourceKinds = new TreeSet<String>();
		if (isVm) {
			resourceKinds.add("VirtualMachine");
		} else {
			resourceKinds.add("World");
			resourceKinds.add("VMwareAdapter Instance");
			resourceKinds.add("HostSystem");
			resourceKinds.add("ClusterComputeResource");
			resourceKinds.add("ResourcePool");
			resourceKinds.add("Datacenter");
			resourceKinds.add("Folder");
			resourceKinds.add("Datastore");
		}

		// The badge's metric key gives the group and attribute keys, split as in updateThresholds.
		String[] parts = badge.getMetricKey().split("\\|");
		List<Object[]> attribsWithoutWarningThreshold = session.createSQLQuery(ATTRIBUTE_WITHOUT_THRESHOLD)
				.addScalar("attrib_id", Hibernate.INTEGER)
				.addScalar("attrpkg_id", Hibernate.INTEGER)
				.addScalar("thresholdid", Hibernate.INTEGER)
				.setParameter("adapter_kind", "VMWARE")
				.setParameterList("resource_kinds", resourceKinds)
				.setParameter("badge_group_key", parts[0])
				.setParameter("badge_attribute_key", parts[1])
				.setParameter("all_attribute_package", "All Attributes")
				.setParameter("critical_level", criticalLevelId)
				.list();


		// With no matching attributes, the connection is never touched.
		if (attribsWithoutWarningThreshold.size() > 0) {
			try {
				Connection connection = session.connection();
				for (Object[] row : attribsWithoutWarningThreshold) {
					PreparedStatement stmt = null;
					try {
					Integer thresholdId = (Integer)row[2];
					// A null thresholdid comes from the left outer join and means the attribute
					// has no threshold at this level yet.
					if (thresholdId == null) {
						//Insert new threshold
						stmt = connection.prepareStatement(INSERT_THRESHOLD_FOR_ATTRIBUTE);
						int attributeId = (Integer)row[0];
						int attributePackageId = (Integer)row[1];
						if (logger.isTraceEnabled()) {
							logger.trace("Current row = { attributeId = {}, badge = {}, attributePackageId = {}, value = {}", attributeId, badge, attributePackageId, value);
						}
						stmt.setInt(1, attributeId);
						stmt.setInt(2, attributePackageId);
						stmt.setInt(3, criticalLevelId);
						stmt.setDouble(4, value);
						stmt.setInt(5, 2);
						stmt.setInt(6, 3);
						// Badges in ZERO_IS_BETTER get a pattern that matches a ">=" operator and
						// all others a "<=" one; the percent signs let LIKE match operator text
						// that contains the symbol.
						stmt.setString(7, "%" + (BadgeThresholdSettings.ZERO_IS_BETTER.contains(badge) ? ">=" : "<=") + "%");

						stmt.executeUpdate();
						stmt.close();
					} else {
						//Update existing threshold
						stmt = connection.prepareStatement(UPDATE_THRESHOLD_FOR_ATTRIBUTE);
						stmt.setDouble(1, value);
						stmt.setInt(2, thresholdId);
						stmt.executeUpdate();
						stmt.close();
					}
					} finally {
						if (stmt != null) {
							stmt.close();
						}
					}
				}
			} catch (SQLException e) {
				// The message goes out at error level, the stack trace at info level, and the
				// SQLException is then wrapped so the caller sees an unchecked exception.
				logger.error(e.getMessage());
				logger.info(e.getMessage(), e);
				throw new RuntimeException(e);
			}
		}
	}
	//==== VCenterMonitor Summary Badges ====//
	private static final Set<String> BADGE_GROUP_KEYS = new HashSet<String>(Badge.CHILD_BADGE_METRIC_KEYS.size());
	/**
	 * Both sets are filled by the static block below from Badge.CHILD_BADGE_METRIC_KEYS and sized
	 * to its count; duplicate parts collapse.
	 */
	private static final Set<String> BADGE_ATTRIBUTE_KEYS = new HashSet<String>(Badge.CHILD_BADGE_METRIC_KEYS.size());
	/**
	 * Group keys and attribute keys are matched by two separate IN lists, so pairs that are no
	 * child badge key can come back; the caller drops them. The NOT IN subquery excludes any
	 * attribute that has a threshold at this level in any package, and ap is tied to a through the
	 * WHERE clause.
	 */
	private static final String ATTRIBUTES_WITHOUT_THRESHOLD =
			"select a.attrib_id, rka.rkattrib_key, rkg.rkattribgroup_key, ap.attrpkg_id " +
					"from "+
					"attributepackage ap, "+
					"resourcekindattribute rka " +
					"inner join resourcekindattributegroup rkg on (rka.reskindattrgrp_id = rkg.reskindattrgrp_id) " +
					"inner join attribute a on (a.rkattrib_id = rka.rkattrib_id) " +
					"inner join resourcekind rk on (rk.resknd_id = rka.resknd_id) " +
					"inner join adapterkind ak on (ak.adapter_kind_id = rk.adapter_kind_id) " +
			"where ak.adapter_key=:adapter_kind " +
			"and rk.resknd_key IN (:resource_kinds) " +
			"and ap.attrpkg_id = a.attrpkg_id " +
			"and ap.name = :all_attribute_package " +
			"and rkg.rkattribgroup_key IN (:badge_group_keys) " +
			"and rka.rkattrib_key IN (:badge_attribute_keys) " +
			"and a.attrib_id NOT IN ( " +
					"select a1.attrib_id from attribute a1 inner join threshold t on ( t.attrib_id = a1.attrib_id) " +
			"where t.criticallevelid = :critical_level)";


	/**
	 * Operator symbols put into the LIKE pattern of the insert.
	 */
	private static final String GT_EQ_STR = ">=";
	private static final String LT_EQ_STR = "<=";

	// Split each child badge metric key ("group|attribute") into its group and attribute parts
	static {
		// Static initialisers run in source order, so both sets already exist when this block
		// fills them; a key without '|' would fail class loading with
		// ArrayIndexOutOfBoundsException.
		for (String metricKey : Badge.CHILD_BADGE_METRIC_KEYS) {
			String[] parts = metricKey.split("\\|");
			BADGE_GROUP_KEYS.add(parts[0]);
			BADGE_ATTRIBUTE_KEYS.add(parts[1]);
		}
	}

	/**
	 * Inserts thresholds at one criticality for child badge attributes that have none at that
	 * level, using the values held in the settings; existing thresholds are left unchanged. The
	 * criticality must be in the shared map.
	 */
	public void createThresholds(BadgeThresholdSettings settings, Criticality criticality) {
		int criticalId = idOfCriticality(criticality);
		Set<String> resourceKinds = new TreeSet<String>();
		if (settings.isVm()) {
			resourceKinds.add("VirtualMachine");
		} else {
			resourceKinds.add("World");
			resourceKinds.add("VMwareAdapter Instance");

			resourceKinds.add("HostSystem");
			resourceKinds.add("ClusterComputeResource");
			resourceKinds.add("ResourcePool");
			resourceKinds.add("Datacenter");
			resourceKinds.add("Folder");
			resourceKinds.add("Datastore");
		}
		// Returns attribute id, attribute key, group key and package id for each attribute that
		// still needs a threshold.
		List<Object[]> attribsWithoutWarningThreshold = session.createSQLQuery(ATTRIBUTES_WITHOUT_THRESHOLD)
				.addScalar("attrib_id", Hibernate.INTEGER)
				.addScalar("rkattrib_key", Hibernate.STRING)
				.addScalar("rkattribgroup_key", Hibernate.STRING)
				.addScalar("attrpkg_id", Hibernate.INTEGER)
				.setParameter("adapter_kind", "VMWARE")
				.setParameterList("resource_kinds", resourceKinds)
				.setParameterList("badge_group_keys", BADGE_GROUP_KEYS)
				.setParameterList("badge_attribute_keys", BADGE_ATTRIBUTE_KEYS)
				.setParameter("all_attribute_package", "All Attributes")
				.setParameter("critical_level", criticalId)
				.list();

		logger.info("For criticality = {}, total number of new thresholds to be created = {}", criticality.getName(), attribsWithoutWarningThreshold.size());
		if (attribsWithoutWarningThreshold.size() > 0) {
			try {
				PreparedStatement stmt = session.connection().prepareStatement(INSERT_THRESHOLD_FOR_ATTRIBUTE);
				try {
				for (Object[] row : attribsWithoutWarningThreshold) {
					int attributeId = (Integer) row[0];
					String attributeKey = (String) row[1];
					String groupKey = (String) row[2];
					// Rebuilding "group|attribute" and looking it up discards the cross-matched
					// pairs the query can return, as a null badge is skipped.
					Badge badge = Badge.fromMetricKey(groupKey + "|" + attributeKey);
					if (badge == null) continue;

					int attributePackageId = (Integer) row[3];
					// Disabled criticalities get no threshold; others take the badge's configured
					// value for this criticality.
					if (settings.getValuesOfBadge(badge).isDisabledValueForCriticality(criticality)) continue;
					double compareValue = settings.getValuesOfBadge(badge).valueForCriticality(criticality);

					if (logger.isTraceEnabled()) {
						logger.trace("Current row = { attributeId = {}, badge = {}, attributePackageId = {}, value = {}", attributeId, badge, attributePackageId, compareValue);
					}
					stmt.setInt(1, attributeId);
					stmt.setInt(2, attributePackageId);
					stmt.setInt(3, criticalId);
					stmt.setDouble(4, compareValue);
					stmt.setInt(5, 2);
					stmt.setInt(6, 3);
					// Same operator choice as the single-badge create: ">=" for ZERO_IS_BETTER
					// badges, "<=" otherwise.
					stmt.setString(7, "%" + (BadgeThresholdSettings.ZERO_IS_BETTER.contains(badge) ? GT_EQ_STR : LT_EQ_STR) + "%");
					stmt.addBatch();
				}
				// All inserts go out in one batch; with the catch below, any failure is logged
				// and rethrown.
				int [] result = stmt.executeBatch();

				logger.info("Result of executeBatch() = {}", Arrays.toString(result));
				} finally {
					stmt.close();
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
				logger.info(e.getMessage(), e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Distinct pairs of resource id and package id for resources on the fixed adapter whose
	 * package is named "All Attributes".
	 */
	private static final String RESOURCES_USING_ATTR_PACKAGE = "select distinct res.resource_id, res.attrpkg_id from aliveresource res " +
																"inner join attributepackage ap on ap.attrpkg_id= res.attrpkg_id " +
																"inner join resourcekind rk on rk.resknd_id=res.resknd_id " +
																"inner join adapterkind ak on ak.adapter_kind_id=rk.adapter_kind_id " +
																"where ap.name = :all_attribute_package and ak.adapter_key = :vmware_adapter";
	/**
	 * Returns resources which use the "All Attributes" attribute package.
	 * @return Map whose key is the attribute package "All Attributes". Value of the map is the list of resources using it.
	 */
	public Map<Integer, Set<Integer>> getResourcesUsingAllAttributePackage() {
		List<Object[]> list = getSession().createSQLQuery(RESOURCES_USING_ATTR_PACKAGE)
				.addScalar("resource_id", Hibernate.INTEGER)
				.addScalar("attrpkg_id", Hibernate.INTEGER)
				.setParameter("all_attribute_package", "All Attributes")
				.setParameter("vmware_adapter", "VMWARE")
				.list();

		// Groups resource ids by package id; several packages can share the name, so the map can
		// have several keys, and each set is sorted. An empty query gives an empty map.
		Map<Integer, Set<Integer>> result = new HashMap<Integer, Set<Integer>>();
		for (Object[] row : list) {
			Integer attrPkgId = (Integer)row[1];
			Set<Integer> resources = result.get(attrPkgId);
			if (resources == null) {
				resources = new TreeSet<Integer>();
				result.put(attrPkgId, resources);
			}
			resources.add((Integer)row[0]);
		}
		return result;
	}

	/**
	 * Format of one stored badge entry: warning value, warning disabled, immediate value,
	 * immediate disabled, critical value, critical disabled. For example 75,false,85,false,95,true
	 * becomes "75, false, 85, false, 95, true".
	 */
	private static final String _STR = "%d, %b, %d, %b, %d, %b";
	/**
	 * Returns null when no settings row exists for the VM or non-VM key, or when the parsed
	 * settings hold no badge values.
	 */
	public BadgeThresholdSettings loadThresholdSettings(boolean isVm) {
		GlobalSettings settings = getBadgeSettings(isVm);
		if (settings != null) {
			try {
				// The stored text is parsed as Properties, one key per badge name; format errors
				// from setValues propagate unchanged, while IOException is wrapped.
				StringReader reader = new StringReader(settings.getFieldValue());
				Properties properties = new Properties();
				properties.load(reader);
				BadgeThresholdSettings badgeThresholdSettings = deserializeThresholdSettingsfromProperty(properties, isVm);
				if (badgeThresholdSettings.getAllBadgeValues().size() <= 0) {
					return null;
				}
				return badgeThresholdSettings;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			return null;
		}
	}

	/**
	 * Reads the defaults from a classpath properties file, one for VMs and one for other kinds,
	 * and parses them with the same rules as stored settings.
	 */
	public static BadgeThresholdSettings getDefaultBadgeThresholdSettings(boolean isVm) throws RuntimeException {
		try {
			Properties properties = new Properties();
			InputStream in;
			if (isVm) {
				in = AlertBadgeDAO.class.getResourceAsStream("/defaultThresholdsVM.properties");
			} else {
				in = AlertBadgeDAO.class.getResourceAsStream("/defaultThresholds.properties");
			}
			try {
				properties.load(in);
			} finally {
				// Only a stream that was opened is closed; the close runs even when load fails.
				if (in != null) {
					in.close();
				}
			}
			return deserializeThresholdSettingsfromProperty(properties, isVm);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes one badge's six values under its name using the _STR format, the form setValues reads
	 * back as six parts.
	 */
	private void setProperty(BadgeThresholdSettings settings, Badge badge, Properties p) {
		BadgeThresholdSettings.Values values = settings.getValuesOfBadge(badge);
		p.setProperty(badge.getName(), String.format(_STR, values.getValueForWarning(), values.isDisabledValueForWarning(), values.getValueForImmediate(), values.isDisabledValueForImmediate(), values.getValueForCritical(), values.isDisabledValueForCritical()));
	}

	/**
	 * Picks the VM or non-VM key; uniqueResult returns null when no row exists and throws when
	 * more than one row has the key.
	 */
	private GlobalSettings getBadgeSettings(boolean isVm) {
		String settingsKey = isVm ? BADGE_GLOBAL_SETTINGS_VM_KEY : BADGE_GLOBAL_SETTINGS_KEY;
		return (GlobalSettings) session.createQuery("from GlobalSettings where fieldName = ?").setParameter(0,
				settingsKey).uniqueResult();
	}

	/**
	 * Updates the row for the settings' VM or non-VM key, or creates it when absent, then stores
	 * all badges serialised.
	 */
	public void saveBadgeThresholdSettings(BadgeThresholdSettings settings) {
		GlobalSettings gs = getBadgeSettings(settings.isVm());
		if(gs == null) {
			gs = new GlobalSettings(settings.isVm() ? BADGE_GLOBAL_SETTINGS_VM_KEY : BADGE_GLOBAL_SETTINGS_KEY);
		}
		gs.setFieldValue(serializeBadgeThresholdSettings(settings));
		session.saveOrUpdate(gs);
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Reading has a side effect: when no row exists, default settings are created, saved, and
	 * returned.
	 */
	public AlertGenerationSettings loadAlertGenerationSettings() {
		GlobalSettings gs = (GlobalSettings) session.createQuery("from GlobalSettings where fieldName = ?")
				.setParameter(0, ALERT_GENERATION_GLOBAL_SETTINGS_KEY).uniqueResult();
		// A missing row gets a default AlertGenerationSettings that is persisted, so later calls
		// read it back.
		if (gs == null) {
			AlertGenerationSettings settings = new AlertGenerationSettings();
			saveAlertGenerationSettings(settings);
			return settings;

		} else {
			return deserializeAlertGenSettings(gs.getFieldValue());
		}
	}

	/**
	 * A null argument is ignored; otherwise the existing row is reused or a new one created before
	 * saveOrUpdate.
	 */
	public void saveAlertGenerationSettings(AlertGenerationSettings ags) {
		if (ags != null) {
			GlobalSettings gs = (GlobalSettings) session.createQuery("from GlobalSettings where fieldName = ?")
					.setParameter(0, ALERT_GENERATION_GLOBAL_SETTINGS_KEY).uniqueResult();
			if(gs == null) {
				gs = new GlobalSettings(ALERT_GENERATION_GLOBAL_SETTINGS_KEY);
			}
			gs.setFieldValue(serializeAlertGenSettings(ags));
			session.saveOrUpdate(gs);
		}
	}

	/**
	 * Any failure, including bad text, is logged as a warning and yields a default
	 * AlertGenerationSettings, so loading never throws here.
	 */
	private AlertGenerationSettings deserializeAlertGenSettings(String serialized) {
		try {
			AlertGenerationSettings ags = new AlertGenerationSettings();
			StringReader reader = new StringReader(serialized);
			Properties properties = new Properties();
			properties.load(reader);
			String enabledString = properties.getProperty("enabled");
			// Without an "enabled" key the whole stored text is scanned for badge names, which
			// reads the older plain-list form.
			if (enabledString == null) {
				enabledString = serialized; //old format
			}
			String vmEnabledString = properties.getProperty("vm.enabled");
			if (vmEnabledString == null) {
				vmEnabledString = enabledString;
			}
			for (Badge badge : AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN) {
				// Membership is a substring test, so a badge counts as enabled when its name
				// appears anywhere in the string. VM flags fall back to the general list when
				// "vm.enabled" is absent.
				ags.setEnabledForVm(badge, vmEnabledString.indexOf(badge.getName()) >= 0);
				ags.setEnabled(badge, enabledString.indexOf(badge.getName()) >= 0);
			}
			return ags;

		} catch (Exception e) {
			logger.warn("Exception while trying to deserialize alertGenSettings", e);
			return new AlertGenerationSettings();
		}
	}

	/**
	 * Stores the names of enabled badges under "enabled" and VM-enabled ones under "vm.enabled",
	 * each comma-joined; disabled badges are simply absent.
	 */
	private String serializeAlertGenSettings(AlertGenerationSettings ags) {
		try {
			StringWriter stringWriter = new StringWriter();
			Properties properties = new Properties();
			List<String> enabled = new ArrayList<String>();
			List<String> vmEnabled = new ArrayList<String>();
			for (Badge badge : AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN) {
				if (ags.isEnabled(badge)) {
					enabled.add(badge.getName());
				}
				if (ags.isEnabledForVm(badge)) {
					vmEnabled.add(badge.getName());
				}
			}
			// With no enabled badges the value is an empty string, which the reader turns into all
			// badges disabled.
			properties.setProperty("enabled", StringUtils.join(enabled, ","));
			properties.setProperty("vm.enabled", StringUtils.join(vmEnabled, ","));
			// store also writes a comment header, which Properties.load ignores on the way back.
			properties.store(stringWriter, "");
			return stringWriter.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every Badge value is written, including both time-remaining badges, so the text can be read
	 * back by deserializeThresholdSettingsfromProperty.
	 */
	private String serializeBadgeThresholdSettings(BadgeThresholdSettings thresholdValues) {
		try {
			StringWriter stringWriter = new StringWriter();
			Properties properties = new Properties();
			// Each entry uses the six-part format, so reading it back restores the disabled flags
			// too.
			for (Badge badge : Badge.values()) {
				setProperty(thresholdValues, badge, properties);
			}
			properties.store(stringWriter, "");
			return stringWriter.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every badge except the two time-remaining ones must be present; a missing or malformed one
	 * makes setValues throw IllegalStateException.
	 */
	private static BadgeThresholdSettings deserializeThresholdSettingsfromProperty(Properties properties, boolean isVm) {
		BadgeThresholdSettings settings = new BadgeThresholdSettings(isVm);
		// The two time-remaining badges are handled after the loop, since only one of them has to
		// be present.
		EnumSet<Badge> badges = EnumSet.allOf(Badge.class);
		badges.remove(Badge.TIME_REMAINING);
		badges.remove(Badge.TIME_REMAINING_STANDARD);

		for (Badge badge : badges) {
			setValues(settings, properties, badge, isVm);
		}
		// Either of the two time remaining badges is accepted; TIME_REMAINING takes precedence.
		if (properties.getProperty(Badge.TIME_REMAINING.getName()) != null) {
			setValues(settings, properties, Badge.TIME_REMAINING, isVm);
		} else if (properties.getProperty(Badge.TIME_REMAINING_STANDARD.getName()) != null) {
			setValues(settings, properties, Badge.TIME_REMAINING_STANDARD, isVm);
		} else {
			throw new IllegalArgumentException("Either Badge.TIME_REMAINING | Badge.TIME_REMAINING_STANDARD has to be " +
					"specified");
		}

		return settings;
	}

	/**
	 * Reads one badge's entry and stores its three values and three disabled flags in the
	 * settings.
	 */
	private static void setValues(BadgeThresholdSettings settings, Properties properties, Badge badge, boolean isVm) {
		String values = properties.getProperty(badge.getName());
		// A missing or blank value is rejected; the trim also removes outer spaces before the
		// split.
		if (values == null || ((values = values.trim()).length() <=0) ) {
			throw new IllegalStateException(String.format("For key = [%s], found value = [%s]. Expected value with format = " +
					"valueForWarning, valueForImmediate, valueForCritical, [disabledForCritical]." +
					"\nContents= %s", badge.getName(),values, properties));
		}

		String[] parts = values.split(",");
		// Three parts give values with nothing disabled; six parts interleave each value with its
		// disabled flag. Any other count is rejected.
		if (parts.length != 3 && parts.length != 6) {
			throw new IllegalStateException(String.format("For key = [%s], found value = [%s]. Expected value with format = " +
					"valueForWarning, valueForImmediate, valueForCritical, [disabledForCritical].\n" +
					"Contents= %s", badge.getName(), values, properties));
		}

		int [] valuesArray = new int[3];
		boolean [] disabledArray = new boolean[3];
		// For six parts, value i is at 2*i and its flag at 2*i+1. For example "75, false, 85,
		// false, 95, true" gives values 75, 85, 95 and flags false, false, true; "75, 85, 95"
		// gives the same values with all flags false.
		boolean hasDisabledConfiguration = (parts.length == 6);
		for (int i = 0; i < 3; i++) {
			// parseInt throws NumberFormatException on a non-integer part, and that exception
			// reaches the caller.
			int index = hasDisabledConfiguration ? 2*i : i;
			valuesArray[i] = Integer.parseInt(parts[index].trim());
			if (hasDisabledConfiguration) {
				// parseBoolean yields true only for "true" in any case; any other text counts as
				// enabled.
				disabledArray[i] = Boolean.parseBoolean(parts[index+1].trim());
			} else {
				disabledArray[i] = false;
			}
		}
		settings.setValuesOfBadge(badge, valuesArray[0], disabledArray[0], valuesArray[1], disabledArray[1], valuesArray[2], disabledArray[2]);
	}
}
