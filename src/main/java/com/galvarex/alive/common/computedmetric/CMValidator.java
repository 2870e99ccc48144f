package com.galvarex.alive.common.computedmetric;

// Computed metric expression validator.
public class CMValidator implements ICMResource
{
	// Error position in pattern.
	private int errPos;
	// Error message.
	private String errMsg;
	// Evaluated expression, saved for rendering assistance.
	private String expr;

	// Set error message.
	protected void setErrMsg(int _errPos, String _errMsg, String _expr)
	{
		errPos = _errPos;
		errMsg = _errMsg;
		expr = _expr;
	}

	public int getErrPos() { return errPos; }
	
	public String getErrMsg() { return errMsg; }
	
	// Return formatted error message, expr is the original expression.
	public String formatErrMsg()
	{
		if (errMsg != null)
		{
			StringBuilder errorDetailed = new StringBuilder(256);
			
			errorDetailed.append("Expression:\n" + expr + "\n");
			// Prints one dash per character before the error so the caret sits under the failing
			// column. errPos is zero-based, so the message adds one: errPos 3 gives "---^" and
			// "position 4".
			for (int i = 0; i < errPos; i++)
			{
				errorDetailed.append("-");
			}
			errorDetailed.append("^\n");
			errorDetailed.append(String.format("Error at position %d: %s", errPos + 1, errMsg));
			return errorDetailed.toString();				
		}		
		else
			return null;
	}

	// Statically validate the expression.
	public boolean validate(String _expr) { return evaluate(_expr) != null; }

	// Evaluate an expression (may not be correct though syntactically correct), and
	// return the evaluation result.
	public CMResult evaluate(String _expr)
	{
		// Clears any earlier error so a successful run leaves getErrMsg null.
		setErrMsg(0, null, null);
		CMParser parser = new CMParser();
		CMTokenArray tokens = parser.parse(_expr);
		if (tokens == null)
		{
			setErrMsg(parser.getErrPos(), parser.getErrMsg(), _expr);
			return null;
		}
		CMExecutor exec = new CMExecutor(this, tokens);
		// Because it runs under a dummy ICMResource, time does not matter.
		CMResult result = exec.run(new TimeRef(0));
		if (result == null)
			setErrMsg(exec.getErrPos(), exec.getErrMsg(), _expr);
		return result;
	}

	/*
	 * Methods for generating dummy data.
	 */
	private Double generateDouble(int _resId, int _attrId)
	{
		// Combine two integers into a long, with _resId shifted into
		// bits 32 through 63 and _attrId or-ed into the low bits.
		return new Double(((long)_resId << 32) | (long)_attrId);
	}

	private DoubleArray generateDoubleArray(int _resId, int _attrId)
	{
		DoubleArray array = new DoubleArray();
		array.add(generateDouble(_resId, _attrId));
		return array;
	}

	private PointArray generatePointArray(int _resId, int _attrId)
	{
		PointArray array = new PointArray();
		long time = System.currentTimeMillis();
		// Same base value as generateDouble: resId 1 and attrId 2 give 4294967298.0.
		double value = ((long)_resId << 32) | (long)_attrId;
		// All three points share one timestamp; the values count up from the base value.
		array.add(new Point(time, value++));
		array.add(new Point(time, value++));
		array.add(new Point(time, value++));
		return array;
	}

	/*
	 * ICMResource.
	 */
	// Get metric value of the current resource from a specific attribute.
	public Double getAttributeValue(int _attrId, TimeRef _calcTime) throws CMException
	{
		// For 'this' resource lookups the resource part of the value is 0.
		return generateDouble(0, _attrId);
	}

	public Double getAttributeValue(int _resId, int _attrId, TimeRef _calcTime) throws CMException
	{
		return generateDouble(_resId, _attrId);
	}

	// Get metric values whose metrics belong to specific attribute kind.
	public DoubleArray getAttributeValuesByAttrKind(int _attrKindId, TimeRef _calcTime) throws CMException
	{
		return generateDoubleArray(0, _attrKindId);
	}

	public DoubleArray getAttributeValuesByAttrKind(int _resId, int _attrKindId, TimeRef _calcTime) throws CMException
	{
		return generateDoubleArray(_resId, _attrKindId);
	}

	// Get metric values of resources of specific resource kind, whose metrics belong to specific attribute.
	public DoubleArray getAttributeValuesByResKind(int _resKindId, int _attrId, TimeRef _calcTime, int _level) throws CMException
	{
		return generateDoubleArray(_resKindId, _attrId);
	}

	// Get metric values of resources of specific resource kind, whose metrics belong to specific attribute kind.
	public DoubleArray getAttributeValuesByResKindAttrKind(int _resKindId, int _attrKindId, TimeRef _calcTime, int _level) throws CMException
	{
		return generateDoubleArray(_resKindId, _attrKindId);
	}

	public PointArray getCombinedMetrics(int _attrId, TimeRef _calcTime) throws CMException
	{
		return generatePointArray(0, _attrId);
	}

	public PointArray getCombinedMetrics(int _resId, int _attrId, TimeRef _calcTime) throws CMException
	{
		return generatePointArray(_resId, _attrId);
	}

	public PointArray getCombinedMetricsByAttrKind(int _attrKindId, TimeRef _calcTime) throws CMException
	{
		return generatePointArray(0, _attrKindId);
	}

	public PointArray getCombinedMetricsByAttrKind(int _resId, int _attrKindId, TimeRef _calcTime) throws CMException
	{
		return generatePointArray(_resId, _attrKindId);
	}

	public PointArray getCombinedMetricsByResKind(int _resKindId, int _attrId, TimeRef _calcTime, int _level) throws CMException
	{
		return generatePointArray(_resKindId, _attrId);
	}

	public PointArray getCombinedMetricsByResKindAttrKind(int _resKindId, int _attrKindId, TimeRef _calcTime, int _level) throws CMException
	{
		return generatePointArray(_resKindId, _attrKindId);
	}

	public DoubleArray getValueArray(int _index, TimeRef _calcTime) throws CMException
	{
		// The array index takes the place of the attribute id.
		return generateDoubleArray(0, _index);
	}
}
