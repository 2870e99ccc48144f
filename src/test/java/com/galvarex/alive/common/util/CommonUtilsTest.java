/*
 * Pins down number formatting, rounding and the packing of a resource id and an attribute id into
 * one long metric id.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {
	/** Fewer decimals as values grow; small values keep their significant digits. */
	@Test(timeout = 10000)
	public void convertFPNumberByMagnitude() {
		assertEquals("1235", CommonUtils.convertFPNumber(1234.56));
		assertEquals("123.5", CommonUtils.convertFPNumber(123.456));
		assertEquals("12.35", CommonUtils.convertFPNumber(12.345));
		assertEquals("0.0046", CommonUtils.convertFPNumber(0.00456));
		assertEquals("NaN", CommonUtils.convertFPNumber(Double.NaN));
	}

	@Test
	public void negativeValuesRoundToTheNearest() {
		// -1.26 to one decimal gives -1.3, the nearest value, not -1.2.
		assertEquals(-1.3, CommonUtils.round(-1.26, 1), 0);
		assertEquals("-123.46", CommonUtils.convertFPNumber(-123.456));
	}

	@Test
	public void metricIdKeepsNegativeIds() {
		long metricId = CommonUtils.convertToMetricId(-5, -7);
		assertEquals(-5, CommonUtils.getResourceId(metricId));
		assertEquals(-7, CommonUtils.getAttributeKeyId(metricId));
		// 4294967298 is 2^32 + 2: resource id 1 sits in the upper 32 bits and attribute id 2 in
		// the lower 32.
		assertEquals(4294967298L, CommonUtils.convertToMetricId(1, 2));
	}
}
