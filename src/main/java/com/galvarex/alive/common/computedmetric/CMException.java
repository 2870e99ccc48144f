/*
 * Checked exception for computed metric errors; it carries a message plus a flag marking the error
 * as permanent, which the one-argument constructor leaves false.
 */
package com.galvarex.alive.common.computedmetric;

/** 
 * The Computed Metric Exception
 */
public class CMException extends Exception  {
    
    private static final long serialVersionUID = 7714093843284725487L;

    protected boolean permanentError;
    
    public CMException(String message) {
        this(message, false);
    }
    
    public CMException(String message, boolean permanent) {
        super(message);
        permanentError = permanent;
    }
    
    boolean isPermanentError() {
        return permanentError;
    }
}
