/*
 * Evaluates a computed-metric expression held as a token array by recursive descent, computing
 * values while it parses instead of building a tree. run() resets state and calls expr(), which
 * calls term(), which calls prim(). prim() handles literals, entries, brackets and unary signs,
 * and hands off to array() and func(); func() passes the parsed arguments to invoke() and the on_
 * handlers. These methods share tokenIndex as a cursor and record failures in the error fields
 * instead of throwing, so each loop stops once hasError() turns true. CMResult operations receive
 * this executor so they can reach it while converting values.
 */
package com.galvarex.alive.common.computedmetric;

import java.util.Collections;

public class CMExecutor {

	private final ICMResource resource;
	private final CMTokenArray tokens;
	/**
	 * Cursor into tokens, -1 before parsing. Between grammar calls it rests on the first token not
	 * yet consumed, and prim() pre-increments it, so a caller already standing on the token prim()
	 * should read steps back one first.
	 */
	private int tokenIndex;
	/**
	 * Time reference supplied to the current run(), readable through getCalcTime().
	 */
	private ICMResource.TimeRef timeref;
	/**
	 * Source position of the token where the recorded error was found.
	 */
	private int errPos;
	/**
	 * Non-null exactly when an error is recorded; hasError() tests only this field, so a null
	 * message clears the error.
	 */
	private String errMsg;
	/**
	 * Every error set in this class is marked permanent; only the reset in run() sets it false.
	 */
	private boolean permanentError;

	public CMExecutor(ICMResource resource, CMTokenArray tokens)
	{
		this.resource = resource;
		this.tokens = tokens;
		tokenIndex = -1;
		timeref = null;
		errPos = 0;
		errMsg = null;
		permanentError = false;
	}

	public ICMResource getResource()
	{
		return this.resource;
	}

	public ICMResource.TimeRef getCalcTime()
	{
		return this.timeref;
	}

	public boolean hasError()
	{
		return (errMsg != null);
	}

	public int getErrPos()
	{
		return errPos;
	}

	public String getErrMsg()
	{
		return errMsg;
	}

	public boolean isPermanentError()
	{
		return permanentError;
	}

	/**
	 * Overwrites any earlier error. It is protected, so code in the same package that is handed
	 * this executor can also reach it.
	 */
	protected void setErrMsg(String msg, int pos, boolean permErr)
	{
		errMsg = msg;
		errPos = pos;
		permanentError = permErr;
	}

	/**
	 * Evaluates the whole token array on each call, so one executor can be rerun with another time
	 * reference. On any failure it returns null and leaves the message in getErrMsg().
	 */
	public CMResult run(ICMResource.TimeRef _timeref)
	{
		if (tokens == null) {
			setErrMsg("Token array is null.", 0, true);
			return null;
		} else if (tokens.size() <= 0) {
			setErrMsg("Token array is empty.", 0, true);
			return null;
		}

		assert (tokens != null && tokens.size() > 0);
		// Clear any error left by a previous run and rewind the cursor, so that prim()'s first
		// pre-increment lands on token 0.
		setErrMsg(null, 0, false);
		tokenIndex = -1;
		timeref = _timeref;

		CMResult result = expr();
		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		assert tokens.get(tokenIndex) != null;
		// expr() stops at the first token it cannot use, so anything other than tt_end is trailing
		// input. For '1 2', parsing 1 leaves the cursor on 2, and the error points there.
		if (!hasError() && tokens.get(tokenIndex).getType() != CMToken.Type.tt_end) {
			setErrMsg("Expression is incorrect.", tokens.get(tokenIndex).getPos(), true);
			assert hasError();
		}

		if (!hasError() && result.getPointArray() == null) {
			// Result is not a point array, so reduce it to a plain number
			result.toNumber(this);
		}

		// A partly built result is discarded when any error occurred, including one raised by the
		// number conversion above.
		return !hasError() ? result : null;
	}

