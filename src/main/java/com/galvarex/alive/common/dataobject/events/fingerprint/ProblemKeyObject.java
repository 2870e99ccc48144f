/*
 * Builds keys that identify a problem seed, either a symptom or a rule set, on a tier and
 * subgroup. getKey derives a string from the seed's id, the seed type, tier and subgroup, and
 * interns one ProblemKeyObject per string in a static concurrent map, so equal strings yield the
 * same instance. equals and hashCode compare seed, type, tier and subgroup directly, while
 * equalsIgnoreSubtier compares symptom seeds by id and tier alone.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import com.galvarex.alive.common.dataobject.events.Symptom;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/** Problem key object class; its seed is either a symptom or a problem */
public class ProblemKeyObject implements Serializable
{
	private static final Logger logger = Logger.getLogger(ProblemKeyObject.class);
	private static final long serialVersionUID = 1L;
	public final static String SEED_TYPE_SYMPTOM = "symptom";
	public final static String SEED_TYPE_PROBLEM = "problem";
	
	/**
	 * Shared by every caller; getKey adds entries and nothing in this class removes them.
	 */
	private static Map<String, ProblemKeyObject> keys = new ConcurrentHashMap<String, ProblemKeyObject>(1000);
	private Object seedObject;
    private String seedType;
    private Integer tierId;
    private Integer subgroup;
    public ProblemKeyObject(Object seedObject, String seedType, Integer tierId, Integer subgroup)
    {
    	super();
    	this.seedObject = seedObject;
    	this.seedType = seedType;
    	this.tierId = tierId;
    	this.subgroup = subgroup;
    }
	public Object getSeedObject() {
		return seedObject;
	}
	public void setSeedObject(Object seedObject) {
		this.seedObject = seedObject;
	}
	public Integer getTierId() {
		return tierId;
	}
	public void setTierId(Integer tierId) {
		this.tierId = tierId;
	}
	public String getSeedType() {
		return seedType;
	}
	public void setSeedType(String symptoms) {
		this.seedType = symptoms;
	}
	
	/**
	 * Gives the same string getKey caches symptom seeds under: symptom id 12, tier 3 and a null
	 * subgroup yield "12_symptom_*_(3,null)".
	 */
	public String toStringSymptom() {
		String key = (((Symptom)seedObject).getSymtomId()+"_" 
				+ seedType +"_*_(" + tierId + "," + subgroup +")");
		return key;
	}
	public String toStringPcr() {
		ProblemConstructionRules pcr = (ProblemConstructionRules)seedObject;
		String key = (pcr.getProblemId()+"_" + seedType +"_*_"
				+ "(" + tierId + "," + subgroup + ", " + pcr.getBranchId() + ", " + pcr.getVersionId() + ")");
		return key;
	}
		
	
	/**
	 * Synchronized so two threads asking for the same string cannot each create and store an
	 * instance. Any seed type other than the symptom constant is treated as a problem seed, so
	 * seedObject must then be a ProblemConstructionRules. The first instance stored under a string
	 * is returned on later calls, even when the caller passes a different seed object.
	 */
	public static synchronized ProblemKeyObject 
		getKey(Object seedObject, String seedType, Integer tierId, Integer subgroup)
	{
		String keyType = null;
		if (seedType.equals(SEED_TYPE_SYMPTOM))
		{
			keyType = (((Symptom)seedObject).getSymtomId()+"_" 
					+ seedType +"_*_(" + tierId + "," + subgroup +")");
		}
		else 
		{
			ProblemConstructionRules pcr = (ProblemConstructionRules)seedObject;
			keyType = String.format("%d_%s_*_(%d,%d,%d,%d)", pcr.getProblemId(), 
					seedType, tierId, subgroup, pcr.getBranchId(), pcr.getVersionId());
		}
		ProblemKeyObject key = keys.get(keyType);
		if (key == null)
		{
			key = new ProblemKeyObject(seedObject, seedType, tierId, subgroup);
			keys.put(keyType, key);
		}
		logger.debug("keymap size:" + keys.size());
		return key;
	}

	public int hashCode()
    {
        // seedObject must be non-null, since its hashCode is called directly.
        return (new HashCodeBuilder(59, 95)).append(seedObject.hashCode()).append(seedType).append(tierId).append(subgroup).toHashCode();
    }
	
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ProblemKeyObject))
			return false;
		ProblemKeyObject other = (ProblemKeyObject)obj;
		// Only subgroup may be null, and then only on both sides at once; seedType, seedObject and
		// tierId must be non-null.
		return ( this.seedType.equals(other.seedType) && 
				 this.seedObject.equals(other.seedObject) && 
				 this.tierId.equals(other.tierId) &&
				(( (subgroup == null) && (other.subgroup == null) ) ||
				( (subgroup != null) && (subgroup.equals(other.subgroup)) )) );
	}
	public Integer getSubgroup() {
		return subgroup;
	}
	/**
	 * Skips subgroup and full seed equality, matching on seed type, tier and symptom id; problem
	 * seeds always give false.
	 */
	public boolean equalsIgnoreSubtier(ProblemKeyObject problemKeyObject)
	{
		if ( this.seedType.equals(problemKeyObject.seedType) && this.tierId.equals(problemKeyObject.tierId) &&
				seedObject instanceof Symptom &&
				problemKeyObject.seedObject instanceof Symptom)
		{
			Symptom s1 = (Symptom)this.seedObject;
			Symptom s2 = (Symptom)problemKeyObject.seedObject;
			if (s1.getSymtomId().equals(s2.getSymtomId()))
				return true;
		}
		return false;
	}	
}
