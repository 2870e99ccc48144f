/*
 * Runs a ControllerCommunicator against an embedded JMS broker, with a Controller listener
 * answering on the other side. Broker, controller and communicator are shared by all tests, so
 * each test sets the ready flag, split sizes and the controller's reply switch it needs and
 * restores them in finally. Requests go out on sendQueue; replies and controller tasks come back
 * on receiveQueue with the collector id appended.
 */
package com.vmware.vcops.common.servercommunication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.exception.OpenAPIException;
import com.galvarex.alive.common.communication.TaskSplitterMerger;
import com.galvarex.alive.common.communication.task.Task;
import com.galvarex.alive.common.communication.task.TaskCiq;
import com.galvarex.alive.common.communication.task.TaskSyncAdapters;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The test plays the controller: it takes the collector's tasks from the send queue, answers
 * requests, and sends tasks to the collector's receive queue.
 */
public class ControllerCommunicatorTest {

	private static final int COLLECTOR_ID = 3;

	@ClassRule
	public static final EmbeddedBroker broker = new EmbeddedBroker();

	private static ControllerCommunicator communicator;
	private static Controller controller;

	@BeforeClass
	public static void connect() throws Exception {
		// Built before the communicator starts so its listener is already on sendQueue when the
		// first task goes out.
		controller = new Controller(broker.controllerSession());
		// The queue name passed is receiveQueue while the tests send to receiveQueue3, so the
		// communicator is expected to append its collector id.
		communicator = new ControllerCommunicator(COLLECTOR_ID, "user", "pw", "tcp", EmbeddedBroker.HOST, broker.port(),
				"receiveQueue", "sendQueue", null, "test communicator");
		communicator.start();
		// Waits for the connection so no test sends before the communicator can receive.
		EmbeddedBroker.awaitConnected(communicator);
	}

	@AfterClass
	public static void stop() {
		communicator.signalStopAndWait();
	}

	@Test
	public void aSentTaskGetsItsReplyAndAMissingReplyTimesOut() throws Exception {
		// JUnit runs tests in no fixed order and another test turns ready off, so ready is set
		// here again.
		communicator.setReady(true);
		TaskCiq request = inventoryRequest("vm-1");
		TaskCiq reply = communicator.sendTaskAndGetResponse(request, 10000);
		assertTrue(reply.isResponse());
		assertEquals(request.getTaskID(), reply.getTaskID());
		assertEquals("vm-1", reply.getResult(TaskCiq.INVENTORY));

		// The controller now drops requests, so the 300 ms wait below must end in
		// OpenAPIException.
		controller.replying = false;
		try {
			communicator.sendTaskAndGetResponse(inventoryRequest("vm-2"), 300);
			fail("no reply came, yet no OpenAPIException");
		} catch (OpenAPIException expected) {
		} finally {
			controller.replying = true;
		}
	}

	@Test
	public void controllerTasksReachTheCallbackOnceReadyAndSyncAdaptersAlways() throws Exception {
		final BlockingQueue<String> handled = new LinkedBlockingQueue<String>();
		communicator.setTaskProcessor(new CommunicatorCallback() {
			public void handleResponse(Task task) {
				handled.add("response " + task.getName());
			}

			public void handleRequest(Task task) {
				handled.add("request " + task.getName());
			}
		});
		Session session = broker.controllerSession();
		MessageProducer toCollector = session.createProducer(session.createQueue("receiveQueue" + COLLECTOR_ID));
		try {
			// While not ready, the CIQ request is expected to be dropped, yet Sync Adapters still
			// reaches the callback; the first entry being Sync Adapters shows the request was not
			// handled.
			communicator.setReady(false);
			TaskCiq request = inventoryRequest("vm-3");
			toCollector.send(session.createObjectMessage(request));
			toCollector.send(session.createObjectMessage(new TaskSyncAdapters(COLLECTOR_ID, null)));
			assertEquals("request Sync Adapters", handled.poll(10, TimeUnit.SECONDS));

			communicator.setReady(true);
			toCollector.send(session.createObjectMessage(request));
			// A TaskCiq built from a request is a response to it, as the first test's isResponse
			// check shows.
			toCollector.send(session.createObjectMessage(new TaskCiq(request)));
			assertEquals("request CIQ request", handled.poll(10, TimeUnit.SECONDS));
			assertEquals("response CIQ request", handled.poll(10, TimeUnit.SECONDS));
			// No further entry at this point, so the request sent while not ready was not handed
			// over later.
			assertNull(handled.poll());
		} finally {
			communicator.setTaskProcessor(null);
			session.close();
		}
	}

