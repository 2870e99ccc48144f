package com.galvarex.alive.common.computedmetric;

public class CMCommon {
    /**
     * The parser's switch matches '$' literally and parseEntry asserts the character equals this
     * constant, so the two must change together.
     */
    public static final char CM_PREFIX = '$';
    public static final char CM_SEPARATOR = ':';
    public static final String CM_THIS = "This";
    public static final String CM_RESOURCE = "R";
    public static final String CM_ATTRIBUTE = "M";
    public static final String CM_RESOURCE_KIND = "RK";
    public static final String CM_ATTRIBUTE_KIND = "A";
    public static final String CM_ARRAY_ID = "ARR";
    /**
     * These characters end an identifier, number or keyword. ':' is not in the set, so it stays
     * inside an entry. parseNumber drops '.', so a decimal point continues a number.
     */
    public static final String CM_DELIMITERS = " \t,.()[]+-*/%$";

    /**
     * The second value is the argument count: 0 for rand, 1 for single-value functions, 2 for
     * pow(base, power) and the N variants.
     */
    public static enum CMFunction {
        fn_combine("combine", 1),
        fn_combineN("combineN", 2),
        fn_avg("avg", 1),
        fn_avgN("avgN", 2),
        fn_min("min", 1), 
        fn_minN("minN", 2), 
        fn_max("max", 1), 
        fn_maxN("maxN", 2), 
        fn_sum("sum", 1), 
        fn_sumN("sumN", 2), 
        fn_count("count", 1),
        fn_countN("countN", 2),
        
        fn_sin("sin", 1), 
        fn_sinh("sinh", 1), 
        fn_asin("asin", 1), // the inverse sine or arc sine of a number (in radians)
        fn_cos("cos", 1), 
        fn_cosh("cosh", 1), 
        fn_acos("acos", 1), 
        fn_tan("tan", 1), 
        fn_tanh("tanh", 1), 
        fn_atan("atan", 1), // the inverse tangent or arc tangent of a number (in radians)
        
        fn_log("log", 1), // natural log of the number
        fn_log10("log10", 1), // log of the number in base 10
        fn_sqrt("sqrt", 1), // the square root of a number
        fn_abs("abs", 1), // the unsigned magnitude of a number
        fn_ceil("ceil", 1), // the smallest integer greater than or equal to a number
        fn_exp("exp", 1), // e raised to the power of a number (where e is the base of natural logarithms)
        fn_floor("floor", 1), // the biggest integer smaller than or equal to a number
        fn_rand("rand", 0), // a random number between 0 and 1
        fn_pow("pow", 2)  // base raised to a power (i.e. pow(2, 3) is 2^3)
        ;

        CMFunction(String name, int arg) { this.name = name; this.arg = arg; }
        public final String name;
        public final int arg;
    }
    
    public static enum CMConstant {
        ct_pi("pi", Math.PI);
        
        CMConstant(String name, double value) { this.name = name; this.value = value; }
        public final String name;
        public final double value;
    }
    
    /**
     * Names come in enum declaration order, and a new array is built on each call.
     */
    public static String[] getFunctionNames() {
        CMFunction[] _functions = CMFunction.values();
        int _size = _functions.length;
        String[] _names = new String[_size];
        for (int id = 0; id < _size; id++) {
            _names[id] = _functions[id].name;
        }
        return _names;
    }
    
    public static String[] getConstantNames() {
        CMConstant[] _constants = CMConstant.values();
        int _size = _constants.length;
        String[] _names = new String[_size];
        for (int id = 0; id < _size; id++) {
            _names[id] = _constants[id].name;
        }
        return _names;
    }
}
