/*
 * Describes one unit of DT calculation for a single resource: ids, the time the DTs are for, a
 * calculation time set later, and a list of per-metric inputs added one at a time. Each
 * DTCMetricData bundles a DT metric info and a noise metric info, an attribute id and two data
 * point lists. The DTPortion reference is transient, so after serialization the copy holds null in
 * its place.
 */
package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.dataobject.DataPointList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DTCWork implements Serializable
{
	private static final long serialVersionUID = -7879487740779176061L;

	public static class DTCMetricData implements Serializable
	{
		private static final long serialVersionUID = -2587969442832534971L;
		
		public final DTMetricInfo metricInfoDT;
		public final DTMetricInfo metricInfoNoise;
		public final int attrId;
		public final DataPointList dpList;
		public final DataPointList dpListAbnormality; 
		
		public DTCMetricData(DTMetricInfo metricInfoDT, DTMetricInfo metricInfoNoise, int attrId, 
				DataPointList dpList, DataPointList dpListAbnormality)
		{
			// at least one of the metric infos is required
			assert metricInfoDT != null || metricInfoNoise != null;
			
			this.metricInfoDT = metricInfoDT;
			this.metricInfoNoise = metricInfoNoise;
			this.attrId = attrId;
			this.dpList = dpList;
			this.dpListAbnormality = dpListAbnormality;
		}
	}

	private final transient DTPortion dtPortion;
	private final int workId;
	private final int resourceId;
	private final long dtTime;
	/**
	 * Starts at 0 and changes only through setCalcTime.
	 */
	private long calcTime;
	private final List<DTCMetricData> metricDataList;
	
	
	public DTCWork(DTPortion dtPortion, int workId, int resourceId, long dtTime)
	{
		this.dtPortion = dtPortion;

		this.workId = workId;
		this.resourceId = resourceId;
		this.calcTime = 0;
		this.dtTime = dtTime;
		
		metricDataList = new ArrayList<DTCMetricData>();
	}

	public DTPortion getDTPortion()
	{
		return dtPortion;
	}

	public int getWorkId()
	{
		return workId;
	}

	public int getResourceId()
	{
		return resourceId;
	}

	public long getCalcTime()
	{
		return calcTime;
	}
	
	public void setCalcTime(long time)
	{
		calcTime = time;
	}

	public long getDTTime()
	{
		return dtTime;
	}

	public List<DTCMetricData> getMetricDataList()
	{
		return metricDataList;
	}
	
	/**
	 * Add the metric data.
	 */
	public void addMetricData(DTCMetricData metriData)
	{
		// Null entries are dropped, so isEmpty and the list size count only real entries;
		// DTCResult sizes its object list from this size.
		if (metriData != null)
			metricDataList.add(metriData);
	}

	/**
	 * Is the empty work?
	 */
	public boolean isEmpty()
	{
		return metricDataList.isEmpty();	
	}
}
