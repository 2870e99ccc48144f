/*
 * Runs a background thread that links a collector to an ActiveMQ broker over JMS. It takes tasks
 * and responses from a queue named for the collector and sends tasks on a shared queue. run()
 * connects, then receives with a 10-second timeout, merges chunked messages and passes each task
 * to receivedTask; a JMSException sends it back to connect. sendTask stores each request's
 * NotifyObject under a key built from class, collector id and task id. receivedTask restores it
 * when the matching response arrives and either hands the task to the callback or wakes the waiter
 * in sendTaskAndGetResponse. The checker thread started in the constructor gets this object as its
 * ConnectionCheckable, exposing the session, the test queue pair and the connected flag.
 */
package com.vmware.vcops.common.servercommunication;

import com.galvarex.alive.common.adapter3.exception.OpenAPIException;
import com.galvarex.alive.common.communication.NotifyObject;
import com.galvarex.alive.common.communication.TaskSplitterMerger;
import com.galvarex.alive.common.communication.task.Task;
import com.galvarex.alive.common.communication.task.TaskCiq;
import com.galvarex.alive.common.communication.task.TaskSyncAdapters;
import com.galvarex.alive.common.util.BaseThread;
import com.galvarex.alive.common.util.CustomLogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

public class ControllerCommunicator extends BaseThread implements ExceptionListener, ConnectionCheckable {

	private static final Logger logger = Logger.getLogger(ControllerCommunicator.class.getName());

	private Session session = null;
	
	private MessageConsumer receiver = null;	
	private MessageProducer sender = null;

	private MessageConsumer testReceiver = null;	
	private MessageProducer testSender = null;
	
	private MQReceiver.MQCheckerThread mqCheckerThread;
	
	/**
	 * Number of connection attempts connect makes in one round before pausing and starting another
	 * round.
	 */
	private final int attempCounter = 5;
	
	private ActiveMQConnectionFactory connectionFactory = null;
	private Connection connection = null;
	/**
	 * Set true only by connect or setConnected; run's inner receive loop ends as soon as it reads
	 * false.
	 */
	private boolean isConnected = false;
	
	//Accessed from sender and receiver threads
	private final Map<String, NotifyObject> notifyObjectMap = new ConcurrentHashMap<>();
	/**
	 * Holds chunk state across receive calls on the receiving side; run does not dispatch a null
	 * result from merge.
	 */
	private final TaskSplitterMerger taskMerger;
	/**
	 * Null or not positive means sendTask sends each task as one message instead of in chunks.
	 */
	private Integer taskSplitSize = null;
	
	/**
	 * Until this is true, run drops every received task except TaskSyncAdapters.
	 */
	private volatile boolean isReady = false;
	/**
	 * Stays -1 until a real id is set, and connect will not open a connection while it is -1.
	 */
	private int collectorId = -1;
	private String mqUserName;
	private String mqPassword;
	private String mqUrl;
	private String receiverQueueName;
	private String senderQueueName;
	private String connectionId;
	private CommunicatorCallback taskHandler;
	private String threadName;
	
	/**
	 * The checker thread starts here, before this thread is started, and it may see null session
	 * and queue handles until connect succeeds.
	 */
	public ControllerCommunicator(int collectorId, String mqUserName, String mqPassword, String protocol, String host,
			String port, String receiverQueueName, String senderQueueName, String connectionId, String threadName) {
		super(threadName);
		this.threadName = threadName;
		this.collectorId = collectorId;
		this.mqUserName = mqUserName;
		this.mqPassword = mqPassword;
		this.mqUrl = MQReceiver.getMqUrl(protocol, host, port);
		this.connectionId = connectionId;
		this.receiverQueueName = receiverQueueName;
		this.senderQueueName = senderQueueName;
		this.taskMerger = new TaskSplitterMerger();
		this.mqCheckerThread = new MQReceiver.MQCheckerThread(threadName + " Checker", this, this);
		this.mqCheckerThread.start();
	}
	
	public void setCollectorId(Integer collectorId) {
		this.collectorId = collectorId;
	}
	
	public static String buildMqUrl(String protocol, String host, String port) {
		return "failover:(" + protocol + "://" + host + ":" + port + ")?initialReconnectDelay=200&timeout=60000&maxReconnectAttempts=5"; 
	}
	
	public void setTaskProcessor(CommunicatorCallback taskHandler) {
		this.taskHandler = taskHandler;
	}
	
	public void setTaskSplitSize(Integer taskSplitSize) {
		this.taskSplitSize = taskSplitSize;
	}
	
	public Integer getTtaskSplitSize() {
		return this.taskSplitSize;
	}
	
