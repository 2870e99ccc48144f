/*
 * Holds one value produced while evaluating a computed-metric expression. The value is a number, a
 * number array, a point array, a list of nested results, or an unresolved metric entry, tagged by
 * type and carrying its expression position. Arithmetic methods first coerce both operands through
 * toNumber, which resolves entries by querying the executor's resource, and then store the outcome
 * in the receiver. Each arithmetic and public conversion method checks the executor's shared error
 * state first, records failures through setErrMsg, and returns false once any error exists, so one
 * failure stops all later steps. Conversions change type and data in place.
 */
package com.galvarex.alive.common.computedmetric;

import java.util.ArrayList;

// Used to store execution result set.
public class CMResult
{
	/**
	 * List of nested results; toNumberArray flattens it by converting each element in turn.
	 */
	public static class ElementArray extends ArrayList<CMResult>
	{
		private static final long serialVersionUID = -6500102151197905131L;
	}

	/**
	 * Tells which class data holds: Double, DoubleArray, PointArray, ElementArray or CMEntry, in
	 * the order listed.
	 */
	public static enum Type
	{
		rt_entry,
		rt_number,
		rt_number_array,
		rt_point_array,
		rt_element_array
	};

	/**
	 * Expression position reported when converting or resolving this result fails.
	 */
	private int pos;
	private Type type;
	private Object data;

	/**
	 * Starts as the number 0.0.
	 */
	public CMResult(int _pos)
	{
		this(_pos, 0.0);
	}

	public CMResult(int _pos, double number)
	{
		pos = _pos;
		type = Type.rt_number;
		data = number;
	}

	public CMResult(int _pos, ElementArray _array)
	{
		pos = _pos;
		type = Type.rt_element_array;
		data = _array;
	}

	public CMResult(int _pos, CMEntry _entry)
	{
		assert _entry != null;
		pos = _pos;
		type = Type.rt_entry;
		data = _entry;
	}

	public int getPos() { return pos; }

	/**
	 * Retags in place, dropping whatever data was held, such as a resolved entry.
	 */
	public void setNumber(double _number)
	{
		type = Type.rt_number;
		data = _number;
	}

	public void setNumberArray(ICMResource.DoubleArray _array)
	{
		assert _array != null;
		type = Type.rt_number_array;
		data = _array;
	}

	public void setPointArray(ICMResource.PointArray _array)
	{
		assert _array != null;
		type = Type.rt_point_array;
		data = _array;
	}

	public Type getType() { return type; }

	// Returns null unless the type is rt_entry.
	public CMEntry getEntry() { return type == Type.rt_entry ? (CMEntry)data : null; }

	/**
	 * Returns null unless the type is rt_number; the arithmetic methods unbox it only after
	 * toNumber succeeded, since unboxing null would throw.
	 */
	public Double getNumber() { return type == Type.rt_number ? (Double)data : null; }

	// Returns null unless the type is rt_number_array.
	public ICMResource.DoubleArray getNumberArray() { return type == Type.rt_number_array ? (ICMResource.DoubleArray)data : null; }

	// Returns null unless the type is rt_point_array.
	public ICMResource.PointArray getPointArray() { return type == Type.rt_point_array ? (ICMResource.PointArray)data : null; }

	/**
	 * Returns null unless the type is rt_element_array.
	 */
	public ElementArray getElementArray() { return type == Type.rt_element_array ? (ElementArray)data : null; }

	/**
	 * The receiver is converted before the argument, and && stops early, so a failing receiver
	 * leaves the argument unconverted. The sum replaces the receiver's data, for example 2 and 3
	 * leave the receiver holding 5.0.
	 */
	public boolean add(CMResult _arg, CMExecutor _exec)
	{
		if (!_exec.hasError() && toNumber(_exec) && _arg.toNumber(_exec))
		{
			assert type == Type.rt_number && _arg.type == Type.rt_number;
			data = getNumber() + _arg.getNumber();
			return !_exec.hasError();
		}
		return false;
	}

	public boolean subtract(CMResult _arg, CMExecutor _exec)
	{
		if (!_exec.hasError() && toNumber(_exec) && _arg.toNumber(_exec))
		{
			assert type == Type.rt_number && _arg.type == Type.rt_number;
			data = getNumber() - _arg.getNumber();
			return !_exec.hasError();
		}
		return false;
	}

	public boolean multiply(CMResult _arg, CMExecutor _exec)
	{
		if (!_exec.hasError() && toNumber(_exec) && _arg.toNumber(_exec))
		{
			assert type == Type.rt_number && _arg.type == Type.rt_number;
			data = getNumber() * _arg.getNumber();
			return !_exec.hasError();
		}
		return false;
	}

