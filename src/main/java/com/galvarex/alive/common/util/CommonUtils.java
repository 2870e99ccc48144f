package com.galvarex.alive.common.util;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.io.File;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Node;

/**
 * This class contains commonly used utilities.
 */
public class CommonUtils {
	private static final long y2k = 946684800000L; // 1-Jan-2000 in milliseconds
	private static final long FUTURE_DATA_ACCEPTED = 30L * 24 * 60 * 60 * 1000; // don't allow data to be stored longer than 30 days into the future
	
	/**
	 * Convert the resource and its attribute keys pair into the metricId form.
	 */
	
	public static long convertToMetricId(int resourceId, int attributeId) {
		// Resource id goes in the high 32 bits and attribute id in the low 32; the mask stops a
		// negative attributeId's sign extension from overwriting the high half. E.g. (1, 2) gives
		// 0x0000000100000002 = 4294967298.
		return ((long)resourceId << 32 | 0xffffffffL & attributeId);		
	}
	
	public static int getAttributeKeyId(long metricId) {
		// Truncation keeps the low 32 bits, the attribute id.
		return (int)(metricId);
	}
	
	public static int getResourceId(long metricId) {
		// The arithmetic shift restores the resource id, sign included.
		return (int)(metricId >> 32);
	}
	
	/**
	 * Check whether the resource name is valid
	 */
	public static boolean isValidResourceName(String resourceName) {
		return StringUtils.isNotBlank(resourceName);
	}
	
