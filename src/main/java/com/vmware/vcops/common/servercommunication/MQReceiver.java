/*
 * Receives messages from an ActiveMQ queue on its own thread and hands each one to an
 * MQDataCallback, reconnecting whenever the link is judged lost. start launches an MQCheckerThread
 * that once a minute sends a test message through a companion queue named "test" plus the queue
 * name, and clears the connected flag when that round trip throws. run sees the cleared flag,
 * leaves its receive loop and calls connect again. Both threads synchronize on the receiver
 * instance around use of the shared session, so the checker's test and the main receive never
 * overlap. Subclasses can add a second connection and an alert through the protected hooks.
 */
package com.vmware.vcops.common.servercommunication;

import com.galvarex.alive.common.util.BaseThread;
import com.vmware.vcops.common.dto.MQForwardDataList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

/**
 * Implements ConnectionCheckable so its own MQCheckerThread can read the session and the test
 * producer and consumer, and can set the connected flag.
 */
public class MQReceiver extends BaseThread implements ConnectionCheckable {
    private static final Logger logger = Logger
            .getLogger(MQReceiver.class.getName());

    /**
     * Attempt count to connect MQ Broker
     */
    private static final int ATTEMPT_COUNT = 5;

    /**
     * The packages whose classes travel as ObjectMessage payloads: the project's own, and the JDK's
     * collections that they carry and extend (MQForwardDataList is an ArrayList), which the
     * client's defaults no longer trust.
     */
    private static final String[] TRUSTED_PACKAGES = {"com.galvarex.alive.common", "com.vmware.vcops", "java.util"};

    /**
     * Session, connection and consumers are replaced together by connect and nulled together by
     * cleanupPreviousConnections; both threads touch them, under the instance lock during the
     * receive, the test and the teardown.
     */
    private Session session = null;

    private MessageConsumer receiver = null;

    /**
     * Consumer and producer on the test queue, used by the checker thread's round trip and by the
     * drain in connect.
     */
    private MessageConsumer testReceiver = null;
    private MessageProducer testSender = null;

    /**
     * Built on the first connect and reused for every reconnect.
     */
    private ActiveMQConnectionFactory connectionFactory = null;

    private Connection connection = null;

    /**
     * Connected or not to the MQ Broker
     */
    private volatile boolean connected = false;

    private String mqUserName;
    private String mqPassword;
    private String mqUrl;
    private String queueName;
    private String testQueueName;
    private String threadName;
    private String connectionId;

    private MQCheckerThread mqCheckerThread;

    /**
     * Set through setQDataProcessor; while it is null, received messages are discarded.
     */
    private MQDataCallback dataProcessor;

    public MQReceiver(
            String mqUserName,
            String mqPassword,
            String protocol,
            String host,
            String port,
            String queueName,
            String connectionId,
            String threadName) {
        super(threadName);
        this.mqUserName = mqUserName;
        this.mqPassword = mqPassword;
        this.mqUrl = getMqUrl(protocol, host, port);
        this.queueName = queueName;
        // The test queue name is derived, e.g. queue "metricDataForwardQueue" gives
        // "testmetricDataForwardQueue".
        this.testQueueName = "test" + queueName;
        this.threadName = threadName;
        this.connectionId = connectionId;
    }