	@Override
	public void run() {
		connect(true);

		while (!checkStopEvent()) {
			while (!checkStopEvent() && isConnected()) {
				try {
					// Returning here ends the thread for good rather than reconnecting.
					if (receiver == null) {
						logger.error("Receiver is null");
						return;
					}
					logger.debug("Listening for tasks or responses ... ");
					// Waits up to 10000 ms; a null result just means a timeout, so the loop checks
					// the stop event again.
					Message m = receiver.receive(1000 * 10);
					if (m != null && m instanceof ObjectMessage) {
						ObjectMessage objectMessage = (ObjectMessage)m;						
						Object obj = objectMessage.getObject();
						Task task = null;
						if (obj instanceof TaskSplitterMerger.Chunk) {
							task = taskMerger.merge((TaskSplitterMerger.Chunk)obj);
						} else if (obj instanceof Task) {
							task = (Task)obj;
						} else {
							logger.error(String.format("Received an invalid message from Web Controller of class %s.", obj.getClass().getName()));
						}
						if (task != null) {
							if (isReady || task instanceof TaskSyncAdapters) {
								receivedTask(task);									
							} else {								
								logger.info("Purging queues...");
							}
						}
					}
				} catch (JMSException e) {				
					logger.info(null, e);
					break;
				} catch (Exception e) {
					logger.info(null, e);
				}
			}
			// No purge on reconnect, so messages that queued up during the outage are still
			// delivered.
			connect(false);
		}
	}

