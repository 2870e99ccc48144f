package com.galvarex.alive.common.dataobject;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * Which metrics a support bundle collects, per resource kind. The patterns are read once from
 * /supportBundleMetrics.properties on the class path: each key is a resource kind key and each of
 * its values (the key may repeat) a regular expression that the whole attribute key must match.
 */
public class SupportBundleMetricManager {
	private static final Logger logger = Logger.getLogger(SupportBundleMetricManager.class);

	private static final String METRICS_FILE = "/supportBundleMetrics.properties";

	private static Map<String, List<Pattern>> metricsByKind = null;

	/**
	 * One metric of one resource to put into the support bundle.
	 */
	public static class SupportBundleMetric implements Serializable {
		private static final long serialVersionUID = -3935024658136805531L;

		private final Integer resourceId;
		private final String resourceName;
		private final Integer attrKeyId;
		private final String attrKey;

		public SupportBundleMetric(Integer resourceId, String resourceName, Integer attrKeyId, String attrKey) {
			this.resourceId = resourceId;
			this.resourceName = resourceName;
			this.attrKeyId = attrKeyId;
			this.attrKey = attrKey;
		}

		public Integer getResourceId() {
			return resourceId;
		}

		public String getResourceName() {
			return resourceName;
		}

		public Integer getAttrKeyId() {
			return attrKeyId;
		}

		public String getAttrKey() {
			return attrKey;
		}
	}

	/**
	 * @return the patterns of the resource kind, or null if it has none
	 */
	public static synchronized List<Pattern> getMetricsForKind(String resourceKind) {
		if (metricsByKind == null)
			metricsByKind = loadMetrics();
		return metricsByKind.get(resourceKind);
	}

	private static Map<String, List<Pattern>> loadMetrics() {
		Map<String, List<Pattern>> result = new HashMap<String, List<Pattern>>();
		URL url = SupportBundleMetricManager.class.getResource(METRICS_FILE);
		if (url == null) {
			logger.info("No " + METRICS_FILE + " on the class path; no support bundle metrics.");
			return result;
		}
		try {
			PropertiesConfiguration config = new PropertiesConfiguration();
			config.setDelimiterParsingDisabled(true);
			config.load(url);
			for (Iterator<?> keys = config.getKeys(); keys.hasNext();) {
				String kind = (String) keys.next();
				List<Pattern> patterns = new ArrayList<Pattern>();
				for (String regex : config.getStringArray(kind))
					patterns.add(Pattern.compile(regex.trim()));
				result.put(kind, patterns);
			}
		} catch (Exception e) {
			logger.error("Failed to read " + METRICS_FILE + ": " + e.getMessage());
		}
		return result;
	}
}
