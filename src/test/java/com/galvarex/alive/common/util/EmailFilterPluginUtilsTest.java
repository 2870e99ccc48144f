/*
 * Runs the e-mail plugin utilities against the real database and a temporary ALIVE_BASE folder.
 * The first test saves SMTP settings twice and reads them back, noting beforehand whether the
 * admin instance and the plugin row existed, so the finally block deletes only rows the test
 * itself added. The second test writes an emailFilter.xml under the plugin's conf folder and reads
 * the recipients and sender of one filter rule from it.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galvarex.alive.common.hibernate.AlertHandlerIdentifierDescriptions;
import com.galvarex.alive.common.hibernate.AlertHandlerPlugin;
import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.util.EmailFilterPluginUtils.EmailFilterAlertPluginConfig;

/**
 * The administrative alert instance of the e-mail plugin, which is one per database: the plugin
 * and its identifier descriptions are registered here when absent, and what the test made is
 * removed after. ALIVE_BASE points at a temporary folder while the class loads.
 */
public class EmailFilterPluginUtilsTest
{
	private static final String PLUGIN_KEY = "StandardEmailPlugin";
	/**
	 * HQL with two positional parameters, the instance name and the plugin's handler key; it finds
	 * the instance this test may create.
	 */
	private static final String INSTANCE = "from AlertHandlerInstance a where a.name = ? and a.alertHandlerPlugin.handlerKey = ?";

	@ClassRule
	public static TemporaryFolder base = new TemporaryFolder();
	private static String oldBase;

	@BeforeClass
	public static void pointAliveBaseAtAFolder()
	{
		oldBase = System.getProperty("ALIVE_BASE");
		// The class rule's folder already exists here, since class rules run around @BeforeClass
		// methods; the property is set before any test builds EmailFilterPluginUtils.
		System.setProperty("ALIVE_BASE", base.getRoot().getPath());
	}

	@AfterClass
	public static void restoreAliveBase()
	{
		if (oldBase == null)
			System.clearProperty("ALIVE_BASE");
		else
			System.setProperty("ALIVE_BASE", oldBase);
	}

	/**
	 * Every flag is set to true so assertReadBack can check all four with a single conjunction.
	 */
	private static EmailFilterAlertPluginConfig config(String host, String user)
	{
		EmailFilterAlertPluginConfig config = new EmailFilterAlertPluginConfig();
		config.setIsEnabled(true);
		config.setHost(host);
		config.setPort("25");
		config.setIsSecureConnection(true);
		config.setIsSSL(true);
		config.setIsRequiresAuth(true);
		config.setSmtpUsername(user);
		config.setSmtpPassword("pw");
		config.setSenderEmail("s@example.com");
		return config;
	}

	private static void assertReadBack(EmailFilterAlertPluginConfig back, String host, String user)
	{
		assertEquals(host, back.getHost());
		assertEquals("25", back.getPort());
		assertTrue(back.getIsEnabled() && back.getIsSecureConnection() && back.getIsSSL() && back.getIsRequiresAuth());
		assertEquals(user, back.getSmtpUsername());
		assertEquals("pw", back.getSmtpPassword());
		assertEquals("s@example.com", back.getSenderEmail());
	}

	@Test
	public void smtpSettingsAreSavedAndReadBackWithAnEncryptedPassword() throws Exception
	{
		final BaseDAO dao = new BaseDAO();
		// Recorded before anything is saved, so cleanup deletes the instance only when this test
		// brought it into being.
		final boolean hadInstance = dao.executeInTransaction(() -> dao.executeSingle(INSTANCE, new Object[] { EmailFilterPluginUtils.instanceName, PLUGIN_KEY }) != null);
		// Yields null when the plugin row already exists; cleanup then leaves that plugin and its
		// descriptions in place.
		final AlertHandlerPlugin created = dao.executeInTransaction(() -> {
			if (dao.executeSingle("from AlertHandlerPlugin where handlerKey = ?", new Object[] { PLUGIN_KEY }) != null)
				return null;
			AlertHandlerPlugin plugin = new AlertHandlerPlugin(PLUGIN_KEY);
			plugin.setHandlerKey(PLUGIN_KEY);
			dao.save(plugin);
			for (String key : Arrays.asList("SMTP_HOST", "SMTP_PORT", "IS_SECURE_CONNECTION", "IS_REQUIRES_AUTHETICATION",
					"SECURE_CONNECTION_TYPE", "USERNAME", "PASSWORD", "senderEmailAddress", "senderName"))
			{
				AlertHandlerIdentifierDescriptions description = new AlertHandlerIdentifierDescriptions(plugin, 1, 255, false, 0);
				description.setAhiKey(key);
				dao.save(description);
			}
			return plugin;
		});
		try
		{
			EmailFilterPluginUtils utils = new EmailFilterPluginUtils();
			// neither user name nor sender name set: the rows hold null, read in no set order
			Integer id = utils.saveEmailFilterAlert(config("h1", null));
			assertReadBack(utils.getAlertPluginConfig(), "h1", null);
			// Reads the raw stored value of the PASSWORD row straight from the database, bypassing
			// the utility's read path.
			String stored = dao.executeInTransaction(() -> dao.executeSingle("select i.stringval from AlertHandlerIentifier i where i.alertHandlerInstance.alertHanlderInstanceId = ? and i.alertHandlerIdentifierDescriptions.ahiKey = 'PASSWORD'", new Object[] { id }));
			assertNotEquals("pw", stored);

			// a second save updates the rows of the same instance
			assertEquals(id, utils.saveEmailFilterAlert(config("h2", "u")));
			assertReadBack(utils.getAlertPluginConfig(), "h2", "u");
		} finally
		{
			dao.executeInTransaction(() -> {
				Object instance = dao.executeSingle(INSTANCE, new Object[] { EmailFilterPluginUtils.instanceName, PLUGIN_KEY });
				if (!hadInstance && instance != null)
				{
					// Identifier rows refer to the instance, so they go first; descriptions go
					// before their plugin for the same reason.
					dao.update("delete from AlertHandlerIentifier where alertHandlerInstance = ?", new Object[] { instance });
					dao.delete(instance);
				}
				if (created != null)
				{
					dao.update("delete from AlertHandlerIdentifierDescriptions where alertHandlerPlugin = ?", new Object[] { created });
					dao.delete(created);
				}
				// executeInTransaction takes a lambda that returns a value, hence the null.
				return null;
			});
		}
	}

	@Test
	public void xmlOptionsAreReadFromThePluginFolderUnderAliveBase() throws Exception
	{
		File conf = new File(base.getRoot(), "user/plugins/outbound/vcops-standard-email-plugin/conf");
		conf.mkdirs();
		Files.write(new File(conf, "emailFilter.xml").toPath(), ("<EmailFilter><SendFromEmail>f@example.com</SendFromEmail>"
				+ "<FilterRule name=\"AdministrativeAlerts\"><sendTo>a@example.com</sendTo><sendTo>b@example.com</sendTo></FilterRule>"
				+ "<FilterRule name=\"other\"><sendTo>c@example.com</sendTo></FilterRule></EmailFilter>").getBytes(StandardCharsets.UTF_8));
		EmailFilterAlertPluginConfig config = new EmailFilterAlertPluginConfig();
		new EmailFilterPluginUtils().getXmlOptions("administrativeAlerts", config);
		assertEquals(new HashSet<String>(Arrays.asList("a@example.com", "b@example.com")), config.getRecipients());
		assertEquals("f@example.com", config.getSenderEmail());
	}
}
