package com.galvarex.alive.common.computedmetric;

import java.util.ArrayList;

/**
 * Source of metric data for the evaluator. A thrown CMException's permanence flag decides how the
 * resulting error is classed.
 */
public interface ICMResource
{
	public static class Point implements Comparable<Point>
	{
		public long timestamp;
		public double value;

		public Point() { this(0, 0); }
		
		public Point(long _timestamp, double _value)
		{
			timestamp = _timestamp;
			value = _value;
		}
		
		public String toString()
		{
			return String.format("{%s, %s}", Long.valueOf(timestamp).toString(), 
				Double.valueOf(value).toString());
		}
		
		/**
		 * Orders by timestamp only, so points with equal timestamps compare equal whatever their
		 * values.
		 */
		public int compareTo(Point _pt)
		{
			return timestamp < _pt.timestamp ? -1 : (timestamp == _pt.timestamp ? 0 : 1);
		}
	}

	public static class PointArray extends ArrayList<Point>
	{
		private static final long serialVersionUID = 4388411774356622213L;
	}

	public static class DoubleArray extends ArrayList<Double>
	{
		private static final long serialVersionUID = 5684919314377976242L;
		
		public DoubleArray() { }
		
		/**
		 * Builds a one-element array.
		 */
		public DoubleArray(Double _value)
		{
			assert _value != null;
			add(_value);
		}

		/**
		 * Copies only the values, in order; timestamps are not kept.
		 */
		public DoubleArray(PointArray _pointArray)
		{
			assert _pointArray != null;
			// Reserve capacity for all points up front.
			ensureCapacity(_pointArray.size());
			for (Point pt : _pointArray)
				add(pt.value);
		}
	}

	/**
	 * calcTime is given at construction; dataTime always starts at 0.
	 */
	public static class TimeRef
	{
		public long calcTime;
		public long dataTime;

		public TimeRef(long _calcTime)
		{
			calcTime = _calcTime;
			dataTime = 0;
		}
	}

	// Get metric value of 'this' resource by metric's id.
	Double getAttributeValue(int _attrId, TimeRef _calcTime) throws CMException;

	// Get metric value by resource's id and metric's id.
	Double getAttributeValue(int _resId, int _attrId, TimeRef _calcTime) throws CMException;

	// Get metric values of 'this' resource by an attribute kind id.
	DoubleArray getAttributeValuesByAttrKind(int _attrKindId, TimeRef _calcTime) throws CMException;

	// Get metric values by resource's id and the attribute kind id of the metric.
	DoubleArray getAttributeValuesByAttrKind(int _resId, int _attrKindId, TimeRef _calcTime) throws CMException;

	// Get metric values of a specific metric from resources of a specific resource kind, at given level.
	DoubleArray getAttributeValuesByResKind(int _resKindId, int _attrId, TimeRef _calcTime, int _level) throws CMException;

	// Get metric values from resources of a specific resource kind, whose metrics belong to specific attribute kind.
	DoubleArray getAttributeValuesByResKindAttrKind(int _resKindId, int _attrKindId, TimeRef _calcTime, int _level) throws CMException;

	// Get combined metric values of 'this' resource belonging to a metric.
	PointArray getCombinedMetrics(int _attrId, TimeRef _calcTime) throws CMException;

	// Get combined metric values belonging to a metric from a resource id.
	PointArray getCombinedMetrics(int _resId, int _attrId, TimeRef _calcTime) throws CMException;

	// Get combined metric values belonging to a metric kind from 'this' resource.
	PointArray getCombinedMetricsByAttrKind(int _attrKindId, TimeRef _calcTime) throws CMException;

	// Get combined metric values belonging to a metric kind from a resource id.
	PointArray getCombinedMetricsByAttrKind(int _resId, int _attrKindId, TimeRef _calcTime) throws CMException;

	// Get combined metric values belonging to a metric, from resources
	// of a specific type (at given level).
	PointArray getCombinedMetricsByResKind(int _resKindId, int _attrId, TimeRef _calcTime, int _level) throws CMException;

	// Get combined metric values belonging to a metric kind, from resources
	// of a specific type (at given level).
	PointArray getCombinedMetricsByResKindAttrKind(int _resKindId, int _attrKindId, TimeRef _calcTime, int _level) throws CMException;

	// Get the value array by array id.
	DoubleArray getValueArray(int _index, TimeRef _calcTime) throws CMException;
}
