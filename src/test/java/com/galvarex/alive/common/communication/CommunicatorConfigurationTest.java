/*
 * Checks how CommunicatorConfiguration writes its settings into a PropertiesConfiguration and
 * reads them back. Storing marks the credentials as encrypted and writes the username and password
 * in a form that differs from the plain text, and loading gives the plain values again. The
 * encryption depends on the folder named by the USER_CONF system property, since credentials
 * written under one folder fail to load under another. A file with plain credentials is rewritten
 * in encrypted form when it is first loaded, which is why loadProperties takes the file path as
 * well as the configuration.
 */
package com.galvarex.alive.common.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommunicatorConfigurationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storedSettingsLoadBackWithCredentialsEncryptedInTheFile() throws Exception {
		CommunicatorConfiguration conf = new CommunicatorConfiguration("sendQ", "receiveQ", "dataQ",
				"tcp", "127.0.0.1", "61616", "collector", "s3cret pass", "client1");
		File file = tmp.newFile("communicator.properties");
		PropertiesConfiguration props = new PropertiesConfiguration();
		// storeProperties only fills the in-memory configuration; save writes it to disk so that
		// the next steps read what a real file holds.
		assertTrue(conf.storeProperties(props));
		props.save(file);

		PropertiesConfiguration saved = new PropertiesConfiguration(file);
		assertEquals("true", saved.getString(CommunicatorConstants.COMMUNICATOR_MQCRED_ENCRYPTED));
		assertNotEquals("s3cret pass", saved.getString(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY));
		assertNotEquals("collector", saved.getString(CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY));

		CommunicatorConfiguration loaded = new CommunicatorConfiguration();
		// Reads from a configuration reloaded from disk, so the check covers the full round trip
		// through the file.
		assertTrue(loaded.loadProperties(saved, file.getPath()));
		assertEquals("collector", loaded.getUsername());
		assertEquals("s3cret pass", loaded.getPassword());
	}

	@Test
	public void credentialsStoredByAnotherInstallationDoNotLoad() throws Exception {
		String userConf = System.getProperty("USER_CONF");
		try {
			// USER_CONF points at folder a while the credentials are stored and at folder b while
			// they are loaded.
			System.setProperty("USER_CONF", tmp.newFolder("a").getPath());
			File file = tmp.newFile("communicator.properties");
			PropertiesConfiguration props = new PropertiesConfiguration();
			new CommunicatorConfiguration("sendQ", "receiveQ", "dataQ", "tcp", "127.0.0.1", "61616", "collector", "pw", "c1").storeProperties(props);
			props.save(file);
			System.setProperty("USER_CONF", tmp.newFolder("b").getPath());
			CommunicatorConfiguration other = new CommunicatorConfiguration();
			// The whole load fails and leaves the password unset rather than returning
			// undecryptable text.
			assertFalse(other.loadProperties(new PropertiesConfiguration(file), file.getPath()));
			assertNull(other.getPassword());
		} finally {
			// Restores the property so that later tests in the same JVM see the original folder.
			System.setProperty("USER_CONF", userConf);
		}
	}

	@Test
	public void plainCredentialsAreEncryptedInTheFileOnFirstLoad() throws Exception {
		File file = tmp.newFile("plain.properties");
		PropertiesConfiguration props = new PropertiesConfiguration();
		props.setProperty(CommunicatorConstants.COMMUNICATOR_SENDQUEUE_PROPERTY, "sendQ");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_RECEIVEQUEUE_PROPERTY, "receiveQ");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_DATAQUEUE_PROPERTY, "dataQ");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPROTOCOL_PROPERTY, "tcp");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQHOST_PROPERTY, "localhost");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPORT_PROPERTY, "61616");
		// The split size is written as text and comes back as the Integer 7.
		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQTASKSPLITSIZE_PROPERTY, "7");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY, "user");
		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY, "pw");
		props.save(file);

		CommunicatorConfiguration first = new CommunicatorConfiguration();
		// Passing the file path lets this load write the encrypted credentials back into the file,
		// which the reload below checks.
		assertTrue(first.loadProperties(new PropertiesConfiguration(file), file.getPath()));
		assertEquals("pw", first.getPassword());
		assertEquals(Integer.valueOf(7), first.getTaskSplitSize());

		PropertiesConfiguration rewritten = new PropertiesConfiguration(file);
		assertEquals("true", rewritten.getString(CommunicatorConstants.COMMUNICATOR_MQCRED_ENCRYPTED));
		assertNotEquals("pw", rewritten.getString(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY));
		CommunicatorConfiguration second = new CommunicatorConfiguration();
		// A second load of the rewritten file decrypts to the same user and password.
		assertTrue(second.loadProperties(rewritten, file.getPath()));
		assertEquals("user", second.getUsername());
		assertEquals("pw", second.getPassword());

		// a missing required key fails the load
		rewritten.clearProperty(CommunicatorConstants.COMMUNICATOR_DATAQUEUE_PROPERTY);
		// clearProperty changes only the in-memory copy; the file on disk keeps the key.
		assertFalse(new CommunicatorConfiguration().loadProperties(rewritten, file.getPath()));
	}
}
