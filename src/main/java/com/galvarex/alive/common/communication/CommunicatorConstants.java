package com.galvarex.alive.common.communication;

/**
 * Keys of the communicator properties file read and written by CommunicatorConfiguration.
 */
public class CommunicatorConstants
{
	//quick delim for parsing text answers
	public static final String DEL_COMMA = ",";
	
	//property names of the message queue communication settings
	public static final String COMMUNICATOR_CLIENTID_PROPERTY = "connectionClientID"; 
	public static final String COMMUNICATOR_DATAQUEUE_PROPERTY = "dataQueue";
	public static final String COMMUNICATOR_ALTERNATIVEQUEUE_PROPERTY = "alternativeQueue";
	public static final String COMMUNICATOR_MQPROTOCOL_PROPERTY = "mqProtocol"; // Message Queue Protocol 
	public static final String COMMUNICATOR_MQHOST_PROPERTY = "mqHost"; // Message Queue Broker Host Name
	public static final String COMMUNICATOR_MQPASSWORD_PROPERTY = "mqPassword"; // Message Queue Password
	public static final String COMMUNICATOR_MQPORT_PROPERTY = "mqPort"; // Message Queue Broker Connect Port
	public static final String COMMUNICATOR_MQUSERNAME_PROPERTY = "mqUserName";
	/**
	 * Parsed as an int; a value that cannot be parsed leaves the default of 100.
	 */
	public static final String COMMUNICATOR_MQTASKSPLITSIZE_PROPERTY = "mqTaskSplitSize";
	public static final String COMMUNICATOR_RECEIVEQUEUE_PROPERTY = "receiveQueue";
	public static final String COMMUNICATOR_SENDQUEUE_PROPERTY = "sendQueue";
	/**
	 * "true" once mqUserName and mqPassword hold encrypted values. A missing or unparsable value
	 * counts as plain text, which is encrypted on the next load.
	 */
	public static final String COMMUNICATOR_MQCRED_ENCRYPTED = "credEncrypted";
	public static final String COMMUNICATOR_CIQ_INV_FORWARDER_QUEUE = "ciqInventoryUpdateQueue";
	
	//invalid collector id
	public static final int INVALID_COLLECTOR_ID = -1;
	public static final int CIQ_COLLECTOR_ID = -10;
}
