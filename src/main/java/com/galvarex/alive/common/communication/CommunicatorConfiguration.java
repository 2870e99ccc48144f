/*
 * Holds the message-queue connection settings (queue names, protocol, host, port, credentials,
 * client id and task split size) and moves them to and from a PropertiesConfiguration.
 * loadProperties fills the fields from the properties. When the credentials there are not marked
 * encrypted, it encrypts them in place, sets the marker to true and saves the file, so later loads
 * take the decrypt path. storeProperties writes the fields back with encrypted credentials but
 * leaves saving to the caller. The getters return the plain credentials held in memory.
 */
package com.galvarex.alive.common.communication;

import com.galvarex.alive.common.security.Encrypt;

import java.io.File;

import org.apache.commons.configuration.ConversionException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class CommunicatorConfiguration
{
	private static final Logger logger = Logger.getLogger(CommunicatorConfiguration.class.getName());
	private String queueSend = null;
	private String queueReceive = null;
	private String queueData = null;
	/**
	 * Defaults to 100. loadProperties keeps this value when the property is absent or is not an
	 * integer.
	 */
	private Integer queueTaskSplitSize = 100;
	private String alternativeQueue = null;
	private String ciqInventoryUpdateQueue = null;

	public String getCiqInventoryUpdateQueue() {
		return ciqInventoryUpdateQueue;
	}

	public void setCiqInventoryUpdateQueue(String ciqInventoryUpdateQueue) {
		this.ciqInventoryUpdateQueue = ciqInventoryUpdateQueue;
	}

	private String protocol = null;
	private String host = null;
	private String port = null;
	private String username = null;
	private String password = null;
	private String connectionClientID = null;
	
	public CommunicatorConfiguration () {
		
	}
	
	/**
	 * Task split size and the alternative and inventory queues keep their field defaults here.
	 */
	public CommunicatorConfiguration (String queueSend, String queueReceive, String queueData, 
			String protocol, String host, String port, String username, String password, String connectionClientID) 
	{
		this.queueSend = queueSend;
		this.queueReceive = queueReceive;
		this.queueData = queueData;
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.connectionClientID = connectionClientID;
	}

	public String getConnectionClientID() {
		return connectionClientID;
	}

	public void setConnectionClientID(String connectionClientID) {
		this.connectionClientID = connectionClientID;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getQueueData() {
		return queueData;
	}
	
	public Integer getTaskSplitSize() {
		return queueTaskSplitSize;
	}

	public void setQueueData(String queueData) {
		this.queueData = queueData;
	}

	public String getQueueReceive() {
		return queueReceive;
	}

	public void setQueueReceive(String queueReceive) {
		this.queueReceive = queueReceive;
	}

	public String getQueueSend() {
		return queueSend;
	}

	public void setQueueSend(String queueSend) {
		this.queueSend = queueSend;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getAlternativeQueue() {
		return alternativeQueue;
	}

	public void setAlternativeQueue(String alternativeQueue) {
		this.alternativeQueue = alternativeQueue;
	}

	/**
	 * Returns true only when props is non-null, no exception occurs, and password, username, port,
	 * protocol, host and the data, receive and send queues are all non-null afterwards. The client
	 * id and the alternative and inventory queues are optional. Username and password are assigned
	 * only from non-empty values, so an empty property leaves the earlier field value in place,
	 * and that value then counts for the check. Any exception is logged and yields false, with
	 * fields read before it already overwritten.
	 */
	public boolean loadProperties(PropertiesConfiguration props, String fileName)
	{
		boolean returnValue = false;
		try
		{
			if (props != null)
			{

				// Each absent key sets its field to null, replacing any value given to the
				// constructor.
				queueSend = props.getString(CommunicatorConstants.COMMUNICATOR_SENDQUEUE_PROPERTY);
				queueReceive = props.getString(CommunicatorConstants.COMMUNICATOR_RECEIVEQUEUE_PROPERTY);
				queueData = props.getString(CommunicatorConstants.COMMUNICATOR_DATAQUEUE_PROPERTY);
				alternativeQueue = props.getString(CommunicatorConstants.COMMUNICATOR_ALTERNATIVEQUEUE_PROPERTY);
				ciqInventoryUpdateQueue = props.getString(CommunicatorConstants.COMMUNICATOR_CIQ_INV_FORWARDER_QUEUE);

				protocol = props.getString(CommunicatorConstants.COMMUNICATOR_MQPROTOCOL_PROPERTY);
				host = props.getString(CommunicatorConstants.COMMUNICATOR_MQHOST_PROPERTY);
				port = props.getString(CommunicatorConstants.COMMUNICATOR_MQPORT_PROPERTY);
				// A value such as 50 replaces the default. A value such as 50MB fails parseInt,
				// which logs a warning and keeps 100.
				String taskSplitSize = props.getString(CommunicatorConstants.COMMUNICATOR_MQTASKSPLITSIZE_PROPERTY);
				if(taskSplitSize != null) {
					try
					{
						queueTaskSplitSize = Integer.parseInt(taskSplitSize);
					}
					catch(Exception e)
					{
						logger.warn("Failed to get mqTaskSplitSize: " + e.getMessage() + ". Default value is " + queueTaskSplitSize + " MB.");
					}					
				}

				boolean credEncrypted = false;

				// A value that cannot be converted to Boolean is treated as
				// not encrypted.
				try {
					credEncrypted = props.getBoolean(CommunicatorConstants.COMMUNICATOR_MQCRED_ENCRYPTED, false);
				} catch (ConversionException ce) {
					credEncrypted = false;
				}
				// Plain credentials are read, encrypted back into props and kept unencrypted in
				// the fields. The file is saved with the marker set to true even when neither
				// credential was present.
				if (false == credEncrypted)
				{
					String openUN = props.getString(CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY);
					if (openUN != null && !openUN.equalsIgnoreCase(""))
					{
						String encUN = Encrypt.encrypt(openUN);
						props.setProperty(CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY, encUN);
						setUsername(openUN);
					} else
					{
						logger.debug("Could not load value for property "
								+ CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY);
					}

					String openPass = props.getString(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY);
					if (openPass != null && !openPass.equalsIgnoreCase(""))
					{
						String encPass = Encrypt.encrypt(openPass);
						props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY, encPass);
						setPassword(openPass);
					} else
					{
						logger.debug("Could not load value for property "
								+ CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY);
					}

					props.setProperty(CommunicatorConstants.COMMUNICATOR_MQCRED_ENCRYPTED, "true");

					// Saving rewrites fileName with the encrypted credentials. A failure here is
					// caught below, and the load then returns false.
					File file = new File(fileName);
					props.save(file);

				} else if (true == Boolean.valueOf(credEncrypted).booleanValue())
				{
					// Values marked encrypted are decrypted into the fields, while props keeps the
					// encrypted text.
					String encUN = props.getString(CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY);
					if (encUN != null && !encUN.equalsIgnoreCase(""))
					{
						String openUN = Encrypt.decrypt(encUN);
						setUsername(openUN);
					} else
					{
						logger.debug("Could not load value for property "
								+ CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY);
					}

					String encPass = props.getString(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY);
					if (encPass != null && !encPass.equalsIgnoreCase(""))
					{
						String openPass = Encrypt.decrypt(encPass);
						setPassword(openPass);
					} else
					{
						logger.debug("Could not load value for property "
								+ CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY);
					}
				}

				// Read after the credential handling; it is not among the required properties
				// checked below.
				connectionClientID = props
						.getString(CommunicatorConstants.COMMUNICATOR_CLIENTID_PROPERTY);

				// check for required property
				returnValue = (password != null) && (username != null) && (port != null) && (protocol != null) && (host != null)
						&& (queueData != null) && (queueReceive != null) && (queueSend != null);
			}
			if (!returnValue)
				logger.error("Property file does not contain one of communication properies");
		} catch (Exception e)
		{
			logger.error(e.getMessage());
		}

		return returnValue;
	}

	// Writes the values read by loadProperties back, credentials encrypted.
	public boolean storeProperties(PropertiesConfiguration props)
	{
		// Returns false only for null props. Null fields are skipped, so the existing value for
		// that key in props stays. The marker is always set to true, so a later loadProperties
		// decrypts. Nothing is saved to a file here.
		if (props == null)
		{
			logger.error("Specified to "
					+ CommunicatorConfiguration.class.getSimpleName() +
							"::storeProperties() " +
							"method properties variable is invalid. " +
							"Only initialized variable is expected");
			return false;
		}

		if (password != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPASSWORD_PROPERTY, Encrypt.encrypt(password));

		if (username != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_MQUSERNAME_PROPERTY, Encrypt.encrypt(username));

		props.setProperty(CommunicatorConstants.COMMUNICATOR_MQCRED_ENCRYPTED, "true");

		if (protocol != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPROTOCOL_PROPERTY, protocol);

		if (host != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_MQHOST_PROPERTY, host);

		if (port != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_MQPORT_PROPERTY, port);

		// The split size is stored as an Integer object rather than a string.
		if(queueTaskSplitSize != null) 
			props.setProperty(CommunicatorConstants.COMMUNICATOR_MQTASKSPLITSIZE_PROPERTY, queueTaskSplitSize);

		if (queueReceive != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_RECEIVEQUEUE_PROPERTY, queueReceive);

		if (queueSend != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_SENDQUEUE_PROPERTY, queueSend);

		if (queueData != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_DATAQUEUE_PROPERTY, queueData);

		if (alternativeQueue != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_ALTERNATIVEQUEUE_PROPERTY, alternativeQueue);

		if (connectionClientID != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_CLIENTID_PROPERTY, connectionClientID);

		if (ciqInventoryUpdateQueue != null)
			props.setProperty(CommunicatorConstants.COMMUNICATOR_CIQ_INV_FORWARDER_QUEUE, ciqInventoryUpdateQueue);

		return true;

	}
}
