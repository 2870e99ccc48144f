package com.vmware.vcops.plugins.filter.hibernate;

import com.vmware.vcops.plugins.filter.ConditionType;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A single filtering condition belonging to a filter rule.
 */
public class Condition implements Serializable {

	private static final long serialVersionUID = 1909543520203308998L;
	private static final Logger logger = LoggerFactory.getLogger(Condition.class); 
	
	/**
	 * Database ID of this condition.
	 */
	private Integer id;
	
	/**
	 * The filter rule this condition belongs to.
	 */
	private FilterRule filterRule; 
	
	/**
	 * Type of this condition, e.g. object name, health info etc..
	 */
	private ConditionType conditionType;
	
	/**
	 * The resource id on which the condition will be applied.
	 */
	private Integer resourceId;
	
	
	
	public ConditionType getConditionType() {
		return conditionType;
	}
	/**
	 * Value that this condition must match if the condition is to fire.
	 */
	private String value;
	
	/**
	 * id and resourceId stay null until set.
	 */
	public Condition(FilterRule filterRule, ConditionType conditionType,
			String value) {
		super();
		this.filterRule = filterRule;
		this.conditionType = conditionType;
		this.value = value;
	}
	
	public Condition() {}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Throws if value is null, since only NumberFormatException is caught. Text such as " 42 "
	 * trims to 42, while "4x" logs a warning and yields null.
	 */
	public Integer getValueAsInt() {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			logger.warn("Unable to convert value [{}] to integer. Returning null", value, e);
			// This indicates a misconfiguration in a rule; it is only logged.
			return null;
		}
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public FilterRule getFilterRule() {
		return filterRule;
	}
	
	public void setFilterRule(FilterRule filterRule) {
		this.filterRule = filterRule;
	}

	
	/**
	 * filterRule is left out of the comparison, so two unsaved conditions (both ids null) with the
	 * same type, resource id and value are equal.
	 */
	@Override
	public boolean equals(Object that) {
		if(this == that) return true;
		if (that instanceof Condition) {
			Condition cond = (Condition) that;
			return 
					new EqualsBuilder()
						.append(this.id, cond.id)
						.append(this.conditionType, cond.conditionType)
						.append(this.resourceId, cond.resourceId)
						.append(this.value, cond.value)
						.isEquals();
		} else {
			return false;
		}
	}
	
	/**
	 * Uses the same four fields as equals, so equal conditions hash alike. Changing any of them
	 * while the condition is in a hash set or is a map key makes it unfindable there.
	 */
	@Override
	public int hashCode() {
		return 
			new HashCodeBuilder()
				.append(id)
				.append(value)
				.append(conditionType)
				.append(resourceId)
				.toHashCode();
				
	}

	public void setConditionType(ConditionType conditionType) {
		this.conditionType = conditionType;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public Integer getConditionTypeAsInt() {
		return ConditionType.toInteger(this.conditionType);
	}
	
	public void setConditionTypeAsInt(int conditionTypeAsInt) {
		this.conditionType = ConditionType.toConditionType(conditionTypeAsInt);
	}
	
	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}
	
	public Integer getResourceId() {
		return resourceId;
	}
	
	@Override
	public String toString() {
		// Printing filterRule does not recurse, because FilterRule.toString leaves out its
		// conditions.
		return "Condition [id=" + id + ", filterRule=" + filterRule
				+ ", conditionType=" + conditionType + ", resourceId="
				+ resourceId + ", value=" + value + "]";
	}
}
