package com.galvarex.alive.common.dataobject.events.fingerprint;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class FingerprintPredictionAlert extends FingerprintAlert {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(FingerprintPredictionAlert.class);

	private Set<FingerprintalertReason> fingerPrintAlertReasons = new HashSet<FingerprintalertReason>();

	/**
	 * This method is used to update the current alert, with the incoming alert:
	 * the reasons are replaced and the base alert fields are updated.
	 *  
	 * @param fingerPrintAlertImpl
	 */
	public void update (FingerprintPredictionAlert fingerPrintAlertImpl) {
		// Stores the incoming set itself, not a copy. Both alerts share it afterwards, so
		// addReason on either one changes both.
		setFingerprintAlertReasons(fingerPrintAlertImpl.getFingerprintAlertReasons());
		// Branch and version ids are not copied and must already match. These checks only run with
		// assertions enabled.
		assert(fingerPrintAlertImpl.getFingerprintBranchId().equals(this.getFingerprintBranchId()));
		assert(fingerPrintAlertImpl.getFingerprintVersionId().equals(this.getFingerprintVersionId()));
		super.update(fingerPrintAlertImpl);
	}

	/*---------
	 * Getters and Setters.
	 */
	public Set<FingerprintalertReason> getFingerprintAlertReasons() {
		return this.fingerPrintAlertReasons; 
	}
		
	/**
	 * A null set makes a later addReason throw NullPointerException.
	 */
	public void setFingerprintAlertReasons(Set<FingerprintalertReason> reasons) {
		this.fingerPrintAlertReasons = reasons;
	}
	
	public void addReason(FingerprintalertReason reason) {
		this.fingerPrintAlertReasons.add(reason);
	}
	
	/*---
	 * -- equality related operations -- 
	 */
	
	/*
	 * Equal when the base alert is equal and the other object is also a
	 * FingerprintPredictionAlert; the reasons are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof FingerprintPredictionAlert))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Mixing in the class name keeps these hashes apart from those of a plain FingerprintAlert
		// with the same ids. Leaving the reasons out matches equals.
		return new HashCodeBuilder  (91, 101)
			.append(super.hashCode())
			.append(FingerprintPredictionAlert.class.getName())
			.toHashCode();
	}

}