	/**
	 * _operPos locates the operator rather than either operand, so a zero divisor is reported
	 * there as a non-permanent error and the receiver keeps its old value.
	 */
	public boolean divide(int _operPos, CMResult _arg, CMExecutor _exec)
	{
		if (!_exec.hasError() && toNumber(_exec) && _arg.toNumber(_exec))
		{
			assert type == Type.rt_number && _arg.type == Type.rt_number;
			if (_arg.getNumber() != 0.0)
				data = getNumber() / _arg.getNumber();
			else
			{
				_exec.setErrMsg("Division by zero.", _operPos, false);
				assert _exec.hasError();
			}
			return !_exec.hasError();
		}
		return false;
	}

	public boolean modulus(int _operPos, CMResult _arg, CMExecutor _exec)
	{
		if (!_exec.hasError() && toNumber(_exec) && _arg.toNumber(_exec))
		{
			assert type == Type.rt_number && _arg.type == Type.rt_number;
			// Java's double remainder takes the dividend's sign, so -7 % 3 gives -1.0.
			if (_arg.getNumber() != 0.0)
				data = getNumber() % _arg.getNumber();
			else
			{
				_exec.setErrMsg("Modulus by zero.", _operPos, false);
				assert _exec.hasError();
			}
			return !_exec.hasError();
		}
		return false;
	}

	/**
	 * Negates the receiver in place after coercing it, so an entry is resolved first.
	 */
	public boolean makeNegative(CMExecutor _exec)
	{
		if (!_exec.hasError() && toNumber(_exec))
		{
			assert type == Type.rt_number;
			data = -getNumber();
			return !_exec.hasError();
		}
		return false;
	}

	// Convert to normal numeric value.
	public boolean toNumber(CMExecutor _exec)
	{
		if (!_exec.hasError())
		{
			// May be no error, and Result is not filled with data either (this case
			// may happen when the results is CMEntry. In that case, should try to
			// invoke the CMEntry to get retrieve numeric value. If failed, should
			// post error to _exec.
			switch (type)
			{
				case rt_number_array:
					_exec.setErrMsg("Cannot convert number array to number.", pos, true);
					assert _exec.hasError();
					break;
				case rt_point_array:
					_exec.setErrMsg("Cannot convert point array to number.", pos, true);
					assert _exec.hasError();
					break;
				case rt_element_array:
					_exec.setErrMsg("Cannot convert element array to number.", pos, true);
					assert _exec.hasError();
					break;
				// Resolves attribute values at level 0, then recurses because the lookup may yield
				// a number array, which the second pass then rejects with an error.
				case rt_entry:
					if (invokeEntry(_exec, true, 0) && toNumber(_exec))
						assert type == Type.rt_number;
					break;
				case rt_number:
					break;
				default:
					break;
			}
			return !_exec.hasError();
		}
		else
			return false;
	}

	// Convert to numeric array.
	public boolean toNumberArray(CMExecutor _exec, int _level)
	{
		if (!_exec.hasError())
		{
			switch (type)
			{
				// A single number becomes a one-element array, for example 4.0 becomes [4.0].
				case rt_number:
					setNumberArray(new ICMResource.DoubleArray(getNumber()));
					assert type == Type.rt_number_array;
					break;
				case rt_number_array:
					break;
				// Keeps only point values in order; timestamps are dropped.
				case rt_point_array:
					setNumberArray(new ICMResource.DoubleArray(getPointArray()));
					assert type == Type.rt_number_array;
					break;
				// Each element is converted in place and its values appended, so a number 3 and an
				// array [1, 2] flatten to [3.0, 1.0, 2.0]. On the first failure the loop stops,
				// and the partly filled array still replaces data.
				case rt_element_array:
					{
						ICMResource.DoubleArray temp = new ICMResource.DoubleArray();
						// Go through every element in _array, merge its value array into temp.
						for (CMResult elem : getElementArray())
						{
							if (elem.toNumberArray(_exec, _level))
								temp.addAll(elem.getNumberArray());
							else
							{
								assert _exec.hasError();
								break;
							}
						}
						setNumberArray(temp);
					}
					break;
				case rt_entry:
					// The recursive call wraps a single-number lookup result into an array and
					// leaves a number array as it is.
					if (invokeEntry(_exec, true, _level) && toNumberArray(_exec, _level))
						assert type == Type.rt_number_array;
					break;
				default:
					break;
			}
			return !_exec.hasError();
		}
		else
			return false;
	}

	// Convert to point array.
	public boolean toPointArray(CMExecutor _exec, int _level)
	{
		if (!_exec.hasError())
		{
			switch (type)
			{
				case rt_number:
					_exec.setErrMsg("Cannot convert number to point array.", pos, true);
					assert _exec.hasError();
					break;
				case rt_number_array:
					_exec.setErrMsg("Cannot convert number array to point array.", pos, true);
					assert _exec.hasError();
					break;
				case rt_point_array:
					break;
				case rt_element_array:
					_exec.setErrMsg("Cannot convert element array to point array.", pos, true);
					assert _exec.hasError();
					break;
				case rt_entry:
					// Combined-metric lookups set only point arrays, so no recursive conversion is
					// needed.
					if (invokeEntry(_exec, false, _level))
						assert type == Type.rt_point_array;
					break;
				default:
					break;
			}
			return !_exec.hasError();
		}
		else
			return false;
	}

