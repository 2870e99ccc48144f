/*
 * Callback contract for handling one JMS message and releasing resources.
 */
package com.vmware.vcops.common.servercommunication;

import javax.jms.Message;

public interface MQDataCallback {
	public void processMessage(Message message) throws Exception;
	public void cleanup();
}
