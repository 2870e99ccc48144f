package com.galvarex.alive.common.computedmetric;

/**
 * One immutable token of an expression: its position, its type, and a payload whose meaning
 * depends on the type.
 */
public class CMToken
{
	public static enum Type
	{
		tt_empty,		// Empty, means unknown type.
		tt_end,			// End token, no more data.
		tt_minus,		// Minus sign.
		tt_plus,		// Plus sign.
		tt_mul,			// Multiply sign.
		tt_div,			// Divide sign.
		tt_mod,			// Modulus sign.
		tt_lbracket,	// Left bracket.
		tt_rbracket,	// Right bracket.
		tt_lsquarebracket,	// Left square bracket.
		tt_rsquarebracket,	// Right square bracket.
		tt_comma,		// Comma.
		tt_number,		// Floating point number.
		tt_entry,		// Metric entry.
		tt_function		// Function.
	};

	// Position in expression.
	private final int pos;
	// Token type.
	private final Type type;
	// Token data, depending on type.
	private final Object data;

	/**
	 * For tokens that carry no payload, such as operators and brackets.
	 */
	public CMToken(int _pos, Type _type) { this(_pos, _type, null); }

	public CMToken(int _pos, Type _type, Object _data)
	{
		pos = _pos;
		type = _type;
		data = _data;
	}

	public int getPos() { return pos; }

	public Type getType() { return type; }

	public Object getData() { return data; }
}