	/**
	 * Folds each right operand into the left result, so 8 - 3 - 2 evaluates as (8 - 3) - 2 = 3.
	 * Returns with the cursor left on the first token that is not + or -.
	 */
	protected CMResult expr()
	{
		// expr: term
		//     : expr + expr
		//     : expr - expr
		CMResult result = term();
		while (!hasError()) {
			assert tokenIndex >= 0 && tokenIndex < tokens.size();
			assert tokens.get(tokenIndex) != null;

			switch (tokens.get(tokenIndex).getType()) {
			case tt_plus:
				// term() runs before add(); its prim() pre-increment steps over the operator on
				// which the cursor stands.
				if (!result.add(term(), this)) {
					assert hasError();
				}
				break;
			case tt_minus:
				if (!result.subtract(term(), this)) {
					assert hasError();
				}
				break;
			default:
				return result;
			}
		}

		return result;
	}

	/**
	 * Uses the same left-to-right folding as expr() one precedence level tighter. In 2 + 3 * 4,
	 * term() consumes 3 * 4 before expr() sees the +, giving 2 + 12.
	 */
	protected CMResult term()
	{
		// term: prim
		//     : term * prim
		//     : term / prim
		//     : term % prim
		CMResult result = prim();
		while (!hasError()) {
			assert tokenIndex >= 0 && tokenIndex < tokens.size();
			assert tokens.get(tokenIndex) != null;

			// The operator token is held before prim() moves the cursor, so divide and modulus
			// receive the operator's position for reporting failures.
			CMToken token = tokens.get(tokenIndex);
			assert token != null;

			switch (token.getType()) {
			case tt_mul:
				if (!result.multiply(prim(), this)) {
					assert hasError();
				}
				break;
			case tt_div:
				if (!result.divide(token.getPos(), prim(), this)) {
					assert hasError();
				}
				break;
			case tt_mod:
				if (!result.modulus(token.getPos(), prim(), this)) {
					assert hasError();
				}
				break;
			default:
				return result;
			}
		}

		return result;
	}

	protected CMResult prim()
	{
		// prim: number
		//     : entry
		//     : ( expr )
		//     : func ( expr , ..., expr )
		//     : [ expr , ..., expr ]
		//     : + prim
		//     : - prim

		tokenIndex++;
		// The cursor has just stepped past the operator, the opening bracket or, at the start, the
		// -1 slot, so token is the operand's first token.
		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		CMToken token = tokens.get(tokenIndex);
		assert token != null;

		switch (token.getType()) {
		// Unary plus only parses its operand; chained signs recurse once per sign.
		case tt_plus:
			return prim();
		case tt_minus:
			{
				// Recursion handles repeated signs, e.g. '--5' is negated twice and gives 5.
				CMResult result = prim();
				if (!result.makeNegative(this)) {
					assert hasError();
				}
				return result;
			}
		case tt_lbracket:
			{
				// Re-enter at the lowest precedence; the first prim() inside steps over '('.
				CMResult result = expr();
				if (!hasError()) {
					assert tokenIndex >= 0 && tokenIndex < tokens.size();
					assert tokens.get(tokenIndex) != null;

					if (tokens.get(tokenIndex).getType() != CMToken.Type.tt_rbracket) {
						setErrMsg("Missing ')' closing bracket.", tokens.get(tokenIndex).getPos(), true);
						assert hasError();
					} else {
						// Consume ')' so the cursor rests on the token after the group.
						tokenIndex++;
					}
				}
				return result;
			}
		case tt_entry:
			// Literals and entries take a single token, so advancing once leaves the cursor on the
			// next lookahead.
			tokenIndex++;
			return new CMResult(token.getPos(), (CMEntry)token.getData());
		case tt_number:
			tokenIndex++;
			return new CMResult(token.getPos(), ((Double)token.getData()).doubleValue());
		case tt_lsquarebracket:
			// array() and func() expect the cursor still on '[' or the function token, and they do
			// their own advancing.
			return array();
		case tt_function:
			return func();
		default:
			break;
		}

		// Reached for any token that cannot start an operand. For '3 *', the prim() after '*'
		// lands on the end token and fails here.
		setErrMsg("Missing primary expression.", token.getPos(), true);
		assert hasError();

		// A position-only placeholder keeps callers from getting null; their loops stop on
		// hasError().
		return new CMResult(token.getPos());
	}