	public boolean isReady() {
		return this.isReady;
	}
	
	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}
	
	/**
	 * Subclass hook called after the session exists and before the standard queues are created; a
	 * JMSException thrown here counts as a failed attempt.
	 */
	protected void createAdditionalConnections() throws JMSException {}
	
	protected void closeAdditionalConnections() {}
	
	/**
	 * Subclass hook called once for each failed connection attempt.
	 */
	protected void connectionFailed(JMSException e) {}
	
	/**
	 * Closes producers and consumers before the session and the connection. On any JMSException it
	 * still tries to close the connection and nulls every handle, so the next connect starts
	 * clean.
	 */
	private void close() {
		try {
			closeAdditionalConnections();
			if (sender != null) {
				sender.close();
				sender = null;
			}
			if (receiver != null) {
				receiver.close();
				receiver = null;
			}

			if (testSender != null) {
				testSender.close();
				testSender = null;
			}
			if (testReceiver != null) {
				testReceiver.close();
				testReceiver = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (JMSException ignore) {
			logger.info(ignore.getMessage());
			if (connection != null) {
				try {
					connection.close();
				} catch (JMSException e) {
					logger.info(e.getMessage());
				}
			}
			sender = null;
			receiver = null;
			testSender = null;
			testReceiver = null;
			session = null;
			connection = null;
		}
	}
	
	/**
	 * Loops until it connects or a stop is requested, pausing 5 s after each failure and 5 s
	 * between rounds. While collectorId is -1 each round breaks at once, so it just polls every 5
	 * s. On stop it returns with isConnected still false.
	 */
	private void connect(boolean purge) {
		isConnected = false;
		while (true) {
			for (int i = 0; i < attempCounter; i++) {
				try {
					if (collectorId != -1) {
						logger.info("Connecting to MQ Broker ... Attemp " + (i+1) + " of " + attempCounter);
					
						if (connectionFactory == null) {
							connectionFactory = MQReceiver.createConnectionFactory(mqUserName, mqPassword, mqUrl);
						}
						
						// Drops the previous attempt's handles so a retry does not leave them
						// open.
						close();
						
						connection = connectionFactory.createConnection();
					
						if (connectionId != null) {
							connection.setClientID(connectionId);
						}
						
						session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
						
						createAdditionalConnections();
					
						// The receive queue carries the collector id, so "receiveQueue" with id 7
						// becomes "receiveQueue7"; the send queue name is used as given.
						Queue receiveQueue = session.createQueue(receiverQueueName + collectorId);
						Queue sendQueue = session.createQueue(senderQueueName);

						receiver = session.createConsumer(receiveQueue);
						sender = session.createProducer(sendQueue);
						sender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

						// The consumer and producer both use this queue and are exposed to the
						// checker through getTestSender and getTestReceiver.
						Queue testQueue = session.createQueue("_testQueue_C" + collectorId);
						
						testReceiver = session.createConsumer(testQueue);
						testSender = session.createProducer(testQueue);
						testSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
						
						// Delivery starts only after every consumer and producer exists.
						connection.start();
						connection.setExceptionListener(this);

						isConnected = true;
						logger.log(CustomLogLevel.information, "Collector by id " + collectorId + " successfully connected to MQ.");
						
						if (purge) {
							purgeQueues();
						}
						return;
					} else {
						logger.info("Waiting for collector ID");
						break;
					}
				} catch (JMSException e) {
					connectionFailed(e);
					if (logger.isInfoEnabled()) {
						logger.info("Can not connect to the MQ Broker", e);
					} else {
						logger.error("Can not connect to the MQ Broker. The reason is " + e.getMessage());
					}
					// waitForStopEvent returns true when a stop was requested, which aborts the
					// connect.
					if (waitForStopEvent(5 * 1000)) {
						return;
					}
				}
			}
			logger.info("Will try again in 5 seconds...");
			if (waitForStopEvent(5 * 1000)) {
				return;
			}
		}
		
	}
	
	/**
	 * Synchronized, so concurrent callers cannot interleave chunks or share the session mid-send.
	 * Returns false if the session or sender is null or a send fails.
	 */
	public synchronized boolean sendTask(Task task) {
		try {
			if (task.isResponse()) {
				if (!task.isFailed()) {
					logger.info(String.format("Task '%s' succeeded (id: %d, cid: %d)", task.getName(), task.getTaskID(), task.getCollectorID()));
				} else {
					logger.warn(String.format("Task '%s' failed (id: %d, cid: %d). Error: %s", task.getName(), task.getTaskID(), task.getCollectorID(), task.getErrorMsg()));
				}
			} else {
				// Stored before sending, so a response that comes back quickly already finds its
				// entry.
				storeNotifyObject(task);
			}
			logger.info(String.format("   ->  Sending '%s' %s to Alive (id: %d, cid: %d)", task.getName(), task.isResponse() ? "response" : "task", task.getTaskID(), task.getCollectorID()));
			
			if (session == null) {
				logger.error("Session is null");
				return false;
			}
			if (sender == null) {
				logger.error("Sender is null");
				return false;
			}
			
			// When a split size is set, each chunk from the splitter goes out as its own
			// ObjectMessage, and the receiving side merges them again.
			if (taskSplitSize != null && taskSplitSize > 0) {
				final TaskSplitterMerger taskSplitter = new TaskSplitterMerger(taskSplitSize, task);
				while (taskSplitter.hasNext()) {
					sender.send(session.createObjectMessage(taskSplitter.nextChunk()));	
				}				
			} else {				
				sender.send(session.createObjectMessage(task));	
			}
		} catch (JMSException e) {
			e.printStackTrace();
			if (logger.isInfoEnabled()) {
				logger.info("Failed to send task.", e);
			} else {
				logger.error("Failed to send task. The reason is " + e.getMessage());
			}
			return false;
		}
		return true;
	}

	/**
	 * A response first gets back the NotifyObject its request stored. It is then passed to the
	 * callback if one is set, otherwise to notify.
	 */
	private void receivedTask(Task task) {
		logger.info(String.format("   <-  Received '%s' %s from Alive (id: %d, cid: %d)", task.getName(), task.isResponse() ? "response" : "task", task.getTaskID(), task.getCollectorID()));
		if (task.isResponse()) {
			if (!task.isFailed()) {
				logger.info(String.format("Task '%s' succeeded (id: %d, cid: %d)", task.getName(), task.getTaskID(), task.getCollectorID()));
			} else {
				logger.error(String.format("Task '%s' failed (id: %d, cid: %d). Error: %s", task.getName(), task.getTaskID(), task.getCollectorID(), task.getErrorMsg()));
			}
			restoreNotifyObject(task);
		}
		
		if (taskHandler == null) {
			notify(task);	
		} else {
			if (task.isResponse()) {
				taskHandler.handleResponse(task);
			} else {
				taskHandler.handleRequest(task);
			}
		}
	}

	/**
	 * For example, a TaskCiq with collector id 7 and task id 42 gives
	 * "com.galvarex.alive.common.communication.task.TaskCiq_7_42", so a response matches only if
	 * its class and both ids equal the request's.
	 */
	private String createNotifyObjectKey(Task task) {
		return String.format("%s_%d_%d", task.getClass().getName(), task.getCollectorID(), task.getTaskID());
	}
	
	private void notify(Task task) {
		NotifyObject notifyObject = task.getNotifyObject();
		// Null when no stored entry matched the response's key.
		if (notifyObject == null) {
			logger.warn(String.format("Notify object of '%s' response (id: %d, cid: %d) is null. This might be caused by collector restart.", task.getName(), task.getTaskID(), task.getCollectorID()));
		} else {						
			notifyObject.setResult(task);
			notifyObject.setEvent();
		}			
	}
	
	private boolean storeNotifyObject(Task task) {
		NotifyObject notifyObject = task.getNotifyObject();
		
		if (notifyObject != null) {
			String key = createNotifyObjectKey(task);
			notifyObjectMap.put(key, notifyObject);
			return true;
		}
		
		return false;
	}

	private boolean restoreNotifyObject(Task task) {
		String key = createNotifyObjectKey(task);
		NotifyObject notifyObject = notifyObjectMap.get(key);
		if (notifyObject != null) {
			task.setNotifyObject(notifyObject);
			// Removing the entry means a second response with the same key finds nothing.
			notifyObjectMap.remove(key);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Drains both queues without blocking; the asserts run only when assertions are enabled.
	 */
	private void purgeQueues() throws JMSException {
		assert isConnected();
		assert receiver != null;
		
		logger.info("Purging queues...");
		while(receiver.receiveNoWait() != null);
		while(testReceiver.receiveNoWait() != null);
		logger.info("Queues successfully purged");
	}

	/**
	 * Stops the checker first, waits for this thread to end, then joins the checker before closing
	 * the JMS handles; an interrupted join is ignored.
	 */
	@Override
	public void signalStopAndWait() {
		logger.info(threadName + " is stopping...");
		this.mqCheckerThread.setStopEvent();
		super.signalStopAndWait();
		try {
			this.mqCheckerThread.join();
		} catch (InterruptedException e) {
		}
		logger.info(threadName + " has stopped successfully");
		close();
	}
	
	@Override
	public Session getSession() {
		return this.session;
	}

	@Override
	public void setConnected(boolean c) {
		this.isConnected = c;
	}
	
	@Override
	public boolean isConnected() {
		return this.isConnected;
	}

	@Override
	public MessageProducer getTestSender() {
		return this.testSender;
	}
	
	@Override
	public MessageConsumer getTestReceiver() {
		return this.testReceiver;
	}
	
	/**
	 * Only logs; reconnecting happens when receive in run throws.
	 */
	public void onException(JMSException exception) {
		logger.error("Exception on Communicator", exception);
	}
	
	/**
	 * Blocks the caller for up to waitInMs. The wait can only end through notify, which
	 * receivedTask calls only when no task handler is set.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Task> T sendTaskAndGetResponse(T task, long waitInMs) throws OpenAPIException {
		NotifyObject notifyObject = new NotifyObject();
		task.setNotifyObject(notifyObject);
		if (!sendTask(task)) {
			throw new OpenAPIException(String.format("Could not send '%s' task to Controller.", task.getName()));
		}
		
		//Wait for response
		boolean responseReceived = notifyObject.waitForEvent(waitInMs);
		if (!responseReceived) {
			String errMsg = String.format("Did not receive response from Controller for '%s' task. Wait for response timed out.", task.getName());
			throw new OpenAPIException(errMsg);
		}
		
		// The result is the received response, whose class matched the request through the map
		// key, so the cast holds for matched responses.
		T resp = (T) notifyObject.getResult();
		if (resp.isFailed()) {
			throw new OpenAPIException("Response failed: " + resp.getErrorMsg());
		}
		return resp;
	}
	
	/**
	 * Manual test client with collector id -10. It takes an optional host, and user and password
	 * only when exactly three arguments are given.
	 */
	public static void main(String[] args) throws Exception {
		String host = "localhost";
		String user = "test";
		String pass = "testpassword";
		
		if (args != null && args.length != 0) {
			host = args[0];
			if (args.length == 3) {
				user = args[1];
				pass = args[2];				
			}
		}
		
		ControllerCommunicator comm = new ControllerCommunicator(
			-10, 
			user, 
			pass, 
			"tcp", 
			host, 
			"61616",  
			"receiveQueue", 
			"sendQueue", 
			"ciqRequestConnection", 
			"ciq request/response client thread");
		
		comm.setReady(true);
		comm.start();
		
		TaskCiq syncTask = new TaskCiq(-10, TaskCiq.ACTION.INVENTORY_SYNC, new HashMap<>());
		try {
			// Gives run time to connect before the request is sent.
			Thread.sleep(5000);		
		} catch (InterruptedException ignore) {}
		
		try {
			Task resp = comm.sendTaskAndGetResponse(syncTask, 30000);
			assert resp != null;
			TaskCiq ciqTask = (TaskCiq)resp;
			assert ciqTask.getResult("inventory") != null;
		} finally {		
			comm.signalStopAndWait();
		}
	}	
}
