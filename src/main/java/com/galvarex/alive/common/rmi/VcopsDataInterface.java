package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.communication.MetricHistogram;
import com.galvarex.alive.common.communication.MetricShortInfo;
import com.galvarex.alive.common.communication.ResourceDetail;
import com.galvarex.alive.common.communication.SparkLineData;
import com.galvarex.alive.common.dataobject.DataPointList;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dt.DTType;
import com.galvarex.alive.common.util.DataDecomposerParameters;
import com.galvarex.alive.common.util.MetricDataDecompositionObject;
import com.galvarex.alive.common.util.Pair;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 
 * 
 * This is the interface definition of data accessor for vCOPS controller.
 * 
 * 
 */
public interface VcopsDataInterface extends Remote {
	/**
	 * Implicitly public and static, as a nested type of an interface. Checked, and declared with
	 * RemoteException on every method, so data-side failures stay separate from transport
	 * failures.
	 */
	static class VcopsDataException extends Exception {
		/**
		 * Must match on caller and server. A mismatch makes the exception unreadable on the side
		 * that receives it.
		 */
		private static final long	serialVersionUID	= -3995986500622055045L;

		/**
		 * Creates the exception with a null message and a null cause.
		 */
		public VcopsDataException() {
		}

		public VcopsDataException(String message) {
			super(message);
		}

		/**
		 * The cause is serialized with the exception, so its class must exist on the receiving
		 * side.
		 */
		public VcopsDataException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Get reachability
	 * 
	 * @return boolean
	 * @throws RemoteException
	 * @throws VcopsDataException
	 */
	boolean isInterfaceAvailable() throws RemoteException, VcopsDataException;

	/**
	 * Get metric data based on time range.
	 * 
	 * @param resourceId
	 * @param startTime
	 * @param stopTime
	 * @return DataPoints
	 */
	DataPointList getMetricData(long resourceId, long startTime, long stopTime)
			throws RemoteException, VcopsDataException;

	/**
	 * Get metric data for multiple metricIds based on time range.
	 * 
	 * @param attributeKeyIds
	 * @param samplingInterval
	 * @param startTime
	 * @param stopTime
	 * @param maxSampleSize
	 * @return DataPoints
	 */
	Map<Integer, DataPointList> getMetricData(Collection<Integer> attributeKeyIds, final int samplingInterval, final long startTime, final long stopTime, int maxSampleSize) throws RemoteException, VcopsDataException;

	/**
	 * Get metric data based on time range.
	 * 
	 * @param resourceId
	 * @param startTime
	 * @param stopTime
	 * @param includeSA
	 * @param metricId
	 * @param usePerSourceThreshold
	 * @param dtSensitivity
	 * @param smooth
	 * @param dtType
	 * @return Pair<DataPoints, DataPoints>
	 */
	Pair<DataPointList, DataPointList> getMetricDataAndDT(long resourceId, long startTime, long stopTime, boolean includeSA,
			Long metricId, boolean usePerSourceThreshold, double dtSensitivity, boolean smooth, DTType dtType) throws VcopsDataException, RemoteException;
	
	/**
	 * Get metric data for multiple resource ids for specified attribute key and attribute kind.
	 * 
	 * @param rIdLst
	 * 
	 */
	Map<Integer, DataPointList> getWeatherMapData(Collection<Integer> rIdLst, long startTime, long stopTime) throws RemoteException, VcopsDataException;
	
	/**
	 * Get Metric Distribution Density Histogram based on time range, resource id and included sa flag
	 * 
	 * @param resourceId
	 * @param startTime
	 * @param stopTime
	 * @param includeSA
	 * @return MetricHistogram <P>MetricHistogram Bar Group</P>
	 */
	MetricHistogram getMetricDistributionDensityHistogram(long resourceId, long startTime,
			long stopTime, boolean includeSA) throws VcopsDataException, RemoteException;

	/**
	 * Get spark line metric data, include dt, alert based on time range.
	 * 
	 * @param resourceId
	 * @param attributeKeyId
	 * @param startTime
	 * @param stopTime
	 * @param includeSA
	 * @param includeAlert
	 * @return SparkLineData
	 */
	SparkLineData getSparkLineMetricDataDtAlarm(int resourceId, int attributeKeyId, long startTime, long stopTime
			, boolean includeSA, boolean includeAlert) throws RemoteException, VcopsDataException;
	