	@Test
	public void largeTasksTravelInChunksBothWays() throws Exception {
		communicator.setReady(true);
		// Split size 1 on both sides; the 1,572,864-byte inventory is expected to reach the
		// controller as exactly 2 chunks.
		communicator.setTaskSplitSize(1);
		controller.replySplitSize = 1;
		// The counter is shared with other tests, so it starts from zero here.
		controller.chunks.set(0);
		try {
			byte[] inventory = new byte[1024 * 1024 + 512 * 1024];
			for (int i = 0; i < inventory.length; i++) {
				// Values wrap every 256 bytes, so chunks merged in the wrong order would fail
				// assertArrayEquals.
				inventory[i] = (byte) i;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(TaskCiq.INVENTORY, inventory);
			TaskCiq reply = communicator.sendTaskAndGetResponse(new TaskCiq(COLLECTOR_ID, TaskCiq.ACTION.INVENTORY_SYNC, params), 10000);
			assertEquals(2, controller.chunks.get());
			assertArrayEquals(inventory, (byte[]) reply.getResult(TaskCiq.INVENTORY));
		} finally {
			communicator.setTaskSplitSize(null);
			controller.replySplitSize = null;
		}
	}

	/**
	 * The timeout is the check: signalStopAndWait must return while the thread keeps failing to
	 * connect.
	 */
	@Test(timeout = 20000)
	public void stopEndsWhileConnectLoopsWithTheBrokerDown() throws Exception {
		ControllerCommunicator down = new ControllerCommunicator(COLLECTOR_ID, null, null, "tcp", EmbeddedBroker.HOST,
				EmbeddedBroker.closedPort(), "receiveQueue", "sendQueue", null, "communicator without broker");
		down.start();
		// Gives the thread time to get into its connect attempts before the stop.
		Thread.sleep(500);
		down.signalStopAndWait();
	}

	private static TaskCiq inventoryRequest(String inventory) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TaskCiq.INVENTORY, inventory);
		return new TaskCiq(COLLECTOR_ID, TaskCiq.ACTION.INVENTORY_SYNC, params);
	}

	/**
	 * Answers each CIQ request with a reply that carries the request's inventory input as its
	 * result, split into chunks when replySplitSize is set.
	 */
	private static class Controller implements MessageListener {
		private final Session session;
		private final MessageProducer toCollector;
		/**
		 * Keeps partial tasks between messages; merge gives null until the last chunk of a task
		 * has come in.
		 */
		private final TaskSplitterMerger merger = new TaskSplitterMerger();
		/**
		 * Counted on the JMS delivery thread and read by the test thread.
		 */
		final AtomicInteger chunks = new AtomicInteger();
		/**
		 * volatile because tests change these from their own thread while onMessage reads them on
		 * the delivery thread.
		 */
		volatile boolean replying = true;
		volatile Integer replySplitSize;

		Controller(Session session) throws JMSException {
			this.session = session;
			this.toCollector = session.createProducer(session.createQueue("receiveQueue" + COLLECTOR_ID));
			session.createConsumer(session.createQueue("sendQueue")).setMessageListener(this);
		}

		@Override
		public void onMessage(Message message) {
			try {
				Object obj = ((ObjectMessage) message).getObject();
				TaskCiq request;
				if (obj instanceof TaskSplitterMerger.Chunk) {
					chunks.incrementAndGet();
					request = (TaskCiq) merger.merge((TaskSplitterMerger.Chunk) obj);
				} else {
					request = (TaskCiq) obj;
				}
				// Returns with no reply while a split task is still incomplete, or when replying
				// is off.
				if (request == null || !replying) {
					return;
				}
				// The reply keeps the request's task id, which the first test checks.
				TaskCiq reply = new TaskCiq(request);
				reply.addResult(TaskCiq.INVENTORY, request.getInput(TaskCiq.INVENTORY));
				if (replySplitSize == null) {
					toCollector.send(session.createObjectMessage(reply));
				} else {
					// A fresh splitter per reply, holding the whole reply and handing out chunks
					// of replySplitSize.
					TaskSplitterMerger splitter = new TaskSplitterMerger(replySplitSize, reply);
					while (splitter.hasNext()) {
						toCollector.send(session.createObjectMessage(splitter.nextChunk()));
					}
				}
			} catch (JMSException e) {
				// onMessage cannot throw a checked exception, so JMSException is wrapped.
				throw new IllegalStateException(e);
			}
		}
	}
}
