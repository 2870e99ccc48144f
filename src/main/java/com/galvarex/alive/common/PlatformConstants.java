/*
 * Holds shared constants, and the FSDBDataType enum that classifies a metric id by its top two
 * bits of the low 32-bit word.
 */
package com.galvarex.alive.common;

public class PlatformConstants
{

    /**
     * Each mask sets a distinct pattern inside FSDB_DATA_TYPE_BITMASK, so exactly one type matches
     * any id.
     */
    static public enum FSDBDataType
    {
        REGULAR_DATA        (0x00000000l),
        DT_HISTORY_DATA     (0x80000000l),
        ABNORMALITY_DEGREE_DATA     (0x40000000l),
        RESERVED_DATA       (0xc0000000l);
        
        public final long mask;
        
        //Constructor
        FSDBDataType(long mask)
        {
            this.mask   = mask;
        }
        
        /**
         * Worked example: id 0x80000005 ANDed with 0xC0000000 gives 0x80000000, so only
         * DT_HISTORY_DATA matches. An id with both bits clear, such as 0x5, matches REGULAR_DATA.
         */
        public boolean isSameType(long metricId)
        {
            return ((metricId & FSDB_DATA_TYPE_BITMASK) == this.mask);
        }
    }
        
    /*
     * Reserved internal names & constants(Resources,Symptoms,Alerts,Users)
     */    
    public final static String              ENTERPRISE_RESOURCE_KIND_NAME               = "Entire Enterprise";     
    public final static String              ENTERPRISE_APPLICATIONS_RESOURCE_NAME       = "Entire Enterprise Applications";     
    public final static Integer             SYSTEM_ATTRIBUTES_DEFAULT_MONITORING_INTERVAL  = 5;
    public final static Double              FP_MIN_STRENGTH                             = 0.1;
    public static final int                 maxSymptomsCountPerGroup                    = 5;
    
    
    public static final int                 HISTOGRAM_FLAG_ACTIVE                       = 1;
    public static final int                 HISTOGRAM_FLAG_STARTED                      = 2;
    public final static String              ALL_ATTRIBUTES_PKG_NAME                     = "All Attributes";
    public final static String              DEF_ATTRIBUTES_PKG_NAME                     = "Default Attributes";
    public final static String              aliveDataSourceName                         = "vCenter Operations";
    public final static String              RESOURCE_KIND_IDENT_KEY_NAME                = "Name";
    
    /**
     * isSameType reads this mask; it covers the two bits tested by all four FSDBDataType masks.
     */
    public static long                      FSDB_DATA_TYPE_BITMASK                      = 0xC0000000l; //bitmask covering all FSDBDataType bits

    public final static String               PLUGIN_IS_ENABLED_KEY = "is_plugin_enabled";
        
}