	/**
	 * Get metric, dt data based on time range for the resource
	 * 
	 * @param resourceKey
	 * @param metricKey
	 * @param startTime
	 * @param stopTime
	 * @return Pair<DataPoints, DataPoints>
	 */
	Pair<DataPointList, DataPointList> getMetricDataAndDT(ResourceKey resourceKey, MetricKey metricKey,
			long startTime, long stopTime, boolean includeSA, Long groupByTimeFrame, boolean filterOutNonWorkingHours,
			double sensitivity, boolean smoothDT, DTType dtType) throws RemoteException, VcopsDataException;
	
	/**
	 * Get metric data based on time range for the resource
	 * 
	 * @param resourceId
	 * @param startTime
	 * @param stopTime
	 * @return DataPoints- last value is the count for range
	 */
	DataPointList getTotalOrNewAlarmsMetricDataForResource(Integer resourceId,
			long startTime, long stopTime, boolean isAllAlarm, boolean isHealthDetail) throws VcopsDataException, RemoteException;
	
	/**
	 * Get projection data based for queried metrics from metricIds
	 * 
	 * @param resourceId
	 * @param metricIds
	 * @param startTime
	 * @param stopTime
	 * @param futureTimeFrameInSeconds
	 * @return Map<Integer, Pair<DataPointList, DataPointList>>
	 */
	
	Map<Integer, Pair<DataPointList, DataPointList>> getResourceMetricsAndProjectionBaseLine(
			Integer resourceId, Collection<Integer> metricIds, long startTime,
			long stopTime, int futureTimeFrameInSeconds, boolean filterOutNonWorkDataByDT, 
			DTType dtType, String baseLine) throws VcopsDataException, RemoteException;
	
	/**
	 * Gets the current health value from CHC for specified resource ids If the resource is not in memory, it will use the
	 * value from disk
	 * 
	 * @param resourceIds
	 */
	Map<Integer, Double> getCurrentHealthsFromMemory(Collection<Integer> resourceIds) throws RemoteException, VcopsDataException;

	/**
	 * mapping between ResourceId and health value Gets the data points of health for specified resource ids from fsdb
	 * 
	 * @param resourceIds
	 */
	Map<Integer, Double> getLastHealthsFromFSDB(Collection<Integer> resourceIds, long startTime, long endTime, int length) throws RemoteException, VcopsDataException;
	
	/**
	 * Generates a data point list for a given expression for given resource Expression type can be specified using the type
	 * parameter Sample interval and time span for which the data values must be to generated can also be mentioned
	 * 
	 * @param expression
	 * @param type
	 * @param samplingInterval
	 * @param startTime
	 * @param endTime
	 */
	DataPointList generateComputedMetricPreview(String expression, final int type, final int samplingInterval, final long startTime, final long endTime, boolean filterOutNonWorkingHours) throws RemoteException, VcopsDataException;

	/**
	 * Gets the value of a metric
	 * 
	 * @param attributeKeyIds
	 */
	Map<Long, Pair<Long, Double>> getMetricValuesFromMemory(Collection<Long> attributeKeyIds) throws RemoteException, VcopsDataException;
	
	/**
	 * Every argument is serialized for the call, including each Pair inside communicationData and
	 * the DataDecomposerParameters. These types must be Serializable.
	 */
	MetricDataDecompositionObject getDecompositionObject(List<Pair<Integer, Integer>> communicationData, Long metricIdLong, Long resourceId,
			double dtSensitivity, boolean usePerSourceThreshold, DataDecomposerParameters dataDecomposerParameters) throws RemoteException, VcopsDataException;

	/**
	 * metricIds are Integer but the result map is keyed by Long. Callers looking up an entry must
	 * use Long keys, because Integer keys never match Long keys in equals.
	 */
	Map<Long, MetricShortInfo> getMetricDetails(Collection<Integer> metricIds, Integer resourceId) throws RemoteException, VcopsDataException;
	