	/**
	 * Check whether the resourceKey is valid
	 */
	public static boolean isValidResourceKey(ResourceKey resourceKey) {
		if (resourceKey == null) {
			return false;
		}
		
		// A key needs a name or at least one identifier, plus both a resource kind and an adapter
		// kind.
		if (StringUtils.isBlank(resourceKey.getResourceName()) && resourceKey.getIdentifiers().isEmpty()) {
			return false;
		}
		
		if (StringUtils.isBlank(resourceKey.getResourceKind())) {
			return false;
		}
		
		if (StringUtils.isBlank(resourceKey.getAdapterKind())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Check whether the event class name is valid
	 */
	public static boolean isValidEventClassName(String eventClassName) {
		return StringUtils.isNotBlank(eventClassName);
	}
	
	/**
	 * Check whether the event sub-class name is valid
	 */
	public static boolean isValidEventSubClassName(String eventSubClassName) {
		return StringUtils.isNotBlank(eventSubClassName);
	}
	
	/**
	 * Check whether the resource kind key is valid
	 */
	public static boolean isValidResourceKindKey(String resourceKindKey) {
		return StringUtils.isNotBlank(resourceKindKey);
	}
	
	/**
	 * Check whether the attribute key is valid.
	 */
	public static boolean isValidAttributeKey(String attributeKey) {
		// Unlike the blank checks elsewhere, a whitespace-only key passes here; only null, empty
		// or a single quote fail.
		if (attributeKey == null || attributeKey.isEmpty() || attributeKey.contains("'")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Check whether the message is valid
	 */
	public static boolean isValidMessage(String message) {
		return StringUtils.isNotBlank(message);
	}
	
	/**
	 * Check whether the resourceID is valid
	 */
	public static boolean isValidResourceId(int resourceID) {
		return !(resourceID < 1 || resourceID > Integer.MAX_VALUE);
	}
	
	/**
	 * Check whether the attribute key id is valid
	 */
	public static boolean isValidAttributeKeyId(int attrKeyId) {
		return !(attrKeyId < 1 || attrKeyId > Integer.MAX_VALUE);
	}
	
	/**
	 * Check whether the criticality level is valid
	 */
	public static boolean isValidCriticalityLevel(int criticalityLevel) {
		return !(criticalityLevel < 0 || criticalityLevel > 4);
	}
	
	/**
	 * Check whether the event class is valid
	 */
	public static boolean isValidEventClass(int eventClass) {
		return !(eventClass < 0 || eventClass > 5);
	}
	
	/**
	 * Check whether the event sub-class is valid
	 */
	public static boolean isValidEventSubClass(int eventSubClass) {
		return !(eventSubClass < 0 || eventSubClass > 10);
	}

	/**
	 * Builds an SQL condition on var, merging consecutive values into ranges; e.g. [5, 1, 2, 3]
	 * gives " ((1 <= x and x <= 3) or (x = 5)) ". Values are inserted as literal text.
	 */
	public static String constructWhereClauseCondition(List<Integer> values,
			String var) {
		
		//If values is null or empty list, return a invalid but syntax correct condition: 1=0
		if (values == null || (values!=null && values.isEmpty())) {
			// An always-false condition keeps the surrounding WHERE clause valid.
			return "1=0";
		}
		
		//If there is only one element in the list, then it's a condition of lower bound of it equal to its upper bound, no need for or
		if (values.size() == 1) {
			return constructCondition(values.get(0), values.get(0), var);
		}
		
		//More than one element: sort and merge consecutive values into ranges joined by or
		Collections.sort(values);
		Integer lowerRange = values.get(0);
		Integer upperRange = null;
		String expr = "";
		for (int i = 0; i < values.size() - 1; i++) {
			upperRange = values.get(i+1);
			String condition = "";
			if (upperRange - values.get(i) > 1) { // numbers before and after this potential upperRange are not in line, so the numbers before this potential upperRange form a group
				upperRange = values.get(i);		  // and then build the condition for that group
				condition = constructCondition(lowerRange,upperRange, var);				
				lowerRange = values.get(i+1); // resetting lowerBound and upperBound for the next group
				if (i + 1 == values.size()-1) { // if this found out that the item after it isn't a upperBound either, then this item (the last one in the list) also composites a group
					condition += " or " + constructCondition(lowerRange,lowerRange,var);
				}
			}
			else if (i + 1 == values.size()-1) { // if there is only one group, and the upper bound is the item after 'lowerBound'; or if upper bound is in the last 2nd/n'th place in the list
				upperRange = values.get(i+1);
				condition = constructCondition(lowerRange, upperRange, var);				
			}
			
			if (!condition.isEmpty()) {
				if (expr.isEmpty()){
					expr += condition;
				}
				else {
					expr += " or "  + condition;
				}
			}
	
		}

		return String.format(" (%s) ", expr );
	}
	

	private static String constructCondition(Integer lowerRange,
			Integer upperRange, String var) {
		String condition = "";
		if (lowerRange == upperRange) {
			condition = "(" + var + " = " + lowerRange + ")";
		}
		else {
			condition = "(" + lowerRange + " <= " + var + " and " + var + " <= " + upperRange + ")";
		}
		return condition;
	}
	
	
	/**
	 * Format the input collection of 'Integer' in to a SQL statement 'in' clause.
	 * 
	 * @return
	 * 
	 * a string that can be used with SQL 'where' statement in an 'in' clause.
	 */
	public static String getValuesForInClause(Collection<Integer> values) {
        // Quotes each value and joins with commas, e.g. [1, 2] gives "'1','2'"; an empty
        // collection gives "''" so the list is never empty. The substring drops the trailing
        // comma.
        String s = values.isEmpty() ? "''," : "";
        for(Integer i : values)
            s += "'" + i + "',";
        return s.substring(0, s.length()-1);
    }
	
	/**
	 * Formats a IN-clause semantics into an HQL or SQL statement, dealing 
	 * with edge (empty set) and limiting boundary cases (1000 items, for ex.).
	 * 
	 * @param field				The database field/column name.
	 * @param values			A collection of values, integers, strings or 
	 * 							what not, for the IN-clause.
	 * 
	 * @return The completed IN-statement.
	 */
	public static String generateInStatement(String field, Collection<?> values) {
		// Splits values into OR-joined IN lists of 999 items to stay under the usual 1000-item
		// limit. Numbers go unquoted; other values are quoted with single quotes doubled. E.g.
		// ("f", [1, "a"]) gives "(f IN (1,'a'))".
		StringBuilder hql = new StringBuilder(512);
		hql.append("(");

		if(values.size() > 0) {
			hql.append(field);
			hql.append(" IN (");

			Iterator<?> it = values.iterator();
			for(int i=0; i<values.size(); i++) {
				Object o = it.next();
				String value = o.toString();

				// Indexes 999, 1998, ... start a new IN list instead of taking a comma.
				if(i % 999 != 0)  {
					hql.append(",");

					if(i % 20 == 0)		// helpfully add in newline chars at every 20th item
						hql.append("\n");
				}
				else if(i > 0)
					hql.append(") OR " + field + " IN (");

				if (o instanceof Number)
					hql.append(value);
				else
					hql.append("'" + value.replace("'", "''") + "'");
			}

			hql.append(")");
		}
		else
			hql.append(" 1=0 ");		// some dummy constant check to invalidate this expression

		hql.append(")");

		return hql.toString();
	}
	
	/**
	 * Returns the empty string when the local host cannot be resolved.
	 */
	public static String getIpAddress() {
	    String ipAddess = "";
	    try {
		InetAddress thisIp;
		thisIp = InetAddress.getLocalHost();
		ipAddess = thisIp.getHostAddress();
	    } catch (Exception e) {
	    }

	    return ipAddess;
	}
	
	/**
	 * Writes the node with a default transformer; failures are printed, never thrown.
	 */
	public static void writeXmlFile(Node doc, String filename) {
	    try {
		Source source = new DOMSource(doc);
		File file = new File(filename);
		Result result = new StreamResult(file);
		Transformer xmlTransformer = TransformerFactory.newInstance().newTransformer();
		xmlTransformer.transform(source, result);
	    } catch (TransformerConfigurationException e) {
		e.printStackTrace();
	    } catch (TransformerException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	
	/**
	 * Fewer decimals as magnitude grows: none from 1000 up, one from 100, two below; e.g. 1234.56
	 * gives "1235" and 123.456 gives "123.5".
	 */
	public static String convertFPNumber(double d) {
		String retVal = "";
		if (d >= 1000) {
			//long value greater than 1000, no decimal digit
			retVal = String.valueOf((long) customRound(d, 0));			
		}
		else if (d >= 100) {
			retVal = String.valueOf(customRound(d, 1));		
		} 
		else {
			retVal = String.valueOf(customRound(d,2));
		}
		
		return retVal;
	}
	
	/**
	 * Rounds half away from zero to the given number of decimal places.
	 */
	public static double round(double d, int precision) {
		// l is 10^precision; adding half a unit (subtracting it below zero) and truncating rounds
		// half away from zero, e.g. round(1.26, 1) = (long)13.1 / 10 = 1.3.
		double l = 1;
		for (int i = 0 ; i < precision; i++) {
			l *= 10;
		}
		
		double e = (precision == 0) ? 0.5 : 0.5 / l;
		
		return (double) ((long)((d + (d < 0 ? -e : e)) * l)) / l;
	}

	/**
	 * Zeros right after the decimal point are added to the precision so small values keep
	 * significant digits; e.g. customRound(0.00456, 2) counts 2 zeros, rounds 0.456 to 0.46 and
	 * returns 0.0046.
	 */
	public static double customRound(double d, int precision) {
		if (d == 0) {
			return 0;
		}
		if (Double.isNaN(d)) {
			return d;
		}
		
		// count the zero digits that directly follow the decimal point
		double zeroCountMult  = 1;
		double dc = d;
		int zeroCount = 0;
		while ((long)(dc*10)%10==0) {
			dc *= 10;
			zeroCountMult *= 10;
			zeroCount++;
		}
		
		double precMult = 1;
		for (int i = 0; i < precision; i++) {
			precMult *= 10;
		}
		double mant = (long) d;
		double exp = (d - (long) d) * zeroCountMult;
				
		if (exp != 0) {
			double e = (precision == 0) ? 0.5 : 0.5 / precMult;			
			exp = (double) ((long)((exp + (exp < 0 ? -e : e)) * precMult)) / precMult;
			double finalNum =  mant + exp / zeroCountMult ;
			return round(finalNum, precision+zeroCount);
		} 
		else {
			return mant;
		}
		
	}
		
	/**
	 * Accepts timestamps from 1-Jan-2000 up to 30 days past the current clock; anything else
	 * throws.
	 */
	public static void validateTimestamp(long timestamp) throws RuntimeException {
		if(timestamp < y2k) {
			throw new RuntimeException("Date for storage cannot be before 1-Jan-2000.  This value is " + timestamp + " which is " + new Date(timestamp).toString());
		}

		if(timestamp > System.currentTimeMillis() + FUTURE_DATA_ACCEPTED) {
			throw new RuntimeException("Date for storage cannot be after current date for more than 30 days.  Actual value is " + timestamp + " which is " + new Date(timestamp).toString());
		}
	}
}