    public void setQDataProcessor(MQDataCallback dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    @Override
    public void start() {
        // The checker gets this instance both as its lock object and as the ConnectionCheckable it
        // tests; it skips its test until connect sets connected.
        mqCheckerThread = new MQCheckerThread(threadName + " Checker", this, this);
        mqCheckerThread.start();
        super.start();
    }

    @Override
    public void signalStopAndWait() {
        logger.info(threadName + " is stopping...");
        // Stop order: signal the checker, stop this thread, wait for the checker to end, then
        // close the JMS objects so the checker is no longer using them when close runs.
        mqCheckerThread.setStopEvent();
        super.signalStopAndWait();
        try {
            mqCheckerThread.join();
        } catch (InterruptedException e) { //NOPMD
		}
        close();
        logger.info("MetricDataReceiver has stopped successfully");
    }

    @Override
    public void run() {
        Message msg = null;

        // failcnt counts consecutive JMSExceptions; generateAlertCount counts silence timeouts
        // since the last message.
        int failcnt = 0;
        int generateAlertCount = 0;
        long lastReceviedTime = System.currentTimeMillis();
        // The alert hook is told false once at start, before any message arrives.
        generateMQNotRespondAlert(false);

        // Each outer pass runs connect, which blocks until connected or stopped, then drains
        // messages until connected clears; an InterruptedException thrown by connect ends only
        // that pass.
        while (!checkStopEvent()) {
            try {
                // If not connected, try connecting
                connect();

                // Start listening
                while (!checkStopEvent() && connected) {
                    // wait for synchronized messages
                    // The receive method ends each blocking sequence as soon
                    // as the first message is received. A common way to
                    // enable multiple-threaded listening is to use a
                    // MessageListener object set on a consumer.
                    try {
                        // A null consumer returns from run at once, so cleanup is not called on
                        // this path.
                        if (receiver == null) {
                            logger.error(queueName + " is null");
                            return;
                        }
                        try {
	                        long startReceivingTime = 0;
	                        if (logger.isDebugEnabled()) {
	                        	logger.debug("Listening for tasks or responses ... ");
	                        	startReceivingTime = System.currentTimeMillis();
	                        }
	                        	
	                        // The receive holds the instance lock, shared with the checker's test
	                        // and cleanupPreviousConnections, for up to RECEIVE_TIMEOUT_MSECS;
	                        // that one-second timeout also bounds how long a stop request waits to
	                        // be noticed.
	                        synchronized (this) {
	                            msg = receiver.receive(RECEIVE_TIMEOUT_MSECS);
	                        }
	                        if (msg != null) {
	                        	if (logger.isDebugEnabled())
	                        		logger.debug("Receive messages from MQ in " + (System.currentTimeMillis() - startReceivingTime) + "ms");
	                            // Timeout tracking runs only after setRespondTimeout got a
	                            // positive value; a message restarts the silence clock and, if
	                            // timeouts had been counted, calls the hook with false.
	                            if (isReconnectEnabled) {
	                            	if (generateAlertCount > 0 ) {
	                            		generateMQNotRespondAlert(false);
	                            	}
	                            	generateAlertCount = 0;
	                            	lastReceviedTime = System.currentTimeMillis();
	                            }
	                            
	                        } else {
	                        	if (isReconnectEnabled) {
	                        		// Silence is measured in whole minutes and must exceed
	                        		// respondTimeout: with 15, a gap of 15m59s passes and 16
	                        		// minutes triggers. Each trigger restarts the clock, so the
	                        		// third trigger, after about 48 minutes of silence, calls the
	                        		// hook with true; the warning reports 15, 30, then 45 minutes.
	                        		if (((System.currentTimeMillis() - lastReceviedTime) / 60000) > respondTimeout) {
	                        			generateAlertCount++;
	                        			if (generateAlertCount == 3) {
	                        				generateMQNotRespondAlert(true);
	                        			}
	                        			String message = "MQ does not operate more than " + (generateAlertCount * respondTimeout) + " minutes. Reconnecting to MQ.";
	                        			logger.warn(message);
	                        			// Setting failcnt to 20 makes the catch below raise it to
	                        			// 21, above the limit, so a timeout forces a full teardown
	                        			// rather than a plain break.
	                        			failcnt = 20;
	                        			lastReceviedTime = System.currentTimeMillis();
	                        			throw new JMSException(message);
	                        		}
	                        	}
	                        }
	                    } catch (JMSException ise) {
	                    	// Each JMSException pauses 100 ms and is counted; above 20 consecutive
	                    	// failures the connection is marked down, torn down and the exception
	                    	// rethrown to the catch below, which logs it. Otherwise break leaves
	                    	// the receive loop and the next outer pass reconnects, since connect
	                    	// always tears down first.
	                    	Thread.sleep(100);
	                        failcnt++;
	                        logger.info("MQ IllegalStateException:" + failcnt);
	                        if (failcnt > 20) {
	                            connected = false;
	                            cleanupPreviousConnections();
	                            throw ise;
	                        }
	                        break;
	                    }
	                    // Reached only after a receive without exception, so a message or a quiet
	                    // second resets the failure count; processMessage ignores a null message.
	                    failcnt = 0;                    
                        processMessage(msg);
                    }
                    catch( Exception e ) {
                    	logger.error("Issue Recieving Metrics",e);
                    }
                    
                }
            } catch (InterruptedException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Thread stopping", e);
                }
            }
        }
        // cleanup reaches the callback only when run leaves the outer loop on a stop.
        cleanup();
    }