	protected CMResult array()
	{
		// array: [ expr , ..., expr ]

		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		assert tokens.get(tokenIndex) != null;
		assert tokens.get(tokenIndex).getType() == CMToken.Type.tt_lsquarebracket;

		// Element values are kept one by one in an element array instead of being reduced.
		CMResult result = new CMResult(tokens.get(tokenIndex).getPos(), new CMResult.ElementArray());

		tokenIndex++;
		// An immediate ']' yields an empty array and skips the loop.
		if (tokens.get(tokenIndex).getType() != CMToken.Type.tt_rsquarebracket)
		{
			while (!hasError()) {
				assert tokenIndex >= 0 && tokenIndex < tokens.size();
				assert tokens.get(tokenIndex) != null;

				// Step back so that expr()'s first prim() pre-increment lands on the element's
				// first token again.
				tokenIndex--;

				CMResult elem = expr();
				if (hasError()) {
					break;
				}

				assert tokenIndex >= 0 && tokenIndex < tokens.size();

				result.getElementArray().add(elem);

				// On ']' the cursor stays there for the shared consume below. On ',' it moves onto
				// the next element's first token, which the next pass steps back from.
				if (tokens.get(tokenIndex).getType() == CMToken.Type.tt_rsquarebracket) {
					break;
				} if (tokens.get(tokenIndex).getType() == CMToken.Type.tt_comma) {
					tokenIndex++;
				} else {
					// Any other token, such as the 2 in '[1 2]', is reported at the element's
					// position rather than at the stray token's.
					setErrMsg("Elements in array must be comma ',' delimited.", elem.getPos(), true);
					assert hasError();
					break;
				}
			}
		}

		// Both the empty case and a break on ']' leave the cursor on ']', which is consumed here.
		if (!hasError())
		{
			assert tokens.get(tokenIndex).getType() == CMToken.Type.tt_rsquarebracket;
			tokenIndex++;
		}

		return result;
	}

