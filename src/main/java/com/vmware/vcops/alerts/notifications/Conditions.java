package com.vmware.vcops.alerts.notifications;

import com.vmware.vcops.plugins.filter.ConditionType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * 
 * All the various kinds of conditions supported by the engine which are used when invoking the
 * {@link EmailRulesService#saveRules(java.util.List, int)} API! This class also includes services to
 * add/manage conditions.
 * 
 */
public class Conditions {

    /**
     * Base of every condition. The type is fixed at construction, while id and owning rule stay
     * null until set, as happens when a stored rule is loaded.
     */
    public static abstract class BaseCondition implements Serializable {

        private static final long serialVersionUID = -4865836163433962284L;

        private final ConditionType conditionType;
        private Integer id;

        private NotificationRule notificationRule;

        public BaseCondition(ConditionType conditionType) {
            this.conditionType = conditionType;
        }

        public ConditionType getConditionType() {
            return conditionType;
        }

        public NotificationRule getNotificationRule() {
            return notificationRule;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setNotificationRule(NotificationRule notificationRule) {
            this.notificationRule = notificationRule;
        }

    }

    /**
     * 
     * Specifies the condition of an alert type as well as all it's sub-types.
     * <p>
     * If the {@link AlertTypeAndSubTypeCondition#getAlertSubTypes()} set is empty, then that implies ALL sub-types
     * are included!
     * </p>
     * 
     * <p>
     * Alert type cannot be null
     * </p>
     * 
     * 
     */
    public static final class AlertTypeAndSubTypeCondition extends BaseCondition {

        public AlertTypeAndSubTypeCondition() {
            super(ConditionType.ALERT_TYPE_AND_SUBTYPE);
        }

        private static final long serialVersionUID = 1L;
        private Integer alertType;
        /**
         * An empty set means every sub-type matches, so removing the last sub-type widens the
         * condition instead of emptying it.
         */
        private final Set<Integer> alertSubTypes = new HashSet<Integer>(0);

        public Integer getAlertType() {
            return alertType;
        }

        /**
         * 
         * @return <code>true</code> if all subtypes are included (implied if the subtypes set is
         *         empty!)
         */
        public boolean allSubTypesSelected() {
            return alertSubTypes.size() == 0;
        }

        public Set<Integer> getAlertSubTypes() {
            // Returns a copy, so changes must go through addSubTypes and removeSubType.
            return new HashSet<Integer>(alertSubTypes);
        }

        public void setAlertType(Integer alertType) {
            this.alertType = alertType;
        }

        /**
         * Nulls and duplicates are accepted here. Duplicates collapse in the set, and nulls are
         * rejected only when the rule is validated before saving.
         */
        public void addSubTypes(Integer... subTypes) {
            for (Integer st : subTypes) {
                alertSubTypes.add(st);
            }
        }

        public void removeSubType(Integer subType) {
            alertSubTypes.remove(subType);
        }
    }

    /**
     * 
     * This condition specifies that the rule should match any of the criticalities specified (if any).
     * <p>
     * For instance, if the set looks like {1, 3} then the rule's criticality condition is satisfied if the
     * alert's criticality is any of 1 or 3.
     * </p>
     * 
     * 
     */
    public static final class CriticalityCondition extends BaseCondition {

        private static final long serialVersionUID = 1L;
        private final Set<Integer> criticalities = new HashSet<Integer>(1);

        public CriticalityCondition() {
            super(ConditionType.CRITICALITY);
        }

        /**
         * Each value must be non-null and within 1 to 4. Values before a failing one stay added,
         * because each element is checked and added in turn.
         */
        public void addCriticalities(Integer... conditions) {
            for (Integer cond : conditions) {
                Validate.notNull(cond);
                Validate.isTrue(cond > 0 && cond <= 4, "Not a valid critical level: " + cond);
                criticalities.add(cond);
            }
        }

        public void removeCriticality(Integer value) {
            criticalities.remove(value);
        }

        public Set<Integer> getCriticalities() {
            return new HashSet<Integer>(criticalities);
        }
    }

    public static final class ResourceCondition extends BaseCondition {

        private static final long serialVersionUID = 1L;
        /**
         * Stays 0 when never set.
         */
        private int resourceIdentifier;
        private boolean matchResourceIdentifierOnly = false;

        public int getResourceIdentifier() {
            return resourceIdentifier;
        }

        public void setResourceIdentifier(int resourceIdentifier) {
            this.resourceIdentifier = resourceIdentifier;
        }

        public void setMatchResourceIdentifierOnly(boolean matchResourceIdentifierOnly) {
            this.matchResourceIdentifierOnly = matchResourceIdentifierOnly;
        }

        private final Set<Integer> childrenKindIds = new HashSet<Integer>(0);

        public ResourceCondition() {
            super(ConditionType.RESOURCE_AND_CHILD);
        }

        public void addChildrenResourceKinds(Integer... childrenKinds) {
            // Unboxing to int makes a null element throw NullPointerException, and elements before
            // it stay added.
            for (int kind : childrenKinds) {
                childrenKindIds.add(kind);
            }
        }

        /**
         * 
         * @return {@code true} when only alerts matching the exact resource identifier should be returned, {@code false}
         *         otherwise.
         */
        public boolean matchesResourceIdentifierOnly() {
            return matchResourceIdentifierOnly;
        }

        /**
         * Returns a copy, so changes must go through addChildrenResourceKinds and
         * removeChildrenKind.
         */
        public Set<Integer> getChildrenKindIds() {
            return new HashSet<Integer>(childrenKindIds);
        }

        public void removeChildrenKind(Integer kindId) {
            childrenKindIds.remove(kindId);
        }
    }
}
