package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Pair;
import com.galvarex.alive.common.util.emc.ReasonInfoRow;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class AlertDAO extends CommonBaseDAO implements DAO {
	/**
	 * Builds one trigger row per alert from native SQL. The inner joins to Localized_Name drop any
	 * alert whose trigger or alert resource kind has no name in langId. The left joins keep rows
	 * whose metric or attribute data is absent.
	 */
	public Map<Integer, Object[]> getAlertTriggerInfo(List<Integer> alertIds, int langId) {
		StringBuilder builder = new StringBuilder();
		builder.append("select a.AlarmID, b.RESOURCE_ID, b.ATTRKEY_ID, c.NAME as resourceName, b.MessageInfo, ");
		builder.append("b.SymtomID as alarmSymptomID, f.Reason as alarmReason, e.Classification as alarmClassification, ");
		builder.append("e.SubClassification as alarmSubClassification, ");
		// Yields 0 for super metrics and for type 2 "System Attributes" groups; otherwise it
		// yields the attribute's adapter kind. That is null when no attribute key matched.
		builder.append("(case when (k.SuperMetricId is not null or (m.TYPE = 2 and m.RKATTRIBGROUP_KEY = 'System Attributes')) then 0 else l.ADAPTER_KIND_ID end) as dsAdapterKindId, o.NAME as dsAdapterKindName, ");
		builder.append("a.SymptomID as alertMapSymptomID, i.Reason as alertMapReason, h.Classification as alertMapClassification, ");
		builder.append("h.SubClassification as alertMapSubClassification, a.Probability, a.PredictionTime, ");
		builder.append("(CASE WHEN (p.NAME = 'string') THEN 1 ELSE 0 END) as isStringMetric, ");
		builder.append("r.NAME as resourceKindName, ");
		builder.append("a.AlertID, s.RESOURCE_ID as alertResourceId, t.NAME as alertResourceName, v.NAME as alertResourceKindName, ");
		builder.append("g.ATTRKEY_ID as alertMapAttrKeyId, ");
		builder.append("(CASE WHEN (z.NAME = 'string') THEN 1 ELSE 0 END) as alertMapIsStringMetric, ");
		builder.append("(case when (x.SuperMetricId is not null or (aa.TYPE = 2 and aa.RKATTRIBGROUP_KEY = 'System Attributes')) then 0 else y.ADAPTER_KIND_ID end) as alertMapDSAdapterKindId, ac.NAME as alertMapDSAdapterKindName ");
		builder.append("from AlertMap a ");
		builder.append("inner join Alarm b on (b.AlarmID = a.AlarmID) ");
		builder.append("inner join AliveResource c on (c.RESOURCE_ID = b.RESOURCE_ID) ");
		builder.append("inner join ResourceKind q on (q.RESKND_ID = c.RESKND_ID) ");
		// langId is an int, so appending it inline can only add digits to the SQL.
		builder.append("inner join Localized_Name r on (r.ADAPTER_KIND_ID = q.ADAPTER_KIND_ID and r.NAME_ID = q.NAME_ID and r.LANG_ID = ").append(langId).append(") ");
		builder.append("inner join Symtom d on (d.SymtomID = b.SymtomID) ");
		builder.append("inner join SymtomType e on (e.SymTypeID = d.SymTypeID) ");
		builder.append("inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) ");
		builder.append("inner join Alert s on (s.AlertID = a.AlertID) ");
		builder.append("inner join AliveResource t on (t.RESOURCE_ID = s.RESOURCE_ID) ");
		builder.append("inner join ResourceKind u on (u.RESKND_ID = t.RESKND_ID) ");
		builder.append("inner join Localized_Name v on (v.ADAPTER_KIND_ID = u.ADAPTER_KIND_ID and v.NAME_ID = u.NAME_ID and v.LANG_ID = ").append(langId).append(") ");
		builder.append("left join ResourceAttributeKey j on (j.RESOURCE_ID = b.RESOURCE_ID and j.ATTRKEY_ID = b.ATTRKEY_ID) ");
		builder.append("left join ResourceGlobalKey k on (k.ResourceId = b.RESOURCE_ID and k.AttrKeyId = b.ATTRKEY_ID) ");
		builder.append("left join ResourceKindAttribute l on (l.RKATTRIB_ID = j.RKATTRIB_ID) ");
		builder.append("left join DataType p on (p.DATATYPE_ID = l.DATATYPE_ID) ");
		builder.append("left join ResourceKindAttributeGroup m on (m.RESKINDATTRGRP_ID = l.RESKINDATTRGRP_ID) ");
		builder.append("left join AdapterKind n on (n.ADAPTER_KIND_ID = l.ADAPTER_KIND_ID) ");
		builder.append("left join Localized_Name o on (o.ADAPTER_KIND_ID = n.ADAPTER_KIND_ID and o.NAME_ID = n.NAME_ID and o.LANG_ID = ").append(langId).append(") ");
		builder.append("left join Symtom g on (g.SymtomID = a.SymptomID) ");
		builder.append("left join SymtomType h on (h.SymTypeID = g.SymTypeID) ");
		builder.append("left join UILocalizedWord i on (i.DescriptionNameID = h.DescriptionNameID) ");
		builder.append("left join ResourceAttributeKey w on (w.RESOURCE_ID = s.RESOURCE_ID and w.ATTRKEY_ID = g.ATTRKEY_ID) ");
		builder.append("left join ResourceGlobalKey x on (x.ResourceId = s.RESOURCE_ID and x.AttrKeyId = g.ATTRKEY_ID) ");
		builder.append("left join ResourceKindAttribute y on (y.RKATTRIB_ID = w.RKATTRIB_ID) ");
		builder.append("left join DataType z on (z.DATATYPE_ID = y.DATATYPE_ID) ");
		builder.append("left join ResourceKindAttributeGroup aa on (aa.RESKINDATTRGRP_ID = y.RESKINDATTRGRP_ID) ");
		builder.append("left join AdapterKind ab on (ab.ADAPTER_KIND_ID = y.ADAPTER_KIND_ID) ");
		builder.append("left join Localized_Name ac on (ac.ADAPTER_KIND_ID = ab.ADAPTER_KIND_ID and ac.NAME_ID = ab.NAME_ID and ac.LANG_ID = ").append(langId).append(") ");
		builder.append("where (").append(CommonUtils.generateInStatement("a.AlertID", alertIds)).append(") ");
		// Only AlertMap rows flagged as the trigger are read.
		builder.append("and a.IsTrigger = 1 ");
		builder.append("order by a.AlertID asc");
		
		SQLQuery query = getHbSession().createSQLQuery(builder.toString());
		// Every later result[n] read depends on this registration order. Inserting or moving a
		// scalar shifts the indexes used here and in getReasonInfoRows.
		query.addScalar("AlarmID", Hibernate.INTEGER);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
		query.addScalar("resourceName", Hibernate.STRING);
		query.addScalar("MessageInfo", Hibernate.STRING);
		query.addScalar("alarmSymptomID", Hibernate.INTEGER);
		query.addScalar("alarmReason", Hibernate.STRING);
		query.addScalar("alarmClassification", Hibernate.INTEGER);
		query.addScalar("alarmSubClassification", Hibernate.INTEGER);
		query.addScalar("dsAdapterKindId", Hibernate.INTEGER);
		query.addScalar("dsAdapterKindName", Hibernate.STRING);
		query.addScalar("alertMapSymptomID", Hibernate.INTEGER);
		query.addScalar("alertMapReason", Hibernate.STRING);
		query.addScalar("alertMapClassification", Hibernate.INTEGER);
		query.addScalar("alertMapSubClassification", Hibernate.INTEGER);
		query.addScalar("Probability", Hibernate.DOUBLE);
		query.addScalar("PredictionTime", Hibernate.INTEGER);
		query.addScalar("isStringMetric", Hibernate.INTEGER);
		query.addScalar("resourceKindName", Hibernate.STRING);
		query.addScalar("AlertID", Hibernate.INTEGER);
		query.addScalar("alertResourceId", Hibernate.INTEGER);
		query.addScalar("alertResourceName", Hibernate.STRING);
		query.addScalar("alertResourceKindName", Hibernate.STRING);
		query.addScalar("alertMapAttrKeyId", Hibernate.INTEGER);
		query.addScalar("alertMapIsStringMetric", Hibernate.INTEGER);
		query.addScalar("alertMapDSAdapterKindId", Hibernate.INTEGER);
		query.addScalar("alertMapDSAdapterKindName", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		
		//Now, put the results into a map keyed by alert id
		Map<Integer, Object[]> triggerInfoMap = new HashMap<Integer, Object[]>();

		for (Object[] result : results) {
			// Index 19 is AlertID because positions follow the addScalar order, not the select
			// order. If an alert has more than one trigger row, the last one put wins, and the SQL
			// orders only by AlertID.
			Integer alertId = (Integer) result[19];
			triggerInfoMap.put(alertId, result);
		}

		return triggerInfoMap;
	}
	
	/**
	 * Returns a map that maps alert ids to the trigger info row and the reason info rows built from it.
	 * 
	 * @param alerts
	 * @param langId
	 * @return
	 */
	public Map<Integer, Pair<Object[], List<ReasonInfoRow>>> getReasonInfoRows(List<Alert> alerts, int langId) throws Exception {
		List<Integer> alertIds = new ArrayList<Integer>();
		
		for (Alert alert : alerts) {
			alertIds.add(alert.getAlertId());
		}
		
		// This formats whole numbers with no grouping in the default locale, so 1234.6 becomes
		// "1235" rather than "1,235".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		nf.setGroupingUsed(false);
		
		Map<Integer, Object[]> triggerInfoMap = getAlertTriggerInfo(alertIds, langId);
		Map<Integer, Pair<Object[], List<ReasonInfoRow>>> reasonInfoMap = new HashMap<Integer, Pair<Object[], List<ReasonInfoRow>>>();
		// The helper shares this DAO's session, so the symptom lookups run in the same session as
		// the query above.
		ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		
		for (Alert alert : alerts) {
			Object[] result = triggerInfoMap.get(alert.getAlertId());
			
			if (result != null) {
				Integer attrkeyId = (Integer) result[2];
				String resourceName = (String) result[3];
				String messageInfo = (String) result[4];
				Integer alarmSymptomID = (Integer) result[5];
				String alarmReason = (String) result[6];
				Integer alarmClassification = (Integer) result[7];
				Integer alarmSubClassification = (Integer) result[8];
				Integer alertMapSymptomID = (Integer) result[11];
				String alertMapReason = (String) result[12];
				Double probability = (Double) result[15];
				Integer predictionTime = (Integer) result[16];
				String triggerResourceKindName = (String) result[18];
				// Classification 8 with subclassification 12 selects the fingerprint wording and
				// probability scaling below.
				boolean isFingerprintPrediction = (alarmClassification == 8 && alarmSubClassification == 12);
				String alertResourceName = (String) result[21];
				String alertResourceKindName = (String) result[22];
				
				String alarmMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(alarmSymptomID, langId);
				// Stays empty when the AlertMap row has no symptom.
				String alertMapMetricName = "";
				
				if (alertMapSymptomID != null) {
					alertMapMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(alertMapSymptomID, langId);
				}
				
				if (messageInfo != null && alarmReason != null) {
					// Removes every occurrence of the reason text from the message, so the VALUES
					// or DETAILS row does not repeat the TRIGGER text.
					messageInfo = messageInfo.replace(alarmReason, "").trim();
				}
				
				String reasonRowInfo = null;
				int alertType = alert.getType();
				Integer alertSubtype = alert.getSubType();
				
				// Type and subtype pairs not matched here leave reasonRowInfo null, so the alert
				// gets no entry in the map.
				if (alertType == 7) {
					if (alertSubtype != null) {
						if (alertSubtype == 1) {
							reasonRowInfo = String.format("TRIGGER_::_KPI Breach for %s\nRESOURCE_::_%s (%s)\nKPI NAME_::_%s\nVALUES_::_%s", 
									alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
						} else if (alertSubtype == 0) {
							reasonRowInfo = "TRIGGER_::_Early Warning";
						} else if (alertSubtype == 2) {
							// Fingerprint probabilities are formatted as they are; others are
							// multiplied by 100, e.g. 0.873 becomes "87%". predictionTime is in
							// minutes: 15 adds 900000 ms to the start time. The empty string is
							// used when predictionTime is null.
							reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nKPI NAME_::_%s (%s)\nPROBABILITY_::_%s\nDUE BEFORE_::_%s\n", 
									isFingerprintPrediction ? "Fingerprint" : "Anomaly Correlation",
									alertResourceName, alertResourceKindName,alertMapMetricName, alertMapReason,
									probability != null ? nf.format(isFingerprintPrediction ? probability : probability * 100) + "%" : probability, 
											predictionTime != null ? getFormatter().formatShort(alert.getStartTimeUtc() + predictionTime * 60000, true) : "");
						}
					}						
				} else if (alertType == 8) {
					if (alertSubtype != null) {
						if (alertSubtype == 3) {
							reasonRowInfo = String.format("TRIGGER_::_KPI Breach for %s\nRESOURCE_::_%s (%s)\nKPI NAME_::_%s\nVALUES_::_%s", 
									alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
						} else if (alertSubtype == 4 || alertSubtype == 7) {
							// A trigger with no attribute key has no metric name to show, so it
							// gets the DETAILS layout instead.
							if (attrkeyId != null) {
								reasonRowInfo = String.format("TRIGGER_::_METRIC %s\nRESOURCE_::_%s (%s)\nMETRIC NAME_::_%s\nVALUES_::_%s", 
										alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
							}
							else {
								reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nDETAILS_::_%s", 
										alarmReason, resourceName, triggerResourceKindName, messageInfo);
							}
						}							
					}
				} else if (alertType == 9) {
					reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nDETAILS_::_%s", alarmReason, resourceName, triggerResourceKindName, messageInfo);

				} else if (alertType == 10 || alertType == 11 || alertType == 12) {
					if (alertSubtype == 10) {
						reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nDETAILS_::_%s", 
								alarmReason, resourceName, triggerResourceKindName, messageInfo);
					} else {
						reasonRowInfo = String.format("TRIGGER_::_METRIC %s\nRESOURCE_::_%s (%s)\nMETRIC NAME_::_%s\nVALUES_::_%s", 
								alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
					}
				}
				
				//Build the list of labels and values for this reason
				if (reasonRowInfo != null) {
					List<ReasonInfoRow> reasonInfoRows = new ArrayList<ReasonInfoRow>();
					// split drops trailing empty strings, so the format's final "\n" adds no empty
					// row.
					String[] reasonRows = reasonRowInfo.split("\n");

					for (String reasonRow : reasonRows) {
						// The limit of -1 keeps an empty trailing value, so "DUE BEFORE_::_" gives
						// ["DUE BEFORE", ""] and s[1] still exists. Each line must contain the
						// separator, since s[1] is read unconditionally.
						String[] s = reasonRow.split("_::_", -1);
						ReasonInfoRow reasonInfoRow = new ReasonInfoRow();
						String label = s[0];
						String value = s[1];

						reasonInfoRow.setLabel(label);
						reasonInfoRow.setValue(value);
						
						//KPI rows get the KPI icon
						if (label.toLowerCase().startsWith("kpi")) {
							reasonInfoRow.setValueIconPath("images/ki.png");
						}
						
						reasonInfoRows.add(reasonInfoRow);
					}

					// Alerts without a trigger row or with an unhandled type are absent from the
					// map, not mapped to an empty list.
					reasonInfoMap.put(alert.getAlertId(), new Pair<Object[], List<ReasonInfoRow>>(result, reasonInfoRows));
				}
			}
		}

		return reasonInfoMap;
	}
	
	/**
	 * Returns a map that maps type_classification_subclassification to name and image path for each symptom type
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map<String, Pair<String, String>> getSymptomTypesMap() throws Exception {
		String sql = "select a.SymTypeID, a.Classification, a.SubClassification, b.Reason from SymtomType a inner join UILocalizedWord b on (b.DescriptionNameID = a.DescriptionNameID)";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("SymTypeID", Hibernate.INTEGER);
		query.addScalar("Classification", Hibernate.INTEGER);
		query.addScalar("SubClassification", Hibernate.INTEGER);
		query.addScalar("Reason", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		Map<String, Pair<String, String>> symptomTypesMap = new HashMap<String, Pair<String,String>>();
		
		for (Object[] result : results) {
			Integer classification = (Integer) result[1];
			Integer subClassification = (Integer) result[2];
			String reason = (String) result[3];
			String imageName = "symptomType_" + classification + "_" + subClassification + ".png";
			
			if (classification == 9 && subClassification == 3) {		//Type 9_3 uses the 3_3 image
				imageName = "symptomType_3_3.png";
			}
			
			// Keys look like "type_8_12". A repeated classification and subclassification pair
			// keeps the reason of the last row read.
			symptomTypesMap.put("type_" + classification + "_" + subClassification, new Pair<String, String>(reason, imageName));
		}
		
		return symptomTypesMap;
	}

}