	protected CMResult func()
	{
		// func: name ( expr , ..., expr )

		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		assert tokens.get(tokenIndex) != null;
		assert tokens.get(tokenIndex).getType() == CMToken.Type.tt_function;

		// This result doubles as args[0], the slot the handler writes its value into. It is
		// returned even on error, so callers still get a non-null object.
		CMResult result = new CMResult(tokens.get(tokenIndex).getPos());
		CMCommon.CMFunction func = (CMCommon.CMFunction)tokens.get(tokenIndex).getData();
		assert func != null;
		
		tokenIndex++;
		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		assert tokens.get(tokenIndex) != null;

		if (tokens.get(tokenIndex).getType() != CMToken.Type.tt_lbracket) {
			setErrMsg(String.format("Missing opening bracket '(' of function '%s'.", func.name), result.getPos(), true);
			assert hasError();
			return result;
		}

		tokenIndex++;

		// func.arg is the fixed argument count and slot 0 holds the output, so a function taking 2
		// arguments gets a 3-slot array.
		int argCount = func.arg;
		assert argCount >= 0;
		CMResult[] args = new CMResult[argCount + 1];
		args[0] = result;

		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		assert tokens.get(tokenIndex) != null;

		for (int i = 1; !hasError() && i <= argCount; i++) {
			assert tokenIndex >= 0 && tokenIndex < tokens.size();
			assert tokens.get(tokenIndex) != null;

			// A ')' where an argument is due means too few. pow() stops here at i = 1 and reports
			// 0 supplied, while pow(2) is caught by the comma check below and reports 1.
			if (tokens.get(tokenIndex).getType() == CMToken.Type.tt_rbracket) {
				setErrMsg(String.format("Function '%s' takes %d argument(s) instead of %d.", func.name, argCount, i - 1), result.getPos(), true);
				assert hasError();
				break;
			}

			// Step back so that expr()'s prim() pre-increment lands on this argument's first
			// token.
			tokenIndex--;

			args[i] = expr();

			assert tokenIndex >= 0 && tokenIndex < tokens.size();

			if (!hasError()) {
				// A comma is required between arguments but not after the last one.
				if (i < argCount) {
					assert tokenIndex >= 0 && tokenIndex < tokens.size();
					assert tokens.get(tokenIndex) != null;

					if (tokens.get(tokenIndex).getType() == CMToken.Type.tt_comma) {
						tokenIndex++;
					} else {
						setErrMsg(String.format("Function '%s' takes %d arguments instead of %d.", func.name, argCount, i), result.getPos(), true);
						assert hasError();
						break;
					}
				}
			}
		}

		if (hasError()) {
			return result;
		}

		assert tokenIndex >= 0 && tokenIndex < tokens.size();
		assert tokens.get(tokenIndex) != null;

		// After the last argument the cursor must be on ')'. In pow(2, 3, 4) it is on the second
		// comma, so the call fails here.
		if (tokens.get(tokenIndex).getType() != CMToken.Type.tt_rbracket) {
			setErrMsg(String.format("Missing closing bracket ')' or too many arguments of function '%s'.", func.name), tokens.get(tokenIndex).getPos(), true);
			assert hasError();
			return result;
		} else {
			tokenIndex++;
		}

		// The handler runs only once the whole argument list has parsed and ')' has been consumed.
		if (!invoke(func, args)) {
			assert hasError();
		}

		return result;
	}

	/**
	 * Paired plain and N identifiers share one handler, which tells them apart only by
	 * args.length. Any Exception raised inside, including the unknown-identifier one below,
	 * becomes a permanent error at the function token's position.
	 */
	protected boolean invoke(CMCommon.CMFunction func, CMResult[] args)
	{
		assert func != null;
		assert args != null && args.length > 0 && args[0] != null;

		try
		{
			switch (func)
			{
			case fn_combine:
			case fn_combineN:
				return on_combine(args);
			case fn_avg:
			case fn_avgN:
				return on_avg(args);
			case fn_min:
			case fn_minN:
				return on_min(args);
			case fn_max:
			case fn_maxN:
				return on_max(args);
			case fn_sum:
			case fn_sumN:
				return on_sum(args);
			case fn_count:
			case fn_countN:
				return on_count(args);
			case fn_sin:
				return on_sin(args);
			case fn_sinh:
				return on_sinh(args);
			case fn_asin:
				return on_asin(args);
			case fn_cos:
				return on_cos(args);
			case fn_cosh:
				return on_cosh(args);
			case fn_acos:
				return on_acos(args);
			case fn_tan:
				return on_tan(args);
			case fn_tanh:
				return on_tanh(args);
			case fn_atan:
				return on_atan(args);
			case fn_log:
				return on_log(args);
			case fn_log10:
				return on_log10(args);
			case fn_sqrt:
				return on_sqrt(args);
			case fn_abs:
				return on_abs(args);
			case fn_ceil:
				return on_ceil(args);
			case fn_exp:
				return on_exp(args);
			case fn_floor:
				return on_floor(args);
			case fn_rand:
				return on_rand(args);
			case fn_pow:
				return on_pow(args);
			default:
				break;
			}

			throw new Exception("Unknown function identifier.");
		}
		catch (Exception e)
		{
			setErrMsg(String.format("Function %s() failed, %s", func.name, e.getMessage()), args[0].getPos(), true);
			assert hasError();
			return false;
		}
	}

