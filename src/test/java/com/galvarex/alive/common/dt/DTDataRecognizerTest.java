/*
 * Feeds hourly series into DTDataRecognizer.determineFunctionType and checks the subtype it
 * returns for a 90-day window ending at END. The cases cover each subtype and show that points
 * outside the window, before it or after the current time, do not change the result.
 */
package com.galvarex.alive.common.dt;

import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.dataobject.DataPointList;

import org.junit.Test;

public class DTDataRecognizerTest {
	static final long DAY = 24 * DTCalculatorTest.HOUR;
	static final long END = DTCalculatorTest.T0 + 100 * DAY;

	interface Shape {
		double value(int i);
	}

	/** n hourly values ending at END. */
	static DTSubtype recognize(int n, Shape shape) {
		long[] t = new long[n];
		double[] v = new double[n];
		for (int i = 0; i < n; i++) {
			// Timestamps count back from END, so the last point is exactly END.
			t[i] = END - (n - 1 - i) * DTCalculatorTest.HOUR;
			v[i] = shape.value(i);
		}
		return DTDataRecognizer.determineFunctionType(new DataPointList(t, v), 90, END);
	}

	@Test
	public void classifiesBySeries() {
		assertEquals(DTSubtype.common, recognize(200, i -> 50 + 5 * Math.sin(i * 1.3)));
		assertEquals(DTSubtype.linear, recognize(200, i -> 10 + 0.5 * i + Math.sin(i * 1.3)));
		assertEquals(DTSubtype.multinomial, recognize(200, i -> i % 3));
		assertEquals(DTSubtype.sparse, recognize(200, i -> i % 10 == 0 ? i : 0));
		// Nine points of a steady climb still count as sparse.
		assertEquals(DTSubtype.sparse, recognize(9, i -> i * 1.7));
		// NaN values do not count
		assertEquals(DTSubtype.linear, recognize(200, i -> i % 2 == 0 ? Double.NaN : i));
	}

	@Test
	public void looksOnlyAtTheTimeRange() {
		// a steady climb over the last 90 days, noise long before them
		int n = 150 * 24;
		assertEquals(DTSubtype.linear, recognize(n, i -> i < n - 90 * 24 ? 1000 * Math.sin(i) : i + Math.sin(i * 1.3)));
		// nor after currTime: two levels up to it, then a climb
		long[] t = new long[30];
		double[] v = new double[30];
		for (int i = 0; i < 30; i++) {
			// Index 19 lands on END: the first twenty points alternate 0 and 1, and the ten after
			// END climb.
			t[i] = END + (i - 19) * DTCalculatorTest.HOUR;
			v[i] = i < 20 ? i % 2 : i;
		}
		assertEquals(DTSubtype.multinomial, DTDataRecognizer.determineFunctionType(new DataPointList(t, v), 90, END));
	}
}
