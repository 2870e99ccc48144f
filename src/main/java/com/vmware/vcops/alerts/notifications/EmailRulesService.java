package com.vmware.vcops.alerts.notifications;

import java.util.List;

/**
 * Stores the e-mail notification rules of alert-handler instances.
 */
public interface EmailRulesService {

	/**
	 * Saves new rules and updates those that carry an id, for the alert-handler instance pluginId.
	 */
	void saveRules(List<NotificationRule> rules, int pluginId);

	List<NotificationRule> rulesOfInstance(int pluginId);

	/**
	 * Returns null when no rule has this id.
	 */
	NotificationRule rule(int ruleId);

	/**
	 * Returns the number of rules of instance pluginId that were deleted.
	 */
	int deleteRules(List<NotificationRule> rules, int pluginId);

	/**
	 * Returns the number of rules deleted, 0 or 1.
	 */
	int deleteRule(int ruleId);
}
