/*
 * Converts NotificationRule objects and their criticality, resource and alert-type conditions into
 * FilterRule rows whose Condition children store each condition as an encoded string, and converts
 * them back when loading. Saving checks every rule first, loads the handler instance (failing if
 * it is absent), then converts each rule and hands it to saveOrUpdate. Loading queries by instance
 * or by rule id and decodes through fromFilterRule. Deletes remove Condition rows before
 * FilterRule rows. All work goes through the one Session given at construction, and no transaction
 * is opened or committed here.
 */
package com.vmware.vcops.alerts.notifications.impl;

import com.galvarex.alive.common.hibernate.AlertHandlerInstance;
import com.vmware.vcops.alerts.notifications.Conditions.AlertTypeAndSubTypeCondition;
import com.vmware.vcops.alerts.notifications.Conditions.CriticalityCondition;
import com.vmware.vcops.alerts.notifications.Conditions.ResourceCondition;
import com.vmware.vcops.alerts.notifications.EmailRulesService;
import com.vmware.vcops.alerts.notifications.NotificationRule;
import com.vmware.vcops.plugins.filter.ConditionType;
import com.vmware.vcops.plugins.filter.hibernate.Condition;
import com.vmware.vcops.plugins.filter.hibernate.FilterRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * This class implements {@link EmailRulesService} and delegates/converts calls to {@link Session} to
 * persist filter rules.
 * 
 * 
 */
public class EmailRulesServiceImpl implements EmailRulesService {

	/**
	 * Shared by every method; flushing and transaction boundaries are left to whoever owns this
	 * session.
	 */
	private final Session session;
	private static final Logger logger = LoggerFactory.getLogger(EmailRulesServiceImpl.class);

	/**
	 * HQL to retrieve rules of a handler instance. * {@value}
	 */
	static final String LOAD_RULES_HQL = "from FilterRule where handlerInstance.alertHanlderInstanceId = ?";

	/**
	 * HQL to load a rule on the basis of its ID. * {@value}
	 */
	static final String LOAD_RULE_HQL = "from FilterRule where id = ?";

	/**
	 * HQL to delete a available rules of a specific instance. * {@value}
	 */
	private static final String DELETE_RULES_HQL = "DELETE FROM FilterRule rule WHERE id IN (:ids) AND rule.handlerInstance = :instance";

	/**
	 * Unlike DELETE_RULES_HQL, these single-rule deletes are not limited to one handler instance.
	 */
	private static final String DELETE_RULE_HQL = "DELETE FROM FilterRule rule WHERE id = :id";
	private static final String DELETE_RULE_RELATIONS_HQL = "DELETE FROM Condition condition WHERE condition.filterRule.id = :filterRule";

	private static final String COMMA_STR = ",";
	/**
	 * String.split takes a regular expression, so the pipe must be escaped for splitting, while
	 * PIPE_STR is the literal used when joining.
	 */
	private static final String PIPE_SEPARATOR = "\\|";
	private static final String PIPE_STR = "|";

	/**
	 * Creates a new instance of the email rules service using the specific {@link Session} to delegate
	 * persistence.
	 * 
	 * @param session
	 *            Should be non-<code>null</code>
	 */
	public EmailRulesServiceImpl(Session session) {
		this.session = session;
	}

	@Override
	public void saveRules(List<NotificationRule> rules, int pluginId) {
		// A null or empty list does nothing: no validation, no instance lookup and no write.
		if (isNotEmpty(rules)) {
			logger.debug("saveRules({}, {}) invoked", rules, pluginId);
			// Every rule is checked before anything is saved, so one invalid rule stops the whole
			// batch before the first write.
			validate(rules);

			AlertHandlerInstance instance = loadInstance(pluginId);

			for (NotificationRule rule : rules) {
				logger.debug("converting NotificationRule to FilterRule : {}", rule);
				FilterRule fRule = toFilterRule(rule, instance);
				logger.debug("saving filter rule to db: {}", fRule);
				// Rules with an id were loaded by toFilterRule and are updated; rules without one
				// are inserted.
				session.saveOrUpdate(fRule);
			}
		}
	}

	@Override
	public List<NotificationRule> rulesOfInstance(int pluginId) {
		logger.debug("rulesOfInstance({}) invoked", pluginId);

		// fails if the plugin instance does not exist
		loadInstance(pluginId);

		// The query returns a raw List; positional parameter 0 is bound to the plugin id.
		@SuppressWarnings("unchecked")
		List<FilterRule> filterRules = session.createQuery(LOAD_RULES_HQL)
		        .setInteger(0, pluginId).list();

		List<NotificationRule> notificationRules = new ArrayList<NotificationRule>(filterRules.size());

		logger.debug("For plugin {}, retrieved rules = {}", pluginId, filterRules.size());

		for (FilterRule fRule : filterRules) {
			logger.debug("converting FilterRule to NotificationRule: {}", fRule);
			NotificationRule nRule = fromFilterRule(fRule);
			logger.debug("resulting notification rule = {}", nRule);
			notificationRules.add(nRule);
		}

		return notificationRules;
	}

