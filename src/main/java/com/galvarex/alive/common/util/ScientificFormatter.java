package com.galvarex.alive.common.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Formats numbers with a number of significant digits: plain notation for magnitudes from 0.001
 * up to 10^7, scientific notation (1.23E8) outside that range.
 */
public class ScientificFormatter {
	/** Significant digits of the numbers in event messages. */
	private static final int EVENT_MESSAGE_PRECISION = 3;

	private ScientificFormatter() {
	}

	public static String formatEventMessage(double value) {
		return formatExact(value, EVENT_MESSAGE_PRECISION);
	}

	/**
	 * @param value the number
	 * @param precision significant digits (at least 1)
	 * @return the text, trailing zeros of the fraction dropped
	 */
	public static String formatExact(double value, int precision) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		if (value == 0) {
			return "0";
		}
		BigDecimal rounded = new BigDecimal(value).round(new MathContext(Math.max(1, precision)));
		// The decimal exponent of the first significant digit.
		int exponent = rounded.precision() - rounded.scale() - 1;
		if (exponent >= -3 && exponent < 7) {
			return stripZeros(rounded.toPlainString());
		}
		BigDecimal mantissa = rounded.movePointLeft(exponent);
		return stripZeros(mantissa.toPlainString()) + "E" + exponent;
	}

	private static String stripZeros(String text) {
		if (text.indexOf('.') < 0) {
			return text;
		}
		int end = text.length();
		while (text.charAt(end - 1) == '0') {
			end--;
		}
		if (text.charAt(end - 1) == '.') {
			end--;
		}
		return text.substring(0, end);
	}
}
