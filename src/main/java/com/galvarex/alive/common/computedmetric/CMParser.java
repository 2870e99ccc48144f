/*
 * Turns a computed metric expression string into a CMTokenArray in one left-to-right scan. parse
 * dispatches on each character: '$' goes to parseEntry, digits and '.' to parseNumber, operators,
 * brackets and commas become single tokens, whitespace is skipped, and anything else goes to
 * parseGlobals for constants and function names. Each helper returns how many characters it
 * consumed beyond the current one, so the caller's loop increment lands on the next unread
 * character. The first error is stored in errMsg and errPos, which stops the scan and makes parse
 * return null; on success a tt_end token is appended.
 */
package com.galvarex.alive.common.computedmetric;

import java.util.Map;
import java.util.TreeMap;

import com.galvarex.alive.common.computedmetric.CMCommon.CMConstant;
import com.galvarex.alive.common.computedmetric.CMCommon.CMFunction;

/** 
 * Computed Metric expression parser class
 */
public class CMParser {
    /**
     * These lookups use case-insensitive TreeMaps, so "SIN", "Pi" or "rk:a" match like their
     * lowercase or canonical forms; they are filled once in the static block below.
     */
    private static Map<String, CMFunction> mapFunctions = new TreeMap<String, CMFunction>(String.CASE_INSENSITIVE_ORDER);
    private static Map<String, CMConstant> mapConstants = new TreeMap<String, CMConstant>(String.CASE_INSENSITIVE_ORDER);
    private static Map<String, CMEntry.Type> mapEntryTypes = new TreeMap<String, CMEntry.Type>(String.CASE_INSENSITIVE_ORDER);

    static {
        for (CMFunction function : CMFunction.values()) {
            mapFunctions.put(function.name, function);
        }
        
        for (CMConstant constant : CMConstant.values()) {
            mapConstants.put(constant.name, constant);
        }
        
        // The "%s:%s" keys give "R:M", "R:A", "RK:M", "RK:A", "This:M" and "This:A". parseEntry
        // rebuilds its key as res + CM_SEPARATOR + attr, so the ':' written here has to equal
        // CM_SEPARATOR for those lookups to hit.
        mapEntryTypes.put(String.format("%s:%s", CMCommon.CM_RESOURCE, CMCommon.CM_ATTRIBUTE), CMEntry.Type.et_res_attr);
        mapEntryTypes.put(String.format("%s:%s", CMCommon.CM_RESOURCE, CMCommon.CM_ATTRIBUTE_KIND), CMEntry.Type.et_res_attr_kind);
        mapEntryTypes.put(String.format("%s:%s", CMCommon.CM_RESOURCE_KIND, CMCommon.CM_ATTRIBUTE), CMEntry.Type.et_res_kind_attr);
        mapEntryTypes.put(String.format("%s:%s", CMCommon.CM_RESOURCE_KIND, CMCommon.CM_ATTRIBUTE_KIND), CMEntry.Type.et_res_kind_attr_kind);
        mapEntryTypes.put(String.format("%s:%s", CMCommon.CM_THIS, CMCommon.CM_ATTRIBUTE), CMEntry.Type.et_this_attr);
        mapEntryTypes.put(String.format("%s:%s", CMCommon.CM_THIS, CMCommon.CM_ATTRIBUTE_KIND), CMEntry.Type.et_this_attr_kind);
        // "ARR" is the only key without a separator, and it is the only one parseEntry can match
        // from the prefix alone.
        mapEntryTypes.put(CMCommon.CM_ARRAY_ID, CMEntry.Type.et_array_id);
    }
    
    /**
     * errPos is the index in the expression where the error was detected; errMsg being null is the
     * sole meaning of "no error".
     */
    private int errPos;
    private String errMsg;
    
    public CMParser() {
        errMsg = null;
        errPos = 0;
    }
    
    public boolean hasError() {
        return errMsg != null;
    }
    
    public int getErrPos() {
        return errPos;
    }
    
    public String getErrMsg() {
        return errMsg;
    }
    
    protected void setErrMsg(String errMsg, int errPos) {
        this.errMsg = errMsg;
        this.errPos = errPos;
    }
    
