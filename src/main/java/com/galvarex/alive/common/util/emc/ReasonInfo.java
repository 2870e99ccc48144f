/*
 * Describes why an alert fired: label and value rows, a sparkline icon, the data source with its
 * icon, and the metric name, plus ids locating the metric source (resource, attribute key,
 * symptom, adapter kind) and a flag for string-valued metrics. The five-argument constructor fills
 * only the display part; the twelve-argument one fills everything. The class does no work of its
 * own; values come back exactly as stored.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;
import java.util.List;

import javax.swing.ImageIcon;

public class ReasonInfo implements Serializable {
    /**
     * Non-default serialVersionUID; serialized forms stay compatible only while it is unchanged
     * and fields change compatibly.
     */
    private static final long serialVersionUID = 1296168882149026862L;

    private List<ReasonInfoRow> reasonInfoRows;

    /**
     * Property names differ in casing: this icon uses getDatasourceIcon and setDatasourceIcon,
     * while the name uses getDataSourceName and setDataSourceName, which matters to anything that
     * maps properties by name.
     */
    private ImageIcon sparklineIcon;

    private ImageIcon datasourceIcon;

    private String dataSourceName;

    private String metricName;
    
    /**
     * Boxed Integers, so each may be null; the five-argument constructor leaves all of them null,
     * and unboxing one needs a null check first.
     */
    private Integer resourceId;
    private Integer attrkeyId;
    private Integer alarmSymptomID;
    private Integer dsAdapterKindId;
    private String dsAdapterKindName;
    /**
     * Its accessors are isStringMetric() and setStringMetric(), so bean introspection sees a
     * property named stringMetric, not isStringMetric.
     */
    private boolean isStringMetric;

    /**
     * Stored apart from metricName; nothing here relates the two, and the five-argument
     * constructor leaves it null.
     */
    private String reasonMetricName;

    public ReasonInfo() {
    }

    /**
     * Leaves the five id and adapter fields and reasonMetricName null, and isStringMetric false.
     */
    public ReasonInfo(List<ReasonInfoRow> reasonInfoRows, ImageIcon sparklineIcon, ImageIcon datasourceIcon, String dataSourceName, String metricName) {
        this.reasonInfoRows = reasonInfoRows;
        this.sparklineIcon = sparklineIcon;
        this.datasourceIcon = datasourceIcon;
        this.dataSourceName = dataSourceName;
        this.metricName = metricName;
    }
    
    /**
     * Sets every field; after metricName come four Integers in a row, so mixing up resourceId,
     * attrkeyId, alarmSymptomID and dsAdapterKindId compiles without error.
     */
    public ReasonInfo(List<ReasonInfoRow> reasonInfoRows, ImageIcon sparklineIcon, ImageIcon datasourceIcon, String dataSourceName, String metricName, 
            Integer resourceId,
            Integer attrkeyId,
            Integer alarmSymptomID,
            Integer dsAdapterKindId,
            String dsAdapterKindName, boolean isStringMetric, String reasonMetricName) {
        this.reasonInfoRows = reasonInfoRows;
        this.sparklineIcon = sparklineIcon;
        this.datasourceIcon = datasourceIcon;
        this.dataSourceName = dataSourceName;
        this.metricName = metricName;
        this.resourceId = resourceId;
        this.attrkeyId = attrkeyId;
        this.alarmSymptomID = alarmSymptomID;
        this.dsAdapterKindId = dsAdapterKindId;
        this.dsAdapterKindName = dsAdapterKindName;
        this.isStringMetric = isStringMetric;
        this.reasonMetricName = reasonMetricName;	
    }

    public List<ReasonInfoRow> getReasonInfoRows() {
        return reasonInfoRows;
    }

    public void setReasonInfoRows(List<ReasonInfoRow> reasonInfoRows) {
        this.reasonInfoRows = reasonInfoRows;
    }

    public ImageIcon getSparklineIcon() {
        return sparklineIcon;
    }

    public void setSparklineIcon(ImageIcon sparklineIcon) {
        this.sparklineIcon = sparklineIcon;
    }

    public ImageIcon getDatasourceIcon() {
        return datasourceIcon;
    }

    public void setDatasourceIcon(ImageIcon datasourceIcon) {
        this.datasourceIcon = datasourceIcon;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }
    
	public Integer getResourceId() {
		return resourceId;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public Integer getAttrkeyId() {
		return attrkeyId;
	}

	public void setAttrkeyId(Integer attrkeyId) {
		this.attrkeyId = attrkeyId;
	}

	public Integer getAlarmSymptomID() {
		return alarmSymptomID;
	}

	public void setAlarmSymptomID(Integer alarmSymptomID) {
		this.alarmSymptomID = alarmSymptomID;
	}

	public Integer getDsAdapterKindId() {
		return dsAdapterKindId;
	}

	public void setDsAdapterKindId(Integer dsAdapterKindId) {
		this.dsAdapterKindId = dsAdapterKindId;
	}

	public String getDsAdapterKindName() {
		return dsAdapterKindName;
	}

	public void setDsAdapterKindName(String dsAdapterKindName) {
		this.dsAdapterKindName = dsAdapterKindName;
	}

	public boolean isStringMetric() {
		return isStringMetric;
	}

	public void setStringMetric(boolean isStringMetric) {
		this.isStringMetric = isStringMetric;
	}

	public String getReasonMetricName() {
		return reasonMetricName;
	}

	public void setReasonMetricName(String reasonMetricName) {
		this.reasonMetricName = reasonMetricName;
	}
}