    public static String getMqUrl(String protocol, String host, String port) {
        return protocol + "://" + host + ":" + port + "?wireFormat.maxInactivityDuration=0";
    }

    private void processMessage(Message msg) throws Exception {
        // Exceptions from the callback propagate to run's catch, which logs them and keeps
        // receiving.
        if (dataProcessor != null && msg != null) {
            dataProcessor.processMessage(msg);
        }
    }

    private void cleanup() {
        if (dataProcessor != null) {
            dataProcessor.cleanup();
        }
    }

    private void connect() throws InterruptedException {
        // Clearing connected first makes the checker skip its test while the objects are rebuilt.
        connected = false;
        if (connectionFactory == null) {
            connectionFactory = createConnectionFactory(mqUserName, mqPassword, mqUrl);
        }
        // Tries ATTEMPT_COUNT times, 5 seconds apart, then pauses 30 seconds and repeats without
        // limit; it returns with connected false only when the stop event fires during a wait.
        while (true) {
            int attempts = 0; 
            while (attempts < ATTEMPT_COUNT) {
                try { 
                    if (logger.isInfoEnabled()) {
                        logger.info("Connecting to MQ Broker ... Attemp " + (attempts+1)
                                + " of " + ATTEMPT_COUNT);
                    }
                    // Clean up any previously connected objects, just in case.
                    cleanupPreviousConnections();

                    // Make a new connection
                    connection = connectionFactory.createConnection();
                    // A client ID is set only when one was supplied.
                    if (connectionId != null) {
                        connection.setClientID(connectionId);
                    }
                    // Connected to the JMS server successfully, now create a
                    // session and a receiver of messages
                    session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                    Queue metricDataQueue = session.createQueue(queueName);
                    receiver = session.createConsumer(metricDataQueue);
                    Queue testQueue = session.createQueue(testQueueName);
                    testReceiver = session.createConsumer(testQueue);
                    testSender = session.createProducer(testQueue);
                    testSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
                    // clean up any messages already waiting in the test queue
                    while (testReceiver.receiveNoWait() != null);

                    // The subclass hook runs and the connection starts last, after every consumer
                    // and producer exists and the test queue is drained; a JMSException anywhere
                    // in this attempt counts as one failed attempt.
                    createAdditionalConnection();
                    connection.start();

                    if (logger.isInfoEnabled()) {
                        logger.info("Communicator successfully connected");
                    }
                    connected = true;
                    return;
                } catch (JMSException e) {
                    logger.warn("Can not connect to the MQ Broker");
                    attempts++;
                    if (waitForStopEvent(5 * 1000)) {
                        return;
                    }
                }
            }
            if (logger.isInfoEnabled()) {
                logger.info("Will try again in 30 seconds...");
            }
            if (waitForStopEvent(30000)) {
                return;
            }
        }
    }

    /**
     * ActiveMQ refuses ObjectMessage payloads of classes outside the trusted packages, so the
     * factory trusts the project's own packages beside its defaults.
     */
    static ActiveMQConnectionFactory createConnectionFactory(String userName, String password, String url) {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(userName, password, url);
        // Copies the factory's default list and appends TRUSTED_PACKAGES, so the defaults stay
        // trusted as well.
        List<String> trusted = new ArrayList<String>(factory.getTrustedPackages());
        trusted.addAll(Arrays.asList(TRUSTED_PACKAGES));
        factory.setTrustedPackages(trusted);
        return factory;
    }

