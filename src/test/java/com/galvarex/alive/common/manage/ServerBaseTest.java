/*
 * Starts a ServerBase on a free local port with the Probe class as its MBean, reads Probe's State
 * attribute over a JMX RMI connection, then expects connecting to fail after stop(). The
 * ObjectName and service URL are built from the same domain, host, port and server name passed to
 * the constructor. The finally block unregisters the MBean from the platform server so it does not
 * stay registered after the test.
 */
package com.galvarex.alive.common.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

public class ServerBaseTest {

	/**
	 * Standard MBean interface: JMX exposes getState() as the attribute "State".
	 */
	public interface ProbeMBean {
		String getState();
	}

	public static class Probe implements ProbeMBean {
		public String getState() {
			return "collecting";
		}
	}

	@Test
	public void servesTheRegisteredMBeanOverJmxUntilStopped() throws Exception {
		String port;
		// Port 0 picks a free port; the socket closes before ServerBase binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = String.valueOf(s.getLocalPort());
		}
		String serverName = "collector" + System.nanoTime();
		ServerBase server = new ServerBase("alive.test", "127.0.0.1", port, serverName, Probe.class.getName());
		ObjectName name = new ObjectName("alive.test:type=127.0.0.1,name=" + serverName);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/" + serverName);
		try {
			try (JMXConnector client = JMXConnectorFactory.connect(url)) {
				MBeanServerConnection conn = client.getMBeanServerConnection();
				assertEquals("collecting", conn.getAttribute(name, "State"));
			}
			server.stop();
			try {
				JMXConnectorFactory.connect(url).close();
				fail("connected after stop()");
			} catch (IOException expected) {
			}
		} finally {
			ManagementFactory.getPlatformMBeanServer().unregisterMBean(name);
		}
	}
}