	/**
	 * Generics are erased, so overloads of this method can differ only by arity or raw parameter
	 * type, never by collection element type alone. RMI identifies a method by its name and
	 * parameter types, so changing a signature breaks clients built against the old one.
	 */
	Collection<ResourceDetail> getResourceDetails(Collection<Long> ids) throws RemoteException, VcopsDataException;
	/**
	 * The attributeKeyIds set is copied by value to the server. Changes made there are not visible
	 * in the caller's set.
	 */
	Collection<ResourceDetail> getResourceDetails(String name, String type, String context, Set<Integer> attributeKeyIds) throws RemoteException, VcopsDataException;
	/**
	 * Same arguments as the overload above plus a version, so the current and history lookups can
	 * be called side by side.
	 */
	Collection<ResourceDetail> getResourceDetailsHistory(String name, String type, String context, Set<Integer> attributeKeyIds, long version) throws RemoteException, VcopsDataException;
	/**
	 * Same parameter count as the four-argument variants below would need only by coincidence. The
	 * Set<Integer> versus Set<String> difference is lost after erasure, which is why the two
	 * overloads must keep different arities.
	 */
	ResourceDetail getResourceDetails(int resourceId, Set<Integer> attributeKeyIds) throws RemoteException, VcopsDataException;
	/**
	 * The parameter is named metricKey here but metricKeys in the history variant. Both are
	 * Set<String>.
	 */
	ResourceDetail getResourceDetails(int resourceId, Set<String> metricKey, boolean includeProperties, boolean includeAlert) throws RemoteException, VcopsDataException;
	/**
	 * History variant of the overload above, with an extra version argument.
	 */
	ResourceDetail getResourceDetailsHistory(int resourceId, Set<String> metricKeys, boolean includeProperties, boolean includeAlert, long version) throws RemoteException, VcopsDataException;

	/**
	 * Returns a map copied from the server, so changes to it stay local to the caller.
	 */
	Map<Integer, DataPointList> getDataPoints(Integer resourceId, Set<Integer> attributeKeyIds, long startTime, long endTime) throws RemoteException, VcopsDataException;
	
	/**
	 * ids are Integer here, while getResourceDetails(Collection<Long>) and getAvailableTimerange
	 * take Long ids. Callers must pass the boxed type each method declares.
	 */
	Map<Integer, Long> getResourcesBreachTime(Collection<Integer> ids) throws RemoteException, VcopsDataException;
	/**
	 * Takes a single boxed workloadId. Unlike getResourcesBreachTime, it is not a collection of
	 * ids.
	 */
	Map<Integer, Long> getWorkloadBreachTime(Integer workloadId) throws RemoteException, VcopsDataException;
	
	/**
	 * down and up are plain ints, passed unchanged to the server.
	 */
	ResourceDetail getResourceRelationships(int resourceId, Set<Integer> resourceKindIds, int down, int up) throws RemoteException, VcopsDataException;
	/**
	 * History variant of getResourceRelationships, with an extra version argument.
	 */
	ResourceDetail getResourceRelationshipsHistory(int resourceId, Set<Integer> resourceKindIds, int down, int up, long version) throws RemoteException, VcopsDataException;
	
	/**
	 * Pattern is Serializable. It is sent as its source string and flags and recompiled on the
	 * server, so every pattern must also compile there.
	 */
	ResourceDetail getResourceRelationshipsByKeys(Integer id, Map<String, Set<Pattern>> adapterResourceKinds, int down, int up, Set<String> resourceAttributes)
	throws RemoteException, VcopsDataException;
	
	/**
	 * Same Pattern rule as getResourceRelationshipsByKeys, with an added version argument.
	 */
	ResourceDetail getResourceRelationshipsHistoryByKeys(Integer id, Map<String, Set<Pattern>> adapterResourceKinds, int down, int up, Set<String> metricKeys, long version)
	throws RemoteException, VcopsDataException;

	boolean isOverLimit()throws RemoteException, VcopsDataException;

	/**
	 * The return type is boxed, so a null can come back. Unboxing it into an int throws
	 * NullPointerException.
	 */
	public Integer getResourceId(ResourceKey resourceKey)throws RemoteException, VcopsDataException;
	/**
	 * Boxed result, like getResourceId. Check it for null before unboxing.
	 */
	public Integer getAttributeKeyId(MetricKey metricKey)throws RemoteException, VcopsDataException;

	/**
	 * Get metric ids to be excluded for root cause analysis
	 * 
	 * @return Set of attribute key ids
	 */
	Set<Integer> getRootCauseExcludeMetrics() throws RemoteException, VcopsDataException;
	
	/**
	 * Keyed by Long ids. TimeRange travels by value, so it must be Serializable.
	 */
	Map<Long, TimeRange> getAvailableTimerange(Collection<Long> ids) throws RemoteException, VcopsDataException;

	/**
	 * Same argument and result shape as getCurrentHealthsFromMemory: Integer resource ids in, a
	 * Double per id out.
	 */
	Map<Integer, Double> getCurrentWorkloadsFromMemory(Collection<Integer> resourceIds) throws RemoteException, VcopsDataException;
}