    /**
     * Synchronized on the same lock as the receive and the checker's test, so teardown never
     * interleaves with them. Receiver and session, the connection, and the test objects close in
     * separate try blocks, so a failure in one group still lets the next close; every field is
     * nulled afterwards and the subclass hook runs last.
     */
    private synchronized void cleanupPreviousConnections() {
        try {
            if (receiver != null)
                receiver.close();
            if (session != null)
                session.close();
        } catch (JMSException ignore) {
            logger.error("Minor Issue clearing JMS Connection", ignore);
        }
        try {
            if (connection != null)
                connection.close();
        } catch (JMSException ignore) {
            logger.error("Minor Issue clearing JMS Connection", ignore);
        }
        try {
            if (testSender != null)
                testSender.close();
            if (testReceiver != null)
                testReceiver.close();
        } catch (JMSException ignore) {
            logger.error("Minor Issue clearing JMS Connection", ignore);
        }
        receiver = null;
        session = null;
        connection = null;
        testSender = null;
        testReceiver = null;
        cleanupPreviousAdditionalConnections();

    }

    /**
     * Called inside connect after the test queue drain and before connection.start; resources
     * opened here are released in cleanupPreviousAdditionalConnections, which each teardown calls.
     */
    protected void createAdditionalConnection() {
        // placeholder for the derived classes to create another connection.
    }

