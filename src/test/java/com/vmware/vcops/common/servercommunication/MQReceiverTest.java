/*
 * Tests `MQReceiver` against a broker shared by the whole class. A data list sent from the
 * controller session reaches the registered callback equal to what was sent, and `cleanup` runs on
 * stop. `MQCheckerThread` moves a message through the test queue without marking a live receiver
 * disconnected, and it marks a checkable with a closed session disconnected. Stopping returns in
 * time while the receiver cannot reach any broker.
 */
package com.vmware.vcops.common.servercommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vmware.vcops.common.dto.AddedObject;
import com.vmware.vcops.common.dto.ChangedObject;
import com.vmware.vcops.common.dto.DeletedObject;
import com.vmware.vcops.common.dto.MQForwardDataList;
import com.vmware.vcops.common.dto.UpdateObject;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.junit.ClassRule;
import org.junit.Test;

public class MQReceiverTest {

	/**
	 * One broker serves all tests, so queue counters carry over between them; the liveness check
	 * therefore compares against a baseline instead of zero.
	 */
	@ClassRule
	public static final EmbeddedBroker broker = new EmbeddedBroker();

	@Test
	public void forwardedDataListsReachTheCallback() throws Exception {
		// Collects payloads and the "cleanup" marker in arrival order, across the receiver's
		// threads.
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		MQReceiver receiver = new MQReceiver("user", "pw", "tcp", EmbeddedBroker.HOST, broker.port(),
				"forwardQueue", null, "test receiver");
		receiver.setQDataProcessor(new MQDataCallback() {
			@Override
			public void processMessage(Message message) throws Exception {
				received.add(((ObjectMessage) message).getObject());
			}

			@Override
			public void cleanup() {
				received.add("cleanup");
			}
		});
		receiver.start();
		try {
			// Nothing is sent until the receiver reports connected, allowing about 10 seconds.
			EmbeddedBroker.awaitConnected(receiver);
			// 42 is the sequence number checked after delivery.
			MQForwardDataList<ChangedObject> list = new MQForwardDataList<ChangedObject>(42);
			// The list holds one added, one updated and one deleted object, with property, child
			// and deleted-child fields set, so equality covers each kind.
			AddedObject added = new AddedObject(1, 7, 1000L, "vm-7", CiqFilter.VM);
			added.setPropertyMap(Collections.<String, Object>singletonMap("summary|guest", "linux"));
			added.setChildren(Collections.singleton(8));
			UpdateObject updated = new UpdateObject(1, 9, 1000L);
			updated.setDeletedChildren(Collections.singleton(10));
			list.add(added);
			list.add(updated);
			list.add(new DeletedObject(1, 11, 1000L));
			Session session = broker.controllerSession();
			session.createProducer(session.createQueue("forwardQueue")).send(session.createObjectMessage(list));

			// `poll` gives null after 10 seconds, which the next assertion reports as "no data
			// list received".
			MQForwardDataList<?> got = (MQForwardDataList<?>) received.poll(10, TimeUnit.SECONDS);
			assertNotNull("no data list received", got);
			assertEquals(42, got.getSequenceNumber());
			assertEquals(list, got);

			// the liveness check sends a message to the test queue and takes it back
			long checked = broker.queueStatistics("testforwardQueue").getDequeues().getCount();
			MQReceiver.MQCheckerThread checker = new MQReceiver.MQCheckerThread("checker", receiver, receiver);
			checker.start();
			// Waits at most 100 × 50 ms (about 5 seconds) for the dequeue count to rise above the
			// baseline taken before the checker started.
			for (int i = 0; i < 100 && broker.queueStatistics("testforwardQueue").getDequeues().getCount() == checked; i++) {
				Thread.sleep(50);
			}
			checker.signalStopAndWait();
			assertTrue(broker.queueStatistics("testforwardQueue").getDequeues().getCount() > checked);
			// A successful round trip must leave the receiver marked connected.
			assertTrue(receiver.isConnected());
		} finally {
			receiver.signalStopAndWait();
		}
		// `poll` without a timeout requires `cleanup` to have run before `signalStopAndWait`
		// returned; the data list was already taken, so "cleanup" is next.
		assertEquals("cleanup", received.poll());
	}

	@Test
	public void livenessCheckMarksADeadSessionDisconnected() throws Exception {
		final Session dead = broker.controllerSession();
		// Closing the session makes any use of it by the checker fail.
		dead.close();
		final AtomicBoolean connected = new AtomicBoolean(true);
		ConnectionCheckable checkable = new ConnectionCheckable() {
			public Session getSession() { return dead; }
			public boolean isConnected() { return connected.get(); }
			public void setConnected(boolean c) { connected.set(c); }
			public MessageProducer getTestSender() { return null; }
			public MessageConsumer getTestReceiver() { return null; }
		};
		MQReceiver.MQCheckerThread checker = new MQReceiver.MQCheckerThread("checker", checkable, checkable);
		checker.start();
		// Waits up to about 5 seconds for the checker to set the flag to false.
		for (int i = 0; i < 100 && connected.get(); i++) {
			Thread.sleep(50);
		}
		checker.signalStopAndWait();
		assertFalse(connected.get());
	}

	/**
	 * The timeout turns a stop that never returns into a failure after 20 seconds.
	 */
	@Test(timeout = 20000)
	public void stopEndsWhileConnectLoopsWithTheBrokerDown() throws Exception {
		// Null credentials and a port with no listener keep every connect attempt failing.
		MQReceiver receiver = new MQReceiver(null, null, "tcp", EmbeddedBroker.HOST, EmbeddedBroker.closedPort(),
				"forwardQueue", null, "receiver without broker");
		receiver.start();
		// The 500 ms pause lets the receiver start trying to connect before the stop is signalled.
		Thread.sleep(500);
		receiver.signalStopAndWait();
	}
}