	private boolean on_combine(CMResult[] args)
	{
		assert args.length >= 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];
		CMResult arg2 = (args.length > 2) ? args[2] : null;

		// The optional level argument exists only when the argument count leaves a third slot, and
		// it must reduce to a number.
		if (arg2 != null && !arg2.toNumber(this)) {
			assert hasError();
			return false;
		}

		// intValue() truncates toward zero, so a level of 2.9 becomes 2; without the argument the
		// level is 1.
		int level = (arg2 != null) ? arg2.getNumber().intValue() : 1;

		if (arg.toPointArray(this, level))
		{
			ICMResource.PointArray arr = arg.getPointArray();
			assert arr != null;

			// Puts the points in Point's natural ordering before the timestamp pass, which
			// compares only neighbours.
			Collections.sort(arr);

			// Make timestamps strictly increasing
			ICMResource.Point prev = null;
			for (ICMResource.Point cur : arr) {
				// Each point that does not move forward in time is set to one past its
				// predecessor, so 10, 10, 10, 12 becomes 10, 11, 12, 13. The points are changed in
				// place.
				if (prev != null && cur.timestamp <= prev.timestamp) {
					cur.timestamp = prev.timestamp + 1L;
				}
				prev = cur;
			}

			result.setPointArray(arr);
		}

