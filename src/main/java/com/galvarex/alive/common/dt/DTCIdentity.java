/*
 * Immutable key that identifies a DT calculation by a process id and an instance id. equals and
 * hashCode both use exactly these two values, so it works as a hash map key or set member, and
 * toString prints it as "{DTProcId=1, DTInstId=2}".
 */
package com.galvarex.alive.common.dt;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class DTCIdentity implements Serializable
{
	private static final long serialVersionUID = -2212996477324022020L;

	private final long dtProcId;
	private final long dtInstId;

	
	public DTCIdentity(long DTProcId, long DTInstId)
	{
		this.dtProcId = DTProcId;
		this.dtInstId = DTInstId;
	}
	
	public long getDTProcId()
	{
		return dtProcId;
	}

	public long getDTInstId()
	{
		return dtInstId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof DTCIdentity)
		{
			DTCIdentity o = (DTCIdentity)obj;
			return (dtProcId == o.dtProcId && dtInstId == o.dtInstId);
		}
		return false;
	}

	@Override
	public String toString()
	{
		return String.format("{DTProcId=%d, DTInstId=%d}",
				dtProcId, dtInstId);
	}

	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder(59,197); 
		return builder.append(dtProcId).append(dtInstId).toHashCode();
	}
}
