/*
 * Runs an ActiveMQ broker inside the test JVM, listening on an OS-chosen TCP port of the loopback
 * address, with persistence, JMX and the shutdown hook off, and removes it and its temp directory
 * afterwards. `before` must run before `port`, `controllerSession` or `queueStatistics`, because
 * they read the broker it creates. `controllerSession` opens one shared connection on first use,
 * and `after` closes that connection before stopping the broker. Static helpers give a port with
 * no listener and poll a `ConnectionCheckable` until it reports connected.
 */
package com.vmware.vcops.common.servercommunication;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.DestinationStatistics;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.rules.ExternalResource;

/**
 * Test fixture: an ActiveMQ broker inside the test JVM on a free port of 127.0.0.1, with no
 * persistence. Used as a rule, it is started before the tests and stopped after them.
 */
public class EmbeddedBroker extends ExternalResource {

	public static final String HOST = "127.0.0.1";

	private BrokerService broker;
	private File dataDir;
	private Connection controllerConnection;

	@Override
	protected void before() throws Throwable {
		// Each start gets a fresh temp directory for both data and tmp files, and `after` deletes
		// it.
		dataDir = Files.createTempDirectory("broker").toFile();
		broker = new BrokerService();
		broker.setBrokerName("test");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		broker.setDataDirectoryFile(dataDir);
		broker.setTmpDataDirectory(dataDir);
		// Port 0 lets the OS pick a free port, and `port()` reads back the real one.
		broker.addConnector("tcp://" + HOST + ":0");
		broker.start();
		// Waiting here means tests only run once the broker has fully started.
		broker.waitUntilStarted();
	}

	@Override
	protected void after() {
		try {
			if (controllerConnection != null) {
				// The shared connection is closed first, while the broker is still running.
				controllerConnection.close();
			}
			broker.stop();
			broker.waitUntilStopped();
		} catch (Exception e) {
			// `after()` cannot throw checked exceptions, so a failed stop is wrapped; the finally
			// block still removes the directory.
			throw new IllegalStateException(e);
		} finally {
			try (Stream<Path> files = Files.walk(dataDir.toPath())) {
				// Reverse order visits children before their parent, so each directory is already
				// empty when it is deleted; delete failures are ignored.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			} catch (Exception ignore) {
			}
		}
	}

	public String port() throws Exception {
		// Reads the single connector added in `before`, whose connect URI holds the bound port
		// rather than 0.
		return String.valueOf(broker.getTransportConnectors().get(0).getConnectUri().getPort());
	}

	/**
	 * A session of the controller's side of the channel, on a connection that trusts all payloads.
	 */
	public Session controllerSession() throws Exception {
		// The connection is made once and reused, but every call opens a new non-transacted,
		// auto-acknowledging session on it.
		if (controllerConnection == null) {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://" + HOST + ":" + port());
			factory.setTrustAllPackages(true);
			controllerConnection = factory.createConnection();
			controllerConnection.start();
		}
		return controllerConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	public DestinationStatistics queueStatistics(String queueName) throws Exception {
		return broker.getDestination(new ActiveMQQueue(queueName)).getDestinationStatistics();
	}

	/**
	 * A port of 127.0.0.1 where nothing listens.
	 */
	public static String closedPort() throws Exception {
		// The socket closes on return, so the port was free a moment ago and nothing is listening
		// on it now.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	public static void awaitConnected(ConnectionCheckable checkable) throws InterruptedException {
		// Polls at most 200 times, 50 ms apart (about 10 seconds), and stops early once connected.
		for (int i = 0; i < 200 && !checkable.isConnected(); i++) {
			Thread.sleep(50);
		}
		// Checks again after the loop, so a connection made during the last sleep still passes.
		if (!checkable.isConnected()) {
			throw new AssertionError("not connected to the broker");
		}
	}
}
