/*
 * Holds one correlation record that links a first and a second Symtom, each paired with a
 * Resource, together with a minute offset, a probability and a set of Prediction objects. The
 * object is a plain mutable bean. The no-argument constructor plus the setters let a caller fill
 * it field by field, and the two other constructors fill the required fields or every field except
 * the id. No method checks or derives a value, so keeping the fields consistent with each other is
 * up to the callers.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Alarm2alarmCorrelation implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this, so it stays null until setA2acorrId is called.
	 */
	private Integer a2acorrId;
	private Symtom symtomBySymtomId2;
	private Symtom symtomBySymtomId1;
	private Resource resourceByResourceId2;
	private Resource resourceByResourceId1;
	/**
	 * With the no-argument constructor these primitives default to 0 and 0.0, so an unset offset
	 * or probability cannot be told apart from a real zero.
	 */
	private int timeOffsetMinutes;
	private double probability;
	private Boolean status;
	private Boolean isKpi;
	/**
	 * Each instance starts with its own empty HashSet; the full constructor and setPredictions
	 * replace it with the caller's reference, which may be null.
	 */
	private Set<Prediction> predictions = new HashSet<Prediction>(0);

	public Alarm2alarmCorrelation() {
	}

	/**
	 * Takes the second symptom and resource before the first, so arguments must follow that order;
	 * status and isKpi stay null and predictions stays empty.
	 */
	public Alarm2alarmCorrelation(Symtom symtomBySymtomId2, Symtom symtomBySymtomId1, Resource resourceByResourceId2, Resource resourceByResourceId1, int timeOffsetMinutes, double probability) {
		this.symtomBySymtomId2 = symtomBySymtomId2;
		this.symtomBySymtomId1 = symtomBySymtomId1;
		this.resourceByResourceId2 = resourceByResourceId2;
		this.resourceByResourceId1 = resourceByResourceId1;
		this.timeOffsetMinutes = timeOffsetMinutes;
		this.probability = probability;
	}

	public Alarm2alarmCorrelation(Symtom symtomBySymtomId2, Symtom symtomBySymtomId1, Resource resourceByResourceId2, Resource resourceByResourceId1, int timeOffsetMinutes, double probability, Boolean status, Boolean isKpi, Set<Prediction> predictions) {
		this.symtomBySymtomId2 = symtomBySymtomId2;
		this.symtomBySymtomId1 = symtomBySymtomId1;
		this.resourceByResourceId2 = resourceByResourceId2;
		this.resourceByResourceId1 = resourceByResourceId1;
		this.timeOffsetMinutes = timeOffsetMinutes;
		this.probability = probability;
		this.status = status;
		this.isKpi = isKpi;
		this.predictions = predictions;
	}

	public Integer getA2acorrId() {
		return this.a2acorrId;
	}

	public void setA2acorrId(Integer a2acorrId) {
		this.a2acorrId = a2acorrId;
	}

	public Symtom getSymtomBySymtomId2() {
		return this.symtomBySymtomId2;
	}

	public void setSymtomBySymtomId2(Symtom symtomBySymtomId2) {
		this.symtomBySymtomId2 = symtomBySymtomId2;
	}

	public Symtom getSymtomBySymtomId1() {
		return this.symtomBySymtomId1;
	}

	public void setSymtomBySymtomId1(Symtom symtomBySymtomId1) {
		this.symtomBySymtomId1 = symtomBySymtomId1;
	}

	public Resource getResourceByResourceId2() {
		return this.resourceByResourceId2;
	}

	public void setResourceByResourceId2(Resource resourceByResourceId2) {
		this.resourceByResourceId2 = resourceByResourceId2;
	}

	public Resource getResourceByResourceId1() {
		return this.resourceByResourceId1;
	}

	public void setResourceByResourceId1(Resource resourceByResourceId1) {
		this.resourceByResourceId1 = resourceByResourceId1;
	}

	public int getTimeOffsetMinutes() {
		return this.timeOffsetMinutes;
	}

	public void setTimeOffsetMinutes(int timeOffsetMinutes) {
		this.timeOffsetMinutes = timeOffsetMinutes;
	}

	public double getProbability() {
		return this.probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	public Boolean getStatus() {
		return this.status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public Boolean getIsKpi() {
		return this.isKpi;
	}

	public void setIsKpi(Boolean isKpi) {
		this.isKpi = isKpi;
	}

	public Set<Prediction> getPredictions() {
		return this.predictions;
	}

	public void setPredictions(Set<Prediction> predictions) {
		this.predictions = predictions;
	}

}