    protected void cleanupPreviousAdditionalConnections() {
        // placeholder for the derived classes to clean up connection.
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public void setConnected(boolean c) {
        // The checker calls this with false after a failed test, which ends run's receive loop and
        // leads to a reconnect.
        this.connected = c;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public MessageProducer getTestSender() {
        return testSender;
    }

    @Override
    public MessageConsumer getTestReceiver() {
        return testReceiver;
    }

    /**
     * Shutdown close used by signalStopAndWait: each object closes on its own with errors ignored;
     * unlike cleanupPreviousConnections it neither nulls the fields nor calls the subclass hook.
     */
    private void close() {
        if (receiver != null) {
            try {
                receiver.close();
            } catch (JMSException e) {//NOPMD
            }
        }

        if (testSender != null) {
            try {
                testSender.close();
            } catch (JMSException e) {//NOPMD
            }
        }

        if (testReceiver != null) {
            try {
                testReceiver.close();
            } catch (JMSException e) {//NOPMD
            }
        }

        if (session != null) {
            try {
                session.close();
            } catch (JMSException e) {
			}
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (JMSException e) {
			}
        }
    }

    /**
     * Health checker paired with an MQReceiver through ConnectionCheckable; it tests only while
     * the receiver reports connected and never reconnects by itself.
     */
    public static class MQCheckerThread extends BaseThread {
        private ConnectionCheckable check;
        private final Object synchObj;

        public MQCheckerThread(String name, Object synchObj,
                ConnectionCheckable c) {
            super(name);
            this.synchObj = synchObj;
            this.check = c;
        }
        
        public synchronized void setStopEvent() {
            stopEvent.setEvent();
        }

        public void run() {
            while (!checkStopEvent()) {
            	try {
            		// The whole test, including the receive wait of up to 30 seconds, runs under
            		// the shared lock, so the receiver's next receive waits for it.
            		synchronized (synchObj) {
	                    if (check.isConnected()) {
	                        try {
	                        	// Sends an ObjectMessage with no payload through the test queue
	                        	// and waits for it to come back.
	                        	Message msgSend = check.getSession().createObjectMessage();
	                            check.getTestSender().send(msgSend,
	                                    DeliveryMode.NON_PERSISTENT,
	                                    Message.DEFAULT_PRIORITY,
	                                    Message.DEFAULT_TIME_TO_LIVE);// each 1 min
	                            // now try to receive from the test Q
	                            Message msg = check.getTestReceiver().receive(
	                                    30000); // wait for 30 sec
	                            if (msg != null) {
	                                // When the received message does not equal the one sent,
	                                // leftovers are drained so the next cycle starts empty; a null
	                                // result is only logged and leaves connected unchanged.
	                                if (!msg.equals(msgSend)) {
	                                    if (logger.isDebugEnabled()) {
	                                        logger.debug("Test message is different than the one was sent.");
	                                    }
	                                    // clean up remaining messages
	                                    while (check.getTestReceiver().receiveNoWait() != null);
	                                } else {
	                                    if (logger.isDebugEnabled()) {
	                                        logger.debug("Test MQ succeeded");
	                                    }
	                                }
	                            } else {
	                                if (logger.isInfoEnabled()) {
	                                    logger.info("MQ Checker could not receive test message.");
	                                }
	                            }
	                        } catch (JMSException e) {
	                            logger.error("Test MQ failed. Message:" + e.getMessage());
	                            if (logger.isInfoEnabled()) {
	                                logger.info (e.getMessage(), e);
	                            }
	                            // Only a JMSException during the test marks the receiver
	                            // disconnected.
	                            check.setConnected(false);
	                        }
	                    }
                	}
                    // The 60-second wait happens outside the lock; other exceptions are logged
                    // below and the loop keeps going.
                    if (waitForStopEvent(60000)) {
                        return;
                    }
            	}catch (Exception e){
            		logger.error("Exception in MQ checker thread. Message:" + e.getMessage());                    
                    if (logger.isInfoEnabled()) {
                        logger.info(e.getMessage(), e);
                    }
            	}
            }
        }
    }

    public static void main(String[] argv)
    {
        // Demo run: receives from a broker on localhost for 300 seconds, logging each
        // MQForwardDataList's sequence number and size, then stops.
        MQReceiver receiver = new MQReceiver(
                "tester","<password>",
                "tcp","localhost","61616","metricDataForwardQueue",null,
                "Test Receiver");
        class TestProcessor implements MQDataCallback
        {
            @Override
            public void processMessage(Message msg) throws Exception
            { 
                if  ((msg != null) && (msg instanceof ObjectMessage))
                {
                    logger.debug("Got New Message");
                    ObjectMessage message= (ObjectMessage) msg;
                    Object obj = message.getObject();
                    if (obj == null)
                    {
                        logger.error("Null object recieved from data queue");
                    }
                    else if (obj instanceof MQForwardDataList)
                    {
                        MQForwardDataList<?> dataList = (MQForwardDataList<?>)obj;
                        logger.info("Sequence number: " + dataList.getSequenceNumber());
                        logger.info("Size of the data chunk: " + dataList.size());
                    }
                    else
                    {
                        logger.error("Can't reconize the message instance");
                    }
                }
            }
            @Override
            public void cleanup()
            {
            }
        }
        receiver.setQDataProcessor(new TestProcessor());
        
        receiver.start();

        try {
            // let's wait 300 sec
            Thread.sleep(300000);
        } catch (InterruptedException e) {
            // not clearing interrupted status
        }
        
        receiver.signalStopAndWait();
        
        
    }
    
    

    
    /**
     * Default of 15 minutes, but timeout tracking stays off until setRespondTimeout is called.
     */
    private int respondTimeout = 15; // minutes
    private boolean isReconnectEnabled = false;
    public void setRespondTimeout(int respondTimeout) {
    	this.respondTimeout = respondTimeout;
    	// Zero or a negative value turns the silence check in run off.
    	this.isReconnectEnabled = (respondTimeout > 0);
    }
    
    /**
     * For derived classes to override.
     */
    protected void generateMQNotRespondAlert(boolean infoOnly) {
    	// place holder
    }
    
    /**
     * Timeout in milliseconds used when waiting for the next message.
     */
    private static final int RECEIVE_TIMEOUT_MSECS = 1000;
}
