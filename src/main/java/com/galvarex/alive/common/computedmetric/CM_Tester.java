/*
 * Evaluates one fixed expression through the validator's generated data and prints either the
 * result or the formatted error with its caret marker.
 */
package com.galvarex.alive.common.computedmetric;

public class CM_Tester
{
	void run()
	{
		String expr = "count([combine($rk1:m1), combine($rk2:m2), min(combine($rk2:m2))])";
		CMValidator validator = new CMValidator();
		CMResult result = validator.evaluate(expr);
		if (result != null)
			System.out.println("Succeeded: " + result);
		else
			System.out.println(validator.formatErrMsg());
	}

	public static void main(String[] args)
	{
		CM_Tester tester = new CM_Tester();
		tester.run();
	}
}
