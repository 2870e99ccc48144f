package com.vmware.vcops.plugins.filter.hibernate;

import com.galvarex.alive.common.hibernate.AlertHandlerInstance;
import com.vmware.vcops.plugins.filter.ConditionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single filtering rule: a named set of conditions together with the alert
 * handler instance and the email addresses used to send the alert.
 */
public class FilterRule implements Serializable {

	private static final long serialVersionUID = -4426846839880750121L;
	
	/**
	 * Database ID of this rule.
	 */
	private Integer id;

	/**
	 * Reference to the alert handler instance containing 
	 * the SMTP(S) settings used to send the alert email.
	 */
	private AlertHandlerInstance handlerInstance; 
	
	/**
	 * Name of this rule.
	 */
	private String name;
	
	/**
	 * Conditions for this rule.
	 */
	private List<Condition> conditions = new ArrayList<Condition>(0);
	
	/**
	 * Email addresses where alert is sent.
	 */
	private String emailAddresses;
	
	
	public Integer getId() {
		return id;
	}
	
	public String getEmailAddresses() {
		return emailAddresses;
	}
	
	public void setEmailAddresses(String emailAddresses) {
		this.emailAddresses = emailAddresses;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers alter this rule's conditions.
	 */
	public List<Condition> getConditions() {
		return conditions;
	}
	
	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}
	
	public FilterRule() {
		super();
	}
	
	/**
	 * The list is stored as given; passing null makes conditionOfType throw.
	 */
	public FilterRule(String name, List<Condition> conditions) {
		super();
		this.name = name;
		this.conditions = conditions;
	}
	
	/**
	 * @return the first condition of the given type, or null if there is none.
	 */
	public Condition conditionOfType(ConditionType type) {		
		// Types are matched by reference (==), and list order decides which match wins. A null
		// type matches a condition with no type.
		for (Condition cond : this.getConditions()) {
			if (cond.getConditionType() == type)
				return cond;
		}
		return null;
	}
	
	/**
	 * @return Returns the handlerInstance.
	 */
	public AlertHandlerInstance getHandlerInstance() {
		return handlerInstance;
	}
	
	/**
	 * @param handlerInstance The handlerInstance to set.
	 */
	public void setHandlerInstance(AlertHandlerInstance handlerInstance) {
		this.handlerInstance = handlerInstance;
	}
	
	@Override
	public String toString() {
		// Conditions are left out because each Condition prints its rule, and the two would
		// otherwise recurse.
		return "FilterRule [id=" + id + ", name=" + name
				+ ", emailAddresses=" + emailAddresses + "]";
	}
}