	/**
	 * Replaces this entry with data from the executor's resource. _attributeValues chooses value
	 * lookups, which give a number or number array, over combined-metric lookups, which give point
	 * arrays. _level reaches only the resource-kind lookups. It requires no prior error and an
	 * rt_entry type.
	 */
	private boolean invokeEntry(CMExecutor _exec, boolean _attributeValues, int _level)
	{
		assert !_exec.hasError();
		assert type == Type.rt_entry;

		ICMResource resource = _exec.getResource();
		CMEntry entry = getEntry();
		assert entry != null;
		if (resource != null)
		{
			try
			{
				// Array-id entries always pass. Other entries need a nonzero attribute id plus
				// either a nonzero resource id or a this-resource type, so et_res_attr with
				// resource 0 and attribute 5 is rejected.
				if (entry.getType() == CMEntry.Type.et_array_id ||
					(entry.getAttrId() != 0 && (entry.getResId() != 0 ||
					(entry.getType() == CMEntry.Type.et_this_attr ||
					entry.getType() == CMEntry.Type.et_this_attr_kind))))
				{
					// One calculation time from the executor is passed to whichever lookup runs.
					ICMResource.TimeRef calcTime = _exec.getCalcTime();
					switch (entry.getType())
					{
						case et_res_attr:
							if (_attributeValues)
								setNumber(resource.getAttributeValue(entry.getResId(), entry.getAttrId(), calcTime));
							else
								setPointArray(resource.getCombinedMetrics(entry.getResId(), entry.getAttrId(), calcTime));
							break;
						case et_res_attr_kind:
							if (_attributeValues)
								setNumberArray(resource.getAttributeValuesByAttrKind(entry.getResId(),
									entry.getAttrId(), calcTime));
							else
								setPointArray(resource.getCombinedMetricsByAttrKind(entry.getResId(),
									entry.getAttrId(), calcTime));
							break;
						case et_res_kind_attr:
							if (_attributeValues)
								setNumberArray(resource.getAttributeValuesByResKind(entry.getResId(),
									entry.getAttrId(), calcTime, _level));
							else
								setPointArray(resource.getCombinedMetricsByResKind(entry.getResId(),
									entry.getAttrId(), calcTime, _level));
							break;
						case et_res_kind_attr_kind:
							if (_attributeValues)
								setNumberArray(resource.getAttributeValuesByResKindAttrKind(entry.getResId(),
									entry.getAttrId(), calcTime, _level));
							else
								setPointArray(resource.getCombinedMetricsByResKindAttrKind(entry.getResId(),
									entry.getAttrId(), calcTime, _level));
							break;
						case et_this_attr:
							if (_attributeValues)
								setNumber(resource.getAttributeValue(entry.getAttrId(), calcTime));
							else
								setPointArray(resource.getCombinedMetrics(entry.getAttrId(), calcTime));
							break;
						case et_this_attr_kind:
							if (_attributeValues)
								setNumberArray(resource.getAttributeValuesByAttrKind(entry.getAttrId(), calcTime));
							else
								setPointArray(resource.getCombinedMetricsByAttrKind(entry.getAttrId(), calcTime));
							break;
						// Array ids support only value lookup, so a combined-metric request throws
						// and is reported as an error.
						case et_array_id:
							if (_attributeValues)
								setNumberArray(resource.getValueArray(entry.getArrayId(), calcTime));
							else
								throw new Exception("can not retrieve combined metrics by array id.");
							break;
						default:
							break;
					}
				}
				else
					throw new Exception("Resource and attribute identifiers cannot be 0.");
			}
			catch (Exception ex)
			{
				// A CMException decides its own permanence; any other exception counts as
				// permanent.
				boolean permanentErr = (ex instanceof CMException) ? ((CMException)ex).isPermanentError() : true;
				// The message names the lookup kind, the entry and the cause, and it is placed at
				// this result's position.
				_exec.setErrMsg(String.format("Failed to invoke %s for entry %s, %s",
					_attributeValues ? "metric values" : "combined metrics",
					entry.toString(), ex.getMessage()), pos, permanentErr);
				assert _exec.hasError();
			}
		}
		else
		{
			// Without a resource nothing can be resolved, so this is recorded as a permanent
			// error.
			_exec.setErrMsg("ICMResource interface is null.", pos, true);
			assert _exec.hasError();
		}
		return !_exec.hasError();
	}

	// Return string representation of Result.
	public String toString()
	{
		// Prefixes the data with its type, for example a number 5.0 prints "[Number] 5.0".
		switch (type)
		{
			case rt_number:
				return String.format("[Number] %s", getNumber().toString());
			case rt_number_array:
				return String.format("[Number array] %s", getNumberArray().toString());
			case rt_point_array:
				return String.format("[Point array] %s", getPointArray().toString());
			case rt_element_array:
				return String.format("[Element array] %s", getElementArray().toString());
			case rt_entry:
				return String.format("[Entry] %s", getEntry().toString());
			default:
				assert false;
				return "Unknown result";
		}
	}
}