    public CMTokenArray parse(String expr) {
        if (expr == null || expr.isEmpty()) {
            setErrMsg(String.format("Expression is %s.", expr == null ? "null" : "empty"), 0);
            return null;
        }
        
        // Clears any earlier error so the hasError() loop condition reflects only this run, which
        // lets one parser instance be reused.
        setErrMsg(null, 0);
        CMTokenArray tokens = new CMTokenArray();
        int i, bracketCount, squareBracketCount;
        
        // The loop stops right after a helper records an error. On success it ends with i equal to
        // expr.length(), the position later used for bracket errors and for tt_end.
        for (i = 0, bracketCount = 0, squareBracketCount = 0; !hasError() && i < expr.length(); i++) {
            switch (expr.charAt(i)) {
            case '$':
                // Example "12+3": at i=0 parseNumber consumes "12" and returns 1, so i becomes 1,
                // and the loop's i++ moves it to 2, the '+'.
                i += parseEntry(tokens, expr, i);
                break;
            case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9': case '.':
                i += parseNumber(tokens, expr, i);
                break;
            case '+':
                tokens.add(new CMToken(i, CMToken.Type.tt_plus));
                break;
            case '-':
                tokens.add(new CMToken(i, CMToken.Type.tt_minus));
                break;
            case '*':
                tokens.add(new CMToken(i, CMToken.Type.tt_mul));
                break;
            case '/':
                tokens.add(new CMToken(i, CMToken.Type.tt_div));
                break;
            case '%':
                tokens.add(new CMToken(i, CMToken.Type.tt_mod));
                break;
            case '(':
                tokens.add(new CMToken(i, CMToken.Type.tt_lbracket));
                bracketCount++;
                break;
            case ')':
                tokens.add(new CMToken(i, CMToken.Type.tt_rbracket));
                bracketCount--;
                break;
            case '[':
                tokens.add(new CMToken(i, CMToken.Type.tt_lsquarebracket));
                squareBracketCount++;
                break;
            case ']':
                tokens.add(new CMToken(i, CMToken.Type.tt_rsquarebracket));
                squareBracketCount--;
                break;
            case ',':
                tokens.add(new CMToken(i, CMToken.Type.tt_comma));
                break;
            case ' ':
            case '\t':
            case '\r':
            case '\n':
                break;
            default:
                i +=  parseGlobals(tokens, expr, i);
            }
        }
        
        // Only the final net counts are checked; a positive count means more openers than closers,
        // so the missing closer is reported at the end of the expression.
        if (!hasError() && bracketCount != 0) {
            char br = (bracketCount > 0) ? ')' : '(';
            setErrMsg(String.format("Missing bracket '%c'.", br), i);
            assert(hasError());
        }
        
        if (!hasError() && squareBracketCount != 0) {
            char br = (squareBracketCount > 0) ? ']' : '[';
            setErrMsg(String.format("Missing square bracket '%c'.", br), i);
            assert(hasError());
        }
        
        if (!hasError()) {
            tokens.add(new CMToken(i, CMToken.Type.tt_end));
            return tokens;
        }
        
        return null;
    }

    /**
     * Trace "$R12:M5+1": the prefix runs up to the first digit or ':' at 2, giving res "R". That
     * is not a key, so the next ':' at 4 gives resId "12". "M" ends at the digit at 6, and the id
     * "5" ends at the delimiter '+' at 7. The key "R:M" maps to et_res_attr, count is 7, and it
     * returns 6. For "$This:M3", res is "This" and resId is empty but unused. Every failure,
     * including Integer.parseInt errors, lands in the catch block with its message appended.
     */
    private int parseEntry(CMTokenArray tokens, String expr, int startPos) {
        assert(tokens != null && expr != null);
        assert(startPos >= 0);
        assert(expr.charAt(startPos) == CMCommon.CM_PREFIX);
        
        int count = 1, start, end;
        try {
            String delim = "0123456789" + CMCommon.CM_SEPARATOR;
            String res = null;
            CMEntry entry = null;
            CMEntry.Type type;
            
            start = startPos + 1;
            end = indexOfAny(expr, start, "0123456789" + CMCommon.CM_SEPARATOR);
            if (end < 0) {
                throw new Exception("Missing resource identifier.");
            }

            res = expr.substring(start, end).trim();
            start = end;
            
            type = mapEntryTypes.get(res);
            if (type != null) {
                // Any single-word prefix that is a key must be "ARR"; the id runs from the first
                // digit to the next delimiter or the end of the string.
                if (type == CMEntry.Type.et_array_id) {
                    end = indexOfAny(expr, start, CMCommon.CM_DELIMITERS);
                    if (end < 0) {
                        end = expr.length();
                    }
                    
                    String arrId = expr.substring(start, end).trim();
                    count = end - startPos;
                    assert(count > 0);
                    
                    entry = new CMEntry(Integer.parseInt(arrId));
                } else {
                    throw new Exception("Unknown type.");
                }
            } else {
                end = indexOfAny(expr, start, String.format("%c", CMCommon.CM_SEPARATOR));
                if (end < 0) {
                    throw new Exception("Missing separator.");
                }
                
                String resId = expr.substring(start, end).trim();
                start = end + 1;
                
                end = indexOfAny(expr, start, delim);
                if (end < 0) {
                    throw new Exception("Missing attribute identifier.");
                }

                String attr = expr.substring(start, end).trim();
                start = end;

                // CM_DELIMITERS contains '$', so an entry directly followed by another entry still
                // ends at the next '$'.
                end = indexOfAny(expr, start, CMCommon.CM_DELIMITERS);
                if (end < 0) {
                    end = expr.length();
                }
                
                String attrId = expr.substring(start, end).trim();
                count = end - startPos;
                assert(count > 0);
                
                type = mapEntryTypes.get(res + CMCommon.CM_SEPARATOR + attr);
                if (type == null) {
                    throw new Exception("Unknown type.");
                }
                
                if (type == CMEntry.Type.et_this_attr || type == CMEntry.Type.et_this_attr_kind) {
                    entry = new CMEntry(Integer.parseInt(attrId), type);
                } else {
                    entry = new CMEntry(Integer.parseInt(resId), Integer.parseInt(attrId), type);
                }
            }
            
            assert(entry != null);
            tokens.add(new CMToken(startPos, CMToken.Type.tt_entry, entry));
        } catch (Exception e) {
            setErrMsg("Wrong resource entry: " + e.getMessage(), startPos);
            assert(hasError());
        }
        
        return count - 1;
    }
    
