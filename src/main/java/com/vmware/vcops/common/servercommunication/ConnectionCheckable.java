/*
 * Gives access to a JMS session, a test message producer and consumer, and a connected flag that
 * callers both read and set.
 */
package com.vmware.vcops.common.servercommunication;

import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

public interface ConnectionCheckable {
	
    Session     getSession();
    public boolean isConnected();
    public void setConnected(boolean connected);
    public MessageProducer getTestSender();
    public MessageConsumer getTestReceiver();
}
