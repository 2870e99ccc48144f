/*
 * Holds the DT subtype and engine id that DTCalculator reads to choose plugins; both public fields
 * are mutable and may be null.
 */
package com.galvarex.alive.common.dt;

import java.io.Serializable;

public class DTMetricInfo implements Serializable
{
	private static final long serialVersionUID = -7379902499167750134L;
	
    public DTMetricInfo (DTSubtype dtSubtype, Integer engineId)
    {
        this.dtSubtype  = dtSubtype;
        this.engineId   = engineId;
    }

    public DTSubtype    dtSubtype;
    public Integer      engineId;
}