	@Override
	public NotificationRule rule(int ruleId) {
		// uniqueResult gives null when no row matches, which is passed on as a null result rather
		// than an exception.
		FilterRule filterRule = (FilterRule) session.createQuery(LOAD_RULE_HQL).setInteger(0, ruleId)
		        .uniqueResult();
		if (filterRule != null) {
			logger.debug("converting FilterRule to NotificationRule: {}", filterRule);
			NotificationRule nRule = fromFilterRule(filterRule);
			logger.debug("resulting notification rule = {}", nRule);
			return nRule;
		} else {
			return null;
		}
	}

	@Override
	public int deleteRules(List<NotificationRule> rules, int pluginId) {
		// Commons Lang Validate throws IllegalArgumentException for a null list or any null
		// element.
		Validate.notNull(rules, "Rules argument cannot be null");
		Validate.noNullElements(rules, "Null elements not allowed!");
		logger.debug("For plugin #{}, deleteRules({}) invoked.", pluginId, rules);

		// The empty case returns before loadInstance, so an unknown plugin id is not reported for
		// an empty list.
		if (rules.size() == 0) {
			return 0;
		}

		AlertHandlerInstance instance = loadInstance(pluginId);
		// generate a set of IDs which can be removed
		Set<Integer> ids = new HashSet<Integer>(rules.size());

		// Any rule without an id aborts the call before anything is deleted; duplicate ids
		// collapse in the set.
		for (NotificationRule nRule : rules) {
			if (nRule.getId() == null) {
				throw new IllegalArgumentException("Notification Rule's identifier is null: " + nRule);
			}
			ids.add(nRule.getId());
		}

		// delete the relations of the items to be removed first
		session.createQuery("DELETE FROM Condition WHERE filterRule.id IN (SELECT rule.id FROM FilterRule rule WHERE rule.id IN (:ids) AND rule.handlerInstance = :instance)")
		        .setParameterList("ids", ids).setParameter("instance", instance).executeUpdate();

		// Bulk HQL deletes do not cascade, so the conditions were removed first using the same ids
		// and instance. Ids owned by another instance are skipped without error and not counted:
		// ids {5, 9}, with 9 owned elsewhere, returns 1.
		int totalAffected = session.createQuery(DELETE_RULES_HQL).setParameterList("ids", ids)
		        .setParameter("instance", instance).executeUpdate();

		logger.debug("Total number of rules deleted = {}", totalAffected);

		return totalAffected;
	}

	@Override
	public int deleteRule(int ruleId) {
		// Conditions go first for the same reason; the result is the number of rule rows deleted,
		// 0 for an unknown id.
		session.createQuery(DELETE_RULE_RELATIONS_HQL).setParameter("filterRule", ruleId)
		        .executeUpdate();
		return session.createQuery(DELETE_RULE_HQL).setParameter("id", ruleId).executeUpdate();
	}

	private AlertHandlerInstance loadInstance(int pluginId) {
		logger.debug("Trying to load instance = {}", pluginId);
		// session.get returns null when no row exists, and Validate turns that into an
		// IllegalArgumentException naming the plugin id.
		AlertHandlerInstance instance = (AlertHandlerInstance) session.get(AlertHandlerInstance.class,
		        pluginId);
		Validate.notNull(instance, "Plugin instance not found: " + pluginId);
		return instance;
	}

	/**
	 * Rules are checked in list order and the first failure throws.
	 */
	public void validate(List<NotificationRule> rules) {
		for (NotificationRule rule : rules) {
			validate(rule);
		}
	}

