/*
 * Pairs a symptom with a tier and a probability factor, and serves as the key in the per-interval
 * rule maps. Equality uses tier and symptom, hashing uses tier and the numeric symptom id, and
 * ordering sorts by tier then by symptom id; probFactor and id play no part in any of them.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import com.galvarex.alive.common.dataobject.events.Symptom;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Class to store a symptom on a tier and its probability factor.
 *
 */
public class Rules implements Comparable<Rules>, Serializable
{
	private static final long serialVersionUID = 1L;
	private int id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getProbFactor() {
		return probFactor;
	}
	public void setProbFactor(double weight) {
		this.probFactor = weight;
	}
	public Symptom getSymptom() {
		return symptom;
	}
	public void setSymptom(Symptom symptom) {
		this.symptom = symptom;
	}
	public Integer getTierId() {
		return tierId;
	}
	public void setTierId(Integer tierId) {
		this.tierId = tierId;
	}

	private double probFactor;
	private Symptom symptom;
	private Integer tierId;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// An exact class match is required, so a subclass instance never equals a Rules.
		if (o == null || getClass() != o.getClass()) return false;
		Rules rules = (Rules) o;
		if (!tierId.equals(rules.tierId)) return false;
		if (!symptom.equals(rules.symptom)) return false;
		return true;
	}
	
	@Override
	public int compareTo(Rules o) {

		// These fire only with Java assertions enabled; otherwise a null tier or symptom id throws
		// NullPointerException when unboxed. Example: tier 2 against tier 5 gives -1 before
		// symptoms are compared.
		assert tierId != null : "tierId of rules object is null";
		assert o.tierId != null : "tierId of rules object is null";
		assert tierId != null : "tierId of rules object is null";
		assert o.tierId != null : "tierId of rules object is null";
		assert symptom != null : "symptom of rules object is null";
		assert o.symptom != null : "symptom of rules object is null";
		assert symptom.getSymtomId() != null : "symtomId of rules object is null";
		assert o.symptom.getSymtomId() != null : "symtomId of rules object is null";
		if (tierId < o.tierId)
			return -1;
		else if (tierId > o.tierId)
			return 1;
		else
		{
			if (symptom.getSymtomId() < o.symptom.getSymtomId())
				return -1;
			else if (symptom.getSymtomId() > o.symptom.getSymtomId())
				return 1;
		}
		return 0;
	}
	
    @Override
    public int hashCode ()
    {
        // symptom must be non-null; the hash uses its id rather than its own hashCode.
        return ( new HashCodeBuilder ( 3*3*3, 3*3*11 ) ).append(tierId).append(symptom.getSymtomId()).toHashCode ();
    }
}
