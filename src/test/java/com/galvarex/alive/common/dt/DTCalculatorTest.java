/*
 * Checks how DTCalculator picks one of several BandPlugin instances for a series and emits a DT
 * object, and how that object fills thresholds and reports violations. The helpers wavy and
 * historic also feed the other DT tests in this package. In the expectations, a BandPlugin's third
 * argument is the distance of the thresholds from the series mean and its fourth is the score
 * compared between plugins.
 */
package com.galvarex.alive.common.dt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.dataobject.DataPointList;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.events.ValueEvent;
import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.dt.dtobject.HLDTObject;
import com.galvarex.alive.common.plugins.PluginBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class DTCalculatorTest {
	static final long HOUR = 3600000L;
	/**
	 * T0 is 1700000000000 rounded down to a whole hour, so every generated timestamp sits on an
	 * hour boundary and differences are exact multiples of HOUR.
	 */
	static final long T0 = 1700000000000L - 1700000000000L % HOUR;

	/** Hourly values 50 +- 5 with no trend and no repeated level. */
	static DataPointList wavy(int hours) {
		long[] t = new long[hours];
		double[] v = new double[hours];
		for (int i = 0; i < hours; i++) {
			t[i] = T0 + i * HOUR;
			v[i] = 50 + 5 * Math.sin(i * 1.3);
		}
		return new DataPointList(t, v);
	}

	/**
	 * Only isHistoric is set; every other field keeps its DTCalcConfig default.
	 */
	static DTCalcConfig historic() {
		DTCalcConfig config = new DTCalcConfig();
		config.isHistoric = true;
		return config;
	}

	@Test
	public void calculatesDTObjectAndChecksValuesAgainstIt() {
		// band3 has the higher score but the wrong subtype for this data; band2 scores lower
		List<PluginBase> plugins = Arrays.<PluginBase>asList(new BandPlugin(1, DTSubtype.common, 10, 0.9),
				new BandPlugin(2, DTSubtype.common, 1, 0.7), new BandPlugin(3, DTSubtype.linear, 2, 0.95));
		DataPointList dp = wavy(48);
		long end = dp.getMaxTimeStamp();
		List<DTObject> out = new ArrayList<DTObject>();

		assertTrue(new DTCalculator(plugins, historic(), null).calculateDTObject(7, 3, new DTMetricInfo(null, null), dp, null, out, end));
		assertEquals(1, out.size());
		DTObject dt = out.get(0);
		assertEquals(1, dt.getEngineId());
		assertEquals(end, dt.getEndTime());

		// The thresholds are written into dp itself, one entry per point, and read back through
		// getMinThresholds and getMaxThresholds.
		assertTrue(dt.getThresholds(dp));
		// The expected band is the series mean plus or minus 10, the width engine 1 was built
		// with.
		double mean = 0;
		for (double v : dp.getValues())
			mean += v / dp.length();
		assertEquals(mean - 10, dp.getMinThresholds()[5], 1e-4);
		assertEquals(mean + 10, dp.getMaxThresholds()[47], 1e-4);

		// Worked cases: mean + 15 lies above the upper threshold mean + 10 and gives subclass 1,
		// mean - 11 lies below mean - 10 and gives subclass 2, and mean + 9 is inside the band so
		// no event is returned.
		ValueEvent over = (ValueEvent) dt.checkForViolation(end, mean + 15);
		assertEquals(7, over.getResId());
		assertEquals(3, over.getAttrId32());
		assertEquals(1, over.getEventSubclass());
		assertEquals(mean + 10, over.getThreshold(), 1e-4);
		assertEquals(mean + 15, over.getValue(), 0);
		assertEquals(2, ((ValueEvent) dt.checkForViolation(end, mean - 11)).getEventSubclass());
		assertNull(dt.checkForViolation(end, mean + 9));

		// the compact form holds the same thresholds over its range only
		HLDTObject hl = new HLDTObject(dt, new TimeRange(end, end + 2 * HOUR));
		assertEquals(mean + 10, hl.getThreshold(end + HOUR + 1).getMaxThreshold(), 1e-4);
		assertNull(hl.getThreshold(end - 1));
		assertNull(hl.getThreshold(end + 3 * HOUR));
		assertEquals(1, ((ValueEvent) hl.checkForViolation(end + HOUR, mean + 12)).getEventSubclass());
	}

	@Test
	public void thresholdsOnlyInsideTheGivenRange() {
		DataPointList dp = wavy(10);
		DTObject dt = new BandPlugin.Band(1, 1, new BandPlugin(1, DTSubtype.common, 1, 1), 1, 2);
		// With points at T0 + i hours, the range T0 + 2h to T0 + 4h covers indexes 2 to 4, both
		// ends included, while indexes 1 and 5 stay NaN; the Band's min 1 and max 2 are copied as
		// they are.
		assertTrue(dt.getThresholds(dp, T0 + 2 * HOUR, T0 + 4 * HOUR));
		assertTrue(Double.isNaN(dp.getMinThresholds()[1]));
		assertEquals(1, dp.getMinThresholds()[2], 0);
		assertEquals(2, dp.getMaxThresholds()[4], 0);
		assertTrue(Double.isNaN(dp.getMaxThresholds()[5]));
		// A series with no points yields false.
		assertFalse(dt.getThresholds(new DataPointList(new long[0], new double[0])));
	}

	@Test
	public void scoreFloorStoredSubtypeAbnormalityAndWeeklyReuse() {
		DataPointList dp = wavy(48);
		long end = dp.getMaxTimeStamp();
		List<DTObject> out = new ArrayList<DTObject>();
		// a best score below 0.5 gives no DT object
		assertFalse(new DTCalculator(Arrays.<PluginBase>asList(new BandPlugin(1, DTSubtype.common, 1, 0.4)), historic(), null)
				.calculateDTObject(1, 1, new DTMetricInfo(null, null), dp, null, out, end));
		assertTrue(out.isEmpty());

		// a stored subtype is used as is, without recognition
		List<PluginBase> plugins = Arrays.<PluginBase>asList(new BandPlugin(1, DTSubtype.common, 1, 0.9),
				new BandPlugin(2, DTSubtype.multinomial, 1, 0.6));
		// The stored multinomial subtype excludes engine 1 although it scores higher, so engine 2
		// at 0.6 is chosen.
		new DTCalculator(plugins, historic(), null).calculateDTObject(1, 1, new DTMetricInfo(DTSubtype.multinomial, null), dp, null, out, end);
		assertEquals(2, out.get(0).getEngineId());

		// the abnormality degree comes from its own plugin and data, not for multinomial data
		plugins = Arrays.<PluginBase>asList(new BandPlugin(1, DTSubtype.common, 1, 0.9), new BandPlugin(2, DTSubtype.multinomial, 1, 0.9),
				new BandPlugin(3, DTSubtype.abnormalitydegree, 2, 0.3));
		DataPointList abnormal = new DataPointList(new long[] { T0 }, new double[] { 7 });
		out.clear();
		new DTCalculator(plugins, historic(), null).calculateDTObject(1, 1, new DTMetricInfo(null, null), dp, abnormal, out, end);
		new DTCalculator(plugins, historic(), null).calculateDTObject(1, 1, new DTMetricInfo(DTSubtype.multinomial, null), dp, abnormal, out, end);
		// Weibull beta 7 is the single value of the abnormality series, and the alert limit 0.3 is
		// engine 3's fourth argument; the second object, for multinomial data, carries no
		// abnormality object.
		assertEquals(1, out.get(0).getEngineId());
		assertEquals(7, out.get(0).getAbnormalityObject().getWeibullObject().getBeta(), 0);
		assertEquals(0.3, out.get(0).getAbnormalityDegreeAlertLimit(), 0);
		assertNull(out.get(1).getAbnormalityObject());

		// four weeks of data: the last plugin is reused except on the metric's rotating day
		plugins = Arrays.<PluginBase>asList(new BandPlugin(1, DTSubtype.common, 1, 0.9), new BandPlugin(2, DTSubtype.common, 1, 0.6));
		dp = wavy(29 * 24);
		end = dp.getMaxTimeStamp();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(end);
		// Calendar.DAY_OF_WEEK runs 1 to 7, so rotating is 0 to 6, taken in the default time zone
		// from the series end. Both calls store engine 2: attribute id rotating + 1 reuses it,
		// while attribute id rotating reruns all plugins and engine 1 wins on score.
		int rotating = c.get(Calendar.DAY_OF_WEEK) - 1;
		out.clear();
		DTCalculator calc = new DTCalculator(plugins, historic(), null);
		calc.calculateDTObject(1, rotating + 1, new DTMetricInfo(DTSubtype.common, 2), dp, null, out, end);
		calc.calculateDTObject(1, rotating, new DTMetricInfo(DTSubtype.common, 2), dp, null, out, end);
		assertEquals(2, out.get(0).getEngineId());
		assertEquals(1, out.get(1).getEngineId());
		// a stored engine whose plugin is no longer loaded is not reused: all plugins run
		calc.calculateDTObject(1, rotating + 1, new DTMetricInfo(DTSubtype.common, 9), dp, null, out, end);
		assertEquals(1, out.get(2).getEngineId());
	}
}
