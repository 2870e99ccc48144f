package com.galvarex.alive.common.dataobject.events.fingerprint;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One symptom on a tier that contributed to a prediction at a given interval, with its weight.
 */
public class FingerprintalertReason implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * @return the interval
	 */
	public Integer getInterval()
	{
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(Integer interval)
	{
		this.interval = interval;
	}

	private Integer symptomId;
	private Integer tierId;
	private Integer interval;
	private Double weight;

	public FingerprintalertReason()
	{
	}

	/**
	 * @return the symptomId
	 */
	public Integer getSymptomId()
	{
		return symptomId;
	}

	/**
	 * @param symptomId the symptomId to set
	 */
	public void setSymptomId(Integer symptomId)
	{
		this.symptomId = symptomId;
	}

	/**
	 * @return the tierId
	 */
	public Integer getTierId()
	{
		return tierId;
	}

	/**
	 * @param tierId the tierId to set
	 */
	public void setTierId(Integer tierId)
	{
		this.tierId = tierId;
	}

	/**
	 * @return the weight
	 */
	public Double getWeight()
	{
		return weight;
	}

	/**
	 * @param weight the weight to set
	 */
	public void setWeight(Double weight)
	{
		this.weight = weight;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof FingerprintalertReason))
			return false;
		
		FingerprintalertReason alertReason = (FingerprintalertReason)other;
		// Weight is not part of identity. symptomId, tierId and interval must be set on this
		// object, since equals is called on each.
		return ( symptomId.equals(alertReason.symptomId) &&
				 tierId.equals(alertReason.tierId) &&
				 interval.equals(alertReason.interval)  
				);
	}

	public int hashCode()
	{
		// Hashes the same three fields equals compares, keeping the two consistent.
		return (new HashCodeBuilder(29, 111)).append(symptomId)
				.append(tierId).append(interval).toHashCode();
	}
}
