/*
 * Drives EmailRulesServiceImpl through save, read, update and delete of notification rules on one
 * Hibernate session. A fresh plugin and instance give the rules an owner no other data shares, and
 * each flush and clear forces the following reads to go to the database.
 */
package com.vmware.vcops.alerts.notifications.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Session;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.AlertHandlerInstance;
import com.galvarex.alive.common.hibernate.AlertHandlerPlugin;
import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.vmware.vcops.alerts.notifications.Conditions.AlertTypeAndSubTypeCondition;
import com.vmware.vcops.alerts.notifications.Conditions.CriticalityCondition;
import com.vmware.vcops.alerts.notifications.Conditions.ResourceCondition;
import com.vmware.vcops.alerts.notifications.NotificationRule;

/**
 * Rules of an alert-handler instance of its own, in a transaction that is rolled back.
 */
public class EmailRulesServiceImplTest
{
	/**
	 * Builds a rule with one recipient and one type condition; with no sub-types passed, the test
	 * expects the condition to mean all sub-types, as checked on allSubTypes later.
	 */
	private static NotificationRule rule(String name, Integer alertType, Integer... subTypes)
	{
		NotificationRule rule = new NotificationRule();
		rule.setName(name);
		rule.getRecipients().add("a@example.com");
		AlertTypeAndSubTypeCondition type = new AlertTypeAndSubTypeCondition();
		type.setAlertType(alertType);
		type.addSubTypes(subTypes);
		rule.getAlertTypeAndSubTypeConditions().add(type);
		return rule;
	}

	@Test
	public void rulesAreSavedReadUpdatedAndDeleted()
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		try
		{
			// nanoTime makes the key differ between runs, so the plugin and instance names do not
			// clash with existing rows.
			String key = "t" + System.nanoTime();
			AlertHandlerPlugin plugin = new AlertHandlerPlugin(key);
			plugin.setHandlerKey(key);
			session.save(plugin);
			AlertHandlerInstance instance = new AlertHandlerInstance(plugin);
			instance.setName(key);
			session.save(instance);
			// The generated id is read right after save, since the rules are tied to it.
			int instanceId = instance.getAlertHanlderInstanceId();

			NotificationRule full = rule("full", 5, 2, 7);
			full.getRecipients().add("b@example.com");
			CriticalityCondition criticality = new CriticalityCondition();
			criticality.addCriticalities(2, 4);
			full.setCriticalityCondition(criticality);
			ResourceCondition resource = new ResourceCondition();
			resource.setResourceIdentifier(42);
			resource.setMatchResourceIdentifierOnly(true);
			resource.addChildrenResourceKinds(3, 4);
			full.setResourceCondition(resource);
			EmailRulesServiceImpl service = new EmailRulesServiceImpl(session);
			service.saveRules(Arrays.asList(full, rule("allSubTypes", 6)), instanceId);
			session.flush();
			// Clearing the session drops the cached rule objects, so the reads below come from the
			// database.
			session.clear();

			List<NotificationRule> read = service.rulesOfInstance(instanceId);
			assertEquals(2, read.size());
			// The read order is not assumed, so the two rules are told apart by name.
			NotificationRule back = "full".equals(read.get(0).getName()) ? read.get(0) : read.get(1);
			NotificationRule all = read.get(0) == back ? read.get(1) : read.get(0);
			// Recipients come back as a list in the order they were added.
			assertEquals(Arrays.asList("a@example.com", "b@example.com"), back.getRecipients());
			assertEquals(new HashSet<Integer>(Arrays.asList(2, 4)), back.getCriticalityCondition().getCriticalities());
			assertEquals(42, back.getResourceCondition().getResourceIdentifier());
			assertTrue(back.getResourceCondition().matchesResourceIdentifierOnly());
			assertEquals(new HashSet<Integer>(Arrays.asList(3, 4)), back.getResourceCondition().getChildrenKindIds());
			AlertTypeAndSubTypeCondition type = back.getAlertTypeAndSubTypeConditions().get(0);
			assertEquals(Integer.valueOf(5), type.getAlertType());
			assertEquals(new HashSet<Integer>(Arrays.asList(2, 7)), type.getAlertSubTypes());
			assertTrue(all.getAlertTypeAndSubTypeConditions().get(0).allSubTypesSelected());
			assertNull(all.getCriticalityCondition());

			// saving a rule with an id replaces its conditions
			back.setCriticalityCondition(null);
			back.setResourceCondition(null);
			// The existing id makes this an update; with both conditions removed, the test expects
			// their stored rows to go.
			service.saveRules(Arrays.asList(back), instanceId);
			session.flush();
			session.clear();
			NotificationRule updated = service.rule(back.getId());
			assertNull(updated.getCriticalityCondition());
			assertNull(updated.getResourceCondition());
			assertEquals(1, updated.getAlertTypeAndSubTypeConditions().size());

			// Returns the number of deleted rules, 1 here.
			assertEquals(1, service.deleteRule(back.getId()));
			assertNull(service.rule(back.getId()));
			// another instance deletes neither the rule nor its conditions
			AlertHandlerInstance other = new AlertHandlerInstance(plugin);
			other.setName(key + "o");
			session.save(other);
			// Asked for the wrong instance, the service deletes nothing and returns 0.
			assertEquals(0, service.deleteRules(Arrays.asList(all), other.getAlertHanlderInstanceId()));
			// Cleared so the check below cannot be answered from objects the session still holds.
			session.clear();
			assertEquals(1, service.rule(all.getId()).getAlertTypeAndSubTypeConditions().size());
			assertEquals(1, service.deleteRules(Arrays.asList(all), instanceId));
			assertEquals(0, service.rulesOfInstance(instanceId).size());
		} finally
		{
			session.getTransaction().rollback();
			session.close();
		}
	}
}
