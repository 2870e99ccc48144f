/*
 * Checks that RMIProperties reads per-component RMI host and port from rmi.properties in the
 * folder named by the USER_CONF system property, and that bad or absent values raise
 * InvalidConfigurationFileException. Each test writes its file into a temporary folder, points
 * USER_CONF at it and drops the cached singleton so the file is read again; the earlier USER_CONF
 * is put back after every test.
 */
package com.galvarex.alive.common.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galvarex.alive.common.InvalidConfigurationFileException;
import com.galvarex.alive.common.rmi.RMIProperties.VCopsComponentEnum;

public class RMIPropertiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Read when JUnit builds the test object, before any test changes the property, so restore()
	 * can put back the value the JVM had.
	 */
	private final String userConf = System.getProperty("USER_CONF");

	/** The next getInstance() reads $USER_CONF/rmi.properties anew. */
	private static RMIProperties loadFrom(File dir) throws Exception {
		System.setProperty("USER_CONF", dir.getPath());
		Field instance = RMIProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so null serves as the receiver; clearing it makes getInstance()
		// build a new object from the USER_CONF set just above.
		instance.set(null, null);
		return RMIProperties.getInstance();
	}

	@After
	public void restore() {
		if (userConf == null) {
			System.clearProperty("USER_CONF");
		} else {
			System.setProperty("USER_CONF", userConf);
		}
	}

	/**
	 * The fail() call sits inside the try, but its AssertionError is not caught by the
	 * InvalidConfigurationFileException handler, so a getter that returns normally still fails the
	 * test.
	 */
	private static void assertInvalid(RMIProperties props, VCopsComponentEnum component, boolean port) {
		try {
			if (port) {
				props.getRmiPort(component);
			} else {
				props.getRmiHost(component);
			}
			fail("no InvalidConfigurationFileException for " + component);
		} catch (InvalidConfigurationFileException expected) {
		}
	}

	@Test
	public void hostAndPortPerServerTypeFromUserConf() throws Exception {
		try (FileWriter w = new FileWriter(tmp.newFile("rmi.properties"))) {
			w.write("analytics.rmi.host=10.0.0.5\nanalytics.rmi.port=1199\n"
					+ "collector.rmi.host=127.0.0.1\ncollector.rmi.port=port\nweb.rmi.host=  \n");
		}
		RMIProperties props = loadFrom(tmp.getRoot());
		// No controller keys are written, yet the test expects the controller host to come from
		// analytics.rmi.host.
		assertEquals("10.0.0.5", props.getRmiHost(VCopsComponentEnum.CONTROLLER));
		assertEquals(1199, props.getRmiPort(VCopsComponentEnum.ANALYTICS));
		assertEquals("127.0.0.1", props.getRmiHost(VCopsComponentEnum.COLLECTOR));
		assertInvalid(props, VCopsComponentEnum.COLLECTOR, true);
		assertInvalid(props, VCopsComponentEnum.WEB, false);
	}

	@Test
	public void withoutRmiPropertiesTheGettersThrowTheDeclaredException() throws Exception {
		RMIProperties props = loadFrom(tmp.newFolder("empty"));
		assertInvalid(props, VCopsComponentEnum.ANALYTICS, false);
		assertInvalid(props, VCopsComponentEnum.ANALYTICS, true);
	}
}