    private int parseNumber(CMTokenArray tokens, String expr, int startPos) {
        assert(tokens != null && expr != null);
        assert(startPos >= 0);
        
        // Replacing '.' with a space keeps decimal points inside the number: "3.14" is read whole.
        // "1.2.3" is also read whole and then fails in parseDouble. Letters are not delimiters, so
        // "1e5" parses as 100000.0, while "2pi" fails.
        String delim = CMCommon.CM_DELIMITERS.replace('.', ' ');
        int index = indexOfAny(expr, startPos + 1, delim);
        // No delimiter found means the number runs to the end of the expression; the search starts
        // one character after startPos, so count is at least 1.
        int count = index < 0 ? expr.length() : index;
        count -= startPos;
        assert(count > 0);
        
        String number = expr.substring(startPos, startPos + count);
        try {
            tokens.add(new CMToken(startPos, CMToken.Type.tt_number, Double.parseDouble(number)));
        } catch (NumberFormatException e) {
            setErrMsg("Wrong number format: " + e.getMessage(), startPos);
            assert(hasError());
        }
        
        return count - 1;
    }
    
    /**
     * The keyword runs from startPos to the next delimiter; for example, "sin(x)" yields "sin".
     * Constants are checked before functions. The constant becomes a tt_number token holding its
     * value, and a function becomes a tt_function token.
     */
    private int parseGlobals(CMTokenArray tokens, String expr, int startPos) {
        assert(tokens != null && expr != null);
        assert(startPos >= 0 && startPos < expr.length());
        
        int index = indexOfAny(expr, startPos + 1, CMCommon.CM_DELIMITERS);
        int count = index < 0 ? expr.length() : index;
        count -= startPos;
        assert(count > 0);
        
        String keyword = expr.substring(startPos, startPos + count);
        CMConstant constant = mapConstants.get(keyword);
        if (constant != null) {
            tokens.add(new CMToken(startPos, CMToken.Type.tt_number, Double.valueOf(constant.value)));
        } else {
            CMFunction func = mapFunctions.get(keyword);
            if (func != null) {
                tokens.add(new CMToken(startPos, CMToken.Type.tt_function, func));
            } else {
                // A one-character keyword, such as a stray '&' followed by a space, is reported as
                // a "character"; longer keywords are reported as a "statement".
                setErrMsg(String.format("Unknown %s '%s'.", keyword.length() > 1 ? "statement" : "character", keyword), startPos);
                assert(hasError());
            }
        }
        
        return count - 1;
    }
    
    /**
     * Returns the first index at or after startPos whose character appears in searchChar. It
     * returns -1 when string or searchChar is null, when searchChar is empty, or when no such
     * character is found. A negative startPos is treated as 0 when assertions are disabled.
     */
    public static int indexOfAny(String string, int startPos, String searchChar) {
        assert(startPos >= 0);
        
        if (string == null || searchChar == null || searchChar.length() == 0) {
            return -1;
        }
        
        int i = startPos < 0 ? 0 : startPos;
        for (; i < string.length(); i++) {
            for (int j = 0; j < searchChar.length(); j++) {
                if (string.charAt(i) == searchChar.charAt(j)) {
                    return i;
                }
            }
        }
        
        return -1;
    }
}
