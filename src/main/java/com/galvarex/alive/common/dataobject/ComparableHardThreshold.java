package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * Plain serializable holder for one hard threshold. Every field is a boxed type that stays null
 * until its setter runs, so callers must null-check before unboxing.
 */
public class ComparableHardThreshold implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields have package access, so code in this package can read or write them without the
	 * setters.
	 */
	Integer criticality=null;
	/**
	 * Integer code for the comparison direction (>= or <=); the values used for each direction are
	 * defined by the callers.
	 */
	Integer htCompare =null;
	Double value = null;
	Integer waitCycle=null;
	Integer cancelCycle=null;
	Integer hardThresholdID=null;

	/**
	 * Returns the identifier of the HardThreshold.
	 * @return the identifier of the HardThreshold
	 */
	public Integer getHardThresholdID(){
		return hardThresholdID;
	}

	/**
	 * Sets the identifier of the HardThreshold.
	 * @param hardThresholdID the identifier of the HardThreshold
	 */
	public void setHardThresholdID(Integer hardThresholdID){
		this.hardThresholdID = hardThresholdID;
	}

	/**
	 * Returns the hardThreshold type (&gt;= or &lt;=).
	 * @return the hardThreshold type (&gt;= or &lt;=)
	 */

	public Integer getHtCompare(){
		return htCompare;
	}

	/**
	 * Sets the hardThreshold type (&gt;= or &lt;=).
	 * @param htCompare the hardThreshold type (&gt;= or &lt;=)
	 */
	public void setHtCompare(Integer htCompare){
		this.htCompare = htCompare;
	}

	/**
	 * Returns the value of the threshold.
	 * @return the value of the threshold
	 */
	public Double getValue(){
		return value;
	}

	/**
	 * Sets the value of the threshold.
	 * @param value the value of the threshold
	 */
	public void setValue(Double value){
		this.value = value;
	}

	/**
	 * Returns the number of cycle to wait before sending an alert.
	 * @return the number of cycle to wait before sending an alert
	 */
	public Integer getWaitCycle(){
		return waitCycle;
	}

	/**
	 * Sets the number of cycle to wait before sending an alert.
	 * @param waitCycle the number of cycle to wait before sending an alert
	 */
	public void setWaitCycle(Integer waitCycle){
		this.waitCycle = waitCycle;
	}

	/**
	 * Returns the number of cycle to wait before cancelling an alert.
	 * @return the number of cycle to wait before cancelling an alert
	 */
	public Integer getCancelCycle(){
		return cancelCycle;
	}

	/**
	 * Sets the number of cycle to wait before cancelling an alert.
	 * @param cancelCycle the number of cycle to wait before cancelling an alert
	 */
	public void setCancelCycle(Integer cancelCycle){
		this.cancelCycle = cancelCycle;
	}

	/**
	 * Return the criticality of the threshold.
	 * @return the criticality of the threshold
	 */
	public Integer getCriticality() {
		return criticality;
	}

	/**
	 * Sets the criticality of the HardThreshold.
	 * @param level the criticality of the HardThreshold
	 */
	public void setCriticality(Integer level) {
		this.criticality = level;
	}

}