		// If the conversion failed, the asserts elsewhere expect it to have recorded an error,
		// which this reports.
		return !hasError();
	}

	private boolean on_avg(CMResult[] args)
	{
		assert args.length >= 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];
		CMResult arg2 = (args.length > 2) ? args[2] : null;

		if (arg2 != null && !arg2.toNumber(this)) {
			assert hasError();
			return false;
		}

		int level = (arg2 != null) ? arg2.getNumber().intValue() : 1;

		if (arg.toNumberArray(this, level))
		{
			ICMResource.DoubleArray arr = arg.getNumberArray();
			assert arr != null;

			// Averages the numbers, e.g. 2, 4, 9 gives 15 / 3 = 5; an empty array yields 0.0
			// instead of dividing by zero.
			if (arr.size() > 0)
			{
				double sum = 0.0;

				for (Double value : arr) {
					sum += value.doubleValue();
				}

				result.setNumber(sum / arr.size());
			} else {
				result.setNumber(0.0);
			}
		}

		return !hasError();
	}

	private boolean on_min(CMResult[] args)
	{
		assert args.length >= 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];
		CMResult arg2 = (args.length > 2) ? args[2] : null;

		if (arg2 != null && !arg2.toNumber(this)) {
			assert hasError();
			return false;
		}

		int level = (arg2 != null) ? arg2.getNumber().intValue() : 1;

		if (arg.toNumberArray(this, level))
		{
			ICMResource.DoubleArray arr = arg.getNumberArray();
			assert arr != null;

			if (arr.size() > 0)
			{
				// Seeding with the first element makes the loop's first comparison harmless.
				// Because NaN comparisons are false, a NaN after the first element never replaces
				// the minimum.
				double minValue = arr.get(0).doubleValue();

				for (Double value : arr) {
					if (minValue > value) {
						minValue = value;
					}
				}

				result.setNumber(minValue);
			} else {
				result.setNumber(0.0);
			}
		}

		return !hasError();
	}

	private boolean on_max(CMResult[] args)
	{
		assert args.length >= 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];
		CMResult arg2 = (args.length > 2) ? args[2] : null;

		if (arg2 != null && !arg2.toNumber(this)) {
			assert hasError();
			return false;
		}

		int level = (arg2 != null) ? arg2.getNumber().intValue() : 1;

		if (arg.toNumberArray(this, level))
		{
			ICMResource.DoubleArray arr = arg.getNumberArray();
			assert arr != null;

			// An empty array gives 0.0, as in min, avg and sum.
			if (arr.size() > 0)
			{
				double maxValue = arr.get(0).doubleValue();

				for (Double value : arr) {
					if (maxValue < value) {
						maxValue = value;
					}
				}

				result.setNumber(maxValue);
			} else {
				result.setNumber(0.0);
			}
		}

		return !hasError();
	}

	private boolean on_sum(CMResult[] args)
	{
		assert args.length >= 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];
		CMResult arg2 = (args.length > 2) ? args[2] : null;

		if (arg2 != null && !arg2.toNumber(this)) {
			assert hasError();
			return false;
		}

		int level = (arg2 != null) ? arg2.getNumber().intValue() : 1;

		if (arg.toNumberArray(this, level))
		{
			ICMResource.DoubleArray arr = arg.getNumberArray();
			assert arr != null;

			// The empty case stores 0.0, the same value the loop would produce.
			if (arr.size() > 0)
			{
				double sum = 0.0;

				for (Double value : arr) {
					sum += value.doubleValue();
				}

				result.setNumber(sum);
			} else {
				result.setNumber(0.0);
			}
		}

		return !hasError();
	}

	private boolean on_count(CMResult[] args)
	{
		assert args.length >= 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];
		CMResult arg2 = (args.length > 2) ? args[2] : null;

		if (arg2 != null && !arg2.toNumber(this)) {
			assert hasError();
			return false;
		}

		int level = (arg2 != null) ? arg2.getNumber().intValue() : 1;

		if (arg.toNumberArray(this, level))
		{
			assert arg.getNumberArray() != null;
			// Counts the numbers at the given level, so an empty array gives 0 with no special
			// case.
			result.setNumber(arg.getNumberArray().size());
		}

		return !hasError();
	}

	/**
	 * The handlers from here through on_floor share one shape: convert the single argument to a
	 * number and store the Math result in args[0]. A failed conversion leaves the result unset and
	 * the error recorded.
	 */
	private boolean on_sin(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.sin(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_sinh(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.sinh(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_asin(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.asin(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_cos(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.cos(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_cosh(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.cosh(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_acos(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.acos(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_tan(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.tan(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_tanh(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.tanh(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_atan(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.atan(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_log(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			// Math.log gives NaN for negative input and negative infinity for 0, and these are
			// stored as ordinary values, not errors.
			result.setNumber(Math.log(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_log10(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.log10(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_sqrt(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			// A negative input gives NaN from Math.sqrt, stored without an error.
			result.setNumber(Math.sqrt(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_abs(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.abs(arg.getNumber().doubleValue()));
		}

		return !hasError();
	}

	private boolean on_ceil(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.ceil(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_exp(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.exp(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_floor(CMResult[] args)
	{
		assert args.length == 2 && args[0] != null && args[1] != null;

		CMResult result = args[0];
		CMResult arg = args[1];

		if (arg.toNumber(this)) {
			result.setNumber(Math.floor(arg.getNumber()));
		}

		return !hasError();
	}

	private boolean on_rand(CMResult[] args)
	{
		assert args.length == 1 && args[0] != null;

		CMResult result = args[0];

		// Takes no arguments; Math.random() gives a value in [0, 1) that changes from run to run.
		result.setNumber(Math.random());

		return !hasError();
	}

	private boolean on_pow(CMResult[] args)
	{
		assert args.length == 3 && args[0] != null && args[1] != null && args[2] != null;

		CMResult result = args[0];
		CMResult arg1 = args[1];
		CMResult arg2 = args[2];

		// The && short-circuits, so if the base fails to convert, the exponent is never converted;
		// pow(2, 10) stores 1024.
		if (arg1.toNumber(this) && arg2.toNumber(this)) {
			result.setNumber(Math.pow(arg1.getNumber().doubleValue(), arg2.getNumber().doubleValue()));
		}

		return !hasError();
	}
}
