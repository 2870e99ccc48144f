package com.vmware.vcops.alerts.notifications;

import com.vmware.vcops.alerts.notifications.Conditions.AlertTypeAndSubTypeCondition;
import com.vmware.vcops.alerts.notifications.Conditions.CriticalityCondition;
import com.vmware.vcops.alerts.notifications.Conditions.ResourceCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail notification rule as {@link EmailRulesService} takes and returns it: a name, the
 * recipients and the conditions an alert must meet. The id stays null until the rule is stored.
 */
public class NotificationRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private final List<String> recipients = new ArrayList<String>();
	private CriticalityCondition criticalityCondition;
	private ResourceCondition resourceCondition;
	private final List<AlertTypeAndSubTypeCondition> alertTypeAndSubTypeConditions = new ArrayList<AlertTypeAndSubTypeCondition>();

	public Integer getId() {
		return id;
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
	 * The live list: recipients are added to it directly.
	 */
	public List<String> getRecipients() {
		return recipients;
	}

	public CriticalityCondition getCriticalityCondition() {
		return criticalityCondition;
	}

	public void setCriticalityCondition(CriticalityCondition criticalityCondition) {
		this.criticalityCondition = criticalityCondition;
	}

	public ResourceCondition getResourceCondition() {
		return resourceCondition;
	}

	public void setResourceCondition(ResourceCondition resourceCondition) {
		this.resourceCondition = resourceCondition;
	}

	/**
	 * The live list: type conditions are added to it directly.
	 */
	public List<AlertTypeAndSubTypeCondition> getAlertTypeAndSubTypeConditions() {
		return alertTypeAndSubTypeConditions;
	}
}