	protected final void validate(NotificationRule rule) {
		Validate.isTrue(!StringUtils.isEmpty(rule.getName()), "Rule name cannot be empty/null");
		Validate.notEmpty(rule.getRecipients(),
		        "Atleast one email recipient should be provided for a rule");

		// At least one of the three condition kinds must be present; the alert-type list is read
		// with size(), so the rule must return a non-null list.
		Validate
		        .isTrue(
		                rule.getCriticalityCondition() != null || rule.getResourceCondition() != null
		                        || rule.getAlertTypeAndSubTypeConditions().size() != 0,
		                "Atleast one condition should be specified!");

		List<AlertTypeAndSubTypeCondition> typeConditions = rule.getAlertTypeAndSubTypeConditions();

		if (isNotEmpty(typeConditions)) {
			for (AlertTypeAndSubTypeCondition cond : typeConditions) {
				Validate.notNull(cond.getAlertType(), "Alert type cannot be empty!");
				// getAlertSubTypes returns a fresh copy on each call, so these checks read copies
				// and cannot change the condition.
				if (isNotEmpty(cond.getAlertSubTypes())) {
					Validate.noNullElements(cond.getAlertSubTypes(),
					        "Null values not allowed in alert sub types => "
					                + StringUtils.join(cond.getAlertSubTypes().iterator(), COMMA_STR));
				}
			}
		}

		ResourceCondition resourceCondition = rule.getResourceCondition();

		if (resourceCondition != null) {
			Validate.notNull(resourceCondition.getResourceIdentifier(),
			        "Resource identifier cannot be null!");
		}

		CriticalityCondition condition = rule.getCriticalityCondition();
		// A criticality condition that is present must hold at least one value; the 1 to 4 range
		// is already enforced when values are added.
		if (condition != null) {
			Validate.notEmpty(condition.getCriticalities(),
			        "Atleast one criticality has to be provided.");
			Validate.noNullElements(condition.getCriticalities(),
			        "Null values not allowed in criticality values => "
			                + StringUtils.join(condition.getCriticalities().iterator(), COMMA_STR));
		}
	}

	/**
	 * Each element is trimmed and parsed, so " 2, 3" split on commas gives {2, 3}; non-numeric
	 * text throws NumberFormatException.
	 */
	private static int[] toInt(String[] input) {
		if (input != null) {
			if (input.length == 0) {
				return new int[0];
			}
			int array[] = new int[input.length];
			for (int i = 0; i < input.length; i++) {
				array[i] = Integer.parseInt(input[i].trim());
			}
			return array;
		}
		return new int[0];
	}

	/**
	 * A null string gives an empty array; anything else is split on commas and parsed by toInt.
	 */
	private static int[] commaSeparatedStringToIntArray(String input) {

		if (input == null) {
			return new int[0];
		}

		return toInt(input.split(COMMA_STR));
	}

	protected final NotificationRule fromFilterRule(FilterRule filterRule) {
		NotificationRule rule = new NotificationRule();

		rule.setId(filterRule.getId());

		rule.setName(filterRule.getName());

		// The stored address string is split on commas, the inverse of the join in toFilterRule.
		String[] emails = StringUtils.defaultString(filterRule.getEmailAddresses()).split(COMMA_STR);
		for (String email : emails) {
			rule.getRecipients().add(email);
		}

		for (Condition condition : filterRule.getConditions()) {
			// Only the three condition types below are decoded; any other type is skipped.
			switch (condition.getConditionType()) {
			case ALERT_TYPE_AND_SUBTYPE:
				// this is special: value is of the form int[1]|int[*]!
				String[] typeSubTypes = StringUtils.defaultString(condition.getValue()).trim()
				        .split(PIPE_SEPARATOR);

				// The value "7|2,3" gives alert type 7 with subtypes {2, 3}; "7" alone gives type
				// 7 with no subtypes, which means all subtypes.
				if (typeSubTypes.length > 0) {
					AlertTypeAndSubTypeCondition typeAndSubTypeCondition = new AlertTypeAndSubTypeCondition();
					typeAndSubTypeCondition.setAlertType(Integer.parseInt(typeSubTypes[0]));

					if (typeSubTypes.length > 1) {
						int[] intSubValues = commaSeparatedStringToIntArray(typeSubTypes[1].trim());
						typeAndSubTypeCondition.addSubTypes(ArrayUtils.toObject(intSubValues));
					} // else all subtypes are included!
					typeAndSubTypeCondition.setNotificationRule(rule);
					typeAndSubTypeCondition.setId(condition.getId());
					rule.getAlertTypeAndSubTypeConditions().add(typeAndSubTypeCondition);
				}
				break;

			case CRITICALITY:
				CriticalityCondition criticalityCondition = new CriticalityCondition();
				criticalityCondition.setId(condition.getId());
				criticalityCondition.setNotificationRule(rule);
				// This value is not defaulted, so it must be non-null; "1,3" gives {1, 3}, and
				// addCriticalities rejects any stored value outside 1 to 4.
				String criticality = condition.getValue().trim();
				criticalityCondition.addCriticalities(ArrayUtils
				        .toObject(commaSeparatedStringToIntArray(criticality)));
				// Only one criticality condition is kept per rule; a later one replaces an earlier
				// one.
				rule.setCriticalityCondition(criticalityCondition);

				break;

			case RESOURCE_AND_CHILD:
				ResourceCondition resourceCondition = new ResourceCondition();
				resourceCondition.setId(condition.getId());
				resourceCondition.setNotificationRule(rule);
				// The resource id comes from the condition's own column, not from the encoded
				// value.
				resourceCondition.setResourceIdentifier(condition.getResourceId());

				// value is of the form boolean|int,int,...
				String[] parts = StringUtils.defaultString(condition.getValue()).trim()
				        .split(PIPE_SEPARATOR);
				if (parts.length > 0) {
					// BooleanUtils.toBoolean reads "true" as true and unrecognised text as false,
					// so "false|3,4" gives false with child kinds {3, 4}.
					resourceCondition.setMatchResourceIdentifierOnly(BooleanUtils.toBoolean(parts[0]));
					// Child kinds are read only when the value has exactly two pipe-separated
					// parts.
					if (parts.length == 2) {
						resourceCondition.addChildrenResourceKinds(ArrayUtils
						        .toObject(commaSeparatedStringToIntArray(parts[1].trim())));
					}
				}

				rule.setResourceCondition(resourceCondition);

				break;
			}
		}
		return rule;
	}

