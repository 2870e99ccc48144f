/*
 * An event that holds a measured value for one resource and attribute, plus the threshold it is
 * checked against, an optional threshold id and KPI and locality flags. getMessageInfo writes the
 * value and threshold as text joined by "&#&". It raises the precision when the two would
 * otherwise print the same. updateEvent copies the value fields from a newer event with the same
 * resource and attribute, then lets the base class merge the common fields. Identity is the
 * resource, attribute, class and subclass, and alarm id unless either side's alarm id is zero.
 */
package com.galvarex.alive.common.dataobject.events;

import com.galvarex.alive.common.util.ScientificFormatter;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class ValueEvent extends EventBase {

    private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger
			.getLogger(ValueEvent.class);

	protected int attrId32;

	protected double value = 0.0d;

	private double threshold = 0.0d;
	private Integer thresholdID = null;

	protected boolean keyPerformanceIndicator = false;
	protected boolean isLocal = true;

	/**
	 * The base copy runs first, then the fields this class adds are copied one by one.
	 */
	public ValueEvent(ValueEvent event) {
		super(event);
        this.value = event.getValue();
        this.threshold = event.getThreshold();
        this.attrId32 = event.getAttrId32();
        thresholdID = event.getThresholdID();
        keyPerformanceIndicator = event.isKeyPerformanceIndicator();
        isLocal = event.isLocal();
	}

	public ValueEvent() {
	}

	public ValueEvent(int resId, int attrId32, int eventClass,
			int eventSubclass, long utcDate) {
		super(resId, eventClass, eventSubclass, utcDate);
		this.attrId32 = attrId32;
	}

    /**
     * The Integer arguments are unboxed when chained to the int constructor, so a null attrId32,
     * eventClass or eventSubclass throws NullPointerException.
     */
    public ValueEvent(int resId, Integer attrId32, Integer eventClass,
                      Integer eventSubclass, long utcDate, boolean isKPI){
        this(resId, attrId32, eventClass, eventSubclass, utcDate);
        this.keyPerformanceIndicator=isKPI;
    }
	
    public ValueEvent(int resId, Integer attrId32, Integer eventClass,
			Integer eventSubclass, long time, boolean isKPI, boolean isLocal) {
		this(resId, attrId32, eventClass, eventSubclass, time, isKPI);
		this.isLocal = isLocal;
	}
	
	public ValueEvent(int resId, Integer attrId32, Integer eventClass,
			Integer eventSubclass, Integer thresholdID, long time, boolean isKPI, boolean isLocal) {
		this(resId, attrId32, eventClass, eventSubclass, time, isKPI, isLocal);
		this.thresholdID = thresholdID;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public Integer getThresholdID() {
		return this.thresholdID;
	}

	public void setThresholdID(Integer thresholdID) {
		this.thresholdID = thresholdID;
	}

	public int getAttrId32() {
		return attrId32;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String getMessageInfo() {
		String valueText = ScientificFormatter.formatEventMessage(value);
		String thresholdText = ScientificFormatter.formatEventMessage(threshold);

		// Refinement runs only when the numbers differ but print identically. NaN is excluded
		// because NaN never equals itself and would otherwise always enter the loop.
		if (value != threshold && valueText.equals(thresholdText)
				&& !Double.isNaN(value) && !Double.isNaN(threshold)) {
			// Try more precision
			int minPrec = 4;
			int maxPrec = 17;
			int prec = minPrec;
			// Tries precisions 4 through 17 in order and keeps the first pair that differs. If
			// none does, prec ends at 18 and the default texts are kept.
			for (; prec <= maxPrec; ++prec) {
				String valueExact = ScientificFormatter.formatExact(value, prec);
				String thresholdExact = ScientificFormatter.formatExact(threshold, prec);
				if (!valueExact.equals(thresholdExact)) {
					valueText = valueExact;
					thresholdText = thresholdExact;
					break;
				}
			}
			if (prec > maxPrec) {
				logger.error("Event value=" + value + " and threshold=" + threshold
						+ " are different but string representations are the same.");
			}
		}

		return valueText + "&#&" + thresholdText;

	}

	@Override
	public void updateEvent(EventBase newEvent) {
		if (newEvent instanceof ValueEvent) {
			// getUpdateDate is unboxed here, so a null update date on either event throws
			// NullPointerException. An event with an equal date is ignored, so only a strictly
			// newer one applies.
			if (newEvent.getUpdateDate() > this.getUpdateDate()) {
				ValueEvent ve = (ValueEvent) newEvent;
				if (this.getAttrId32() != ve.getAttrId32()) {
					logger.error("Cannot update. Attribute ids are different: "
							+ this.getAttrId32() + " is not eqaul to "
							+ ve.getAttrId32());
					return;
				}
				if (this.getResId() != newEvent.getResId()) {
					logger.error("Cannot update. Resource ids are different: "
							+ this.getResId() + " is not equal to "
							+ ve.getResId());
					return;
				}
				// The subclass fields are copied before the base merge. An id mismatch returns
				// early, so nothing is applied in that case.
				setValue(ve.getValue());
				this.threshold = ve.getThreshold();
				this.isLocal = ve.isLocal();
				this.setThresholdID(ve.getThresholdID());
				this.setKeyPerformanceIndicator(ve.isKeyPerformanceIndicator());
				super.updateEvent(newEvent);
			}
		} else {
			logger.error("Cannot update. Wrong event type");
		}
	}

	public boolean isKeyPerformanceIndicator() {
		return this.keyPerformanceIndicator;
	}

	public void setKeyPerformanceIndicator(boolean keyPerformanceIndicator) {
		this.keyPerformanceIndicator = keyPerformanceIndicator;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ValueEvent) {
			ValueEvent other = (ValueEvent) obj;
			// An alarm id of zero on either side acts as a wildcard, so an event without an alarm
			// matches one with any alarm id.
			return (this.resId == other.resId
					&& this.attrId32 == other.attrId32
					&& this.eventClass == other.eventClass
					&& this.eventSubclass == other.eventSubclass
					&& ((this.alarmId == 0 || other.alarmId == 0) || (this.alarmId == other.alarmId)));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// alarmId is left out of the hash because equals may ignore it. Events that are equal by
		// the other four fields must still hash alike.
		HashCodeBuilder builder = new HashCodeBuilder(55, 197);

		return builder.append(this.resId).append(this.attrId32)
				.append(this.eventClass).append(this.eventSubclass)
				.toHashCode();
	}

	/**
	 * Distance from the threshold in either direction, e.g. value 7.5 and threshold 10 give 2.5.
	 */
	public double getViolationSize() {
		return Math.abs(value - threshold);
	}

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public void setAttrId32(int attrId32) {
		this.attrId32 = attrId32;
	}
}
