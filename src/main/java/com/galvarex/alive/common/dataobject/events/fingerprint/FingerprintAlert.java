/*
 * Holds an alert tied to a fingerprint by three Integer ids, on top of the alert state AlertBase
 * keeps. update copies the changing fields from a newer alert for the same fingerprint. equals and
 * hashCode add the three ids to the superclass comparison, so all three must be set before
 * instances are compared or hashed.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import com.galvarex.alive.common.dataobject.events.AlertBase;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class FingerprintAlert extends AlertBase
{
	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(FingerprintAlert.class);

	/**
	 * These ids are null until set. update never changes them; equals and hashCode read all three.
	 */
	private Integer fingerprintId 		= null;
	private Integer fingerprintBranchId = null;
	private Integer fingerprintVersionId = null;

	/**
	 * This method is used to update the current alert, with the incoming alert:
	 * alarms, update date, criticality and info are copied over.
	 *  
	 * @param fingerprintAlert
	 */
	public void update (FingerprintAlert fingerprintAlert) {
		// The three ids are kept, not copied. The assert at the end runs only when assertions are
		// enabled, and then throws NullPointerException if the incoming alert has no fingerprint
		// id.
		setAlarms(fingerprintAlert.getAlarms());
		setUpdateDate(fingerprintAlert.getUpdateDate());
		setCriticality(fingerprintAlert.getCriticality());
		setInfo(fingerprintAlert.getInfo());
		assert(fingerprintAlert.getFingerprintId().equals(this.fingerprintId));
	}

	/*--------
	 * Getters and Setters
	 */

	public Integer getFingerprintBranchId() {
		return this.fingerprintBranchId;
	}

	public void setFingerprintBranchId(Integer id) {
		this.fingerprintBranchId = id;
	}

	public Integer getFingerprintId() {
		return this.fingerprintId;
	}

	public void setFingerprintId(Integer id) {
		this.fingerprintId = id;
	}

	public Integer getFingerprintVersionId() {
		return fingerprintVersionId;
	}

	public void setFingerprintVersionId(Integer fingerprintVersionId) {
		this.fingerprintVersionId = fingerprintVersionId;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof FingerprintAlert))
			return false;
		FingerprintAlert other = (FingerprintAlert) obj;
		// With assertions disabled, a null id on this side throws NullPointerException in the
		// comparison below, while a null id on the other side just makes the result false.
		assert(this.fingerprintId != null);
		assert(this.fingerprintBranchId != null);
		assert(this.fingerprintVersionId != null);
		assert(other.fingerprintId != null);
		assert(other.fingerprintBranchId != null);
		assert(other.fingerprintVersionId != null);
		return (this.fingerprintId.equals(other.fingerprintId) && 
				this.fingerprintBranchId.equals(other.fingerprintBranchId) &&
				this.fingerprintVersionId.equals(other.fingerprintVersionId));
	}

	@Override
	public int hashCode() {
		assert(this.fingerprintId != null);
		assert(this.fingerprintBranchId != null);
		assert(this.fingerprintVersionId != null);
		// 53 and 105 are odd and nonzero, as HashCodeBuilder requires. Mixing in super.hashCode
		// matches equals, which first demands superclass equality.
		return new HashCodeBuilder(53, 105)
			.append(super.hashCode())
			.append(this.fingerprintId)
			.append(this.fingerprintBranchId)
			.append(this.fingerprintVersionId)
			.toHashCode();
	}

}