	/**
	 * Links the new condition to its rule; callers set the value and resource id.
	 */
	private static Condition newCondition(FilterRule rule, ConditionType type) {
		Condition condition = new Condition();
		condition.setConditionType(type);
		condition.setFilterRule(rule);
		return condition;
	}

	protected final FilterRule toFilterRule(NotificationRule rule, AlertHandlerInstance instance) {
		FilterRule fRule = null;
		// With an id, the stored rule is loaded (failing if absent) and its conditions cleared, so
		// the set rebuilt below replaces them.
		if (rule.getId() != null) {
			// update existing
			fRule = (FilterRule) session.get(FilterRule.class, rule.getId());
			Validate.notNull(fRule, "There is no rule with id = " + rule.getId());
			// remove all conditions
			fRule.getConditions().clear(); // TODO: seems nasty!
		} else {
			fRule = new FilterRule();
		}

		fRule.setName(rule.getName());
		// Recipients are joined with commas to match the split in fromFilterRule.
		fRule.setEmailAddresses(StringUtils.join(rule.getRecipients().iterator(), COMMA_STR));

		ResourceCondition resourceCondition = rule.getResourceCondition();
		if (resourceCondition != null) {
			Condition condition = newCondition(fRule, ConditionType.RESOURCE_AND_CHILD);
			condition.setResourceId(resourceCondition.getResourceIdentifier());
			// compose the value of the format boolean|int,int,int,int,int,int
			StringBuilder builder = new StringBuilder().append(resourceCondition
			        .matchesResourceIdentifierOnly());
			// A false match flag with kinds {3, 4} is stored as "false|3,4"; with no kinds it is
			// just "false", read back with no child kinds. HashSet iteration order decides the
			// order of kinds in the string.
			Set<Integer> kinds = resourceCondition.getChildrenKindIds();
			if (isNotEmpty(kinds)) {
				builder.append(PIPE_STR).append(StringUtils.join(kinds.iterator(), COMMA_STR));
			}
			condition.setValue(builder.toString());

			fRule.getConditions().add(condition);
		}

		CriticalityCondition criticalityCondition = rule.getCriticalityCondition();
		if (criticalityCondition != null) {
			Condition condition = newCondition(fRule, ConditionType.CRITICALITY);
			condition.setValue(StringUtils.join(criticalityCondition.getCriticalities().iterator(),
					COMMA_STR));
			fRule.getConditions().add(condition);
			// When a resource condition exists, the criticality and alert-type conditions also
			// carry its resource id.
			if (resourceCondition != null) {
				condition.setResourceId(resourceCondition.getResourceIdentifier());
			}
		}

		List<AlertTypeAndSubTypeCondition> typeConditions = rule.getAlertTypeAndSubTypeConditions();
		if (isNotEmpty(typeConditions)) {
			for (AlertTypeAndSubTypeCondition typeCond : typeConditions) {
				Condition condition = newCondition(fRule, ConditionType.ALERT_TYPE_AND_SUBTYPE);
				// Type 7 with subtypes {2, 3} becomes "7|2,3"; with no subtypes it becomes "7",
				// which fromFilterRule reads as all subtypes.
				StringBuilder builder = new StringBuilder().append(typeCond.getAlertType());
				if (isNotEmpty(typeCond.getAlertSubTypes())) {
					builder.append(PIPE_STR).append(
					        StringUtils.join(typeCond.getAlertSubTypes().iterator(), COMMA_STR));
				}
				condition.setValue(builder.toString());
				fRule.getConditions().add(condition);
				if (resourceCondition != null) {
					condition.setResourceId(resourceCondition.getResourceIdentifier());
				}
			}
		}
		// The instance is set on updates too, so an existing rule ends up owned by the instance
		// passed to saveRules.
		fRule.setHandlerInstance(instance);
		return fRule;
	}

	/**
	 * Null counts as empty.
	 */
	private static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && collection.size() > 0;
	}
}
