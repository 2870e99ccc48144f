/*
 * Exercises CMValidator's evaluation of computed-metric expressions, its operator grouping and its
 * error reporting. eval builds a fresh validator for each expression and fails with the
 * validator's formatted message when evaluate returns null. The error format shows the expression
 * on one line with a caret line under it.
 */
package com.galvarex.alive.common.computedmetric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CMValidatorTest
{
	private static double eval(String expr)
	{
		CMValidator validator = new CMValidator();
		CMResult result = validator.evaluate(expr);
		assertTrue(validator.formatErrMsg(), result != null);
		return result.getNumber();
	}

	@Test
	public void evaluatesExpressionOverResourceMetrics()
	{
		// combine() yields three points per metric, min() one value: 3 + 3 + 1 elements.
		assertEquals(7.0, eval("count([combine($rk1:m1), combine($rk2:m2), min(combine($rk2:m2))])"), 0.0);
	}

	@Test
	public void operatorsGroupLeftWithPrecedence()
	{
		// Left grouping gives (8/4)/2 = 1, where right grouping would give 4; likewise (8/2)*4 =
		// 16 and (10%4)*3 = 2*3 = 6, and the unary minus applies to the bracket before the
		// multiply, giving -2*2.
		assertEquals(1.0, eval("8/4/2"), 0.0);
		assertEquals(16.0, eval("8/2*4"), 0.0);
		assertEquals(6.0, eval("10%4*3"), 0.0);
		assertEquals(14.0, eval("2+3*4"), 0.0);
		assertEquals(-4.0, eval("-(1+1)*2"), 0.0);
	}

	@Test
	public void invalidExpressionsGiveCaretMarkedErrors()
	{
		CMValidator validator = new CMValidator();
		assertFalse(validator.validate("1+(2"));
		assertTrue(validator.formatErrMsg(), validator.formatErrMsg().startsWith("Expression:\n1+(2\n"));
		assertTrue(validator.getErrMsg().contains("Missing bracket"));

		assertNull(validator.evaluate("6/(2-2)"));
		// The caret sits under the '/' at zero-based index 1 while the message says position 2, so
		// the position in the text is one-based.
		assertEquals("Expression:\n6/(2-2)\n-^\nError at position 2: Division by zero.", validator.formatErrMsg());

		assertFalse(validator.validate("1 + * 2"));
		// getErrPos is zero-based: four dashes and then the caret mark the '*' at index 4.
		assertEquals(4, validator.getErrPos());
		assertTrue(validator.formatErrMsg().contains("\n----^\n"));

		assertTrue(validator.validate("1+2"));
		// The same validator is reused here; a successful validate clears the earlier error.
		assertNull(validator.formatErrMsg());
	}
}
