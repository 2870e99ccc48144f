/*
 * Holds the outgoing-mail settings (an enable flag, sender, recipient string, SMTP host and port)
 * read from a properties file, and shares one eagerly built instance through getInstance.
 * EmailSender.send checks isEnableSystemEmails on that shared instance and only then hands it to
 * postMail. So loadProperties has to be called on getInstance() before sends do anything; until
 * then the flag is false and every string is null.
 */
package com.galvarex.alive.common.email;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class EmailProperties
{
	private static final Logger logger = Logger.getLogger(EmailProperties.class.getName());
	
	private static final EmailProperties instance = new EmailProperties();
	
	/**
	 * False by default, so mail stays off both before loading and when the file lacks the
	 * enableSystemEmails key.
	 */
	private boolean enableSystemEmails;
	
	private String fromAddress;
	private String recipients;
	private String smtpServerHost;
	private String smtpServerPort;
	
	public EmailProperties() {
        		
	}
	
	/**
	 * Parses the file with Commons Configuration, then copies five keys into the fields, and
	 * string keys absent from the file become null. Returns true only after every key is copied.
	 * If the file can't be read, the ConfigurationException is logged and false is returned, and
	 * the earlier values are kept because load throws before any field is assigned.
	 */
	public boolean loadProperties(String fileName) {
		boolean returnValue = false;
		try
		{
			File file = new File(fileName);
			PropertiesConfiguration props = new PropertiesConfiguration();
			
			props.load(file);
			
			this.enableSystemEmails = props.getBoolean("enableSystemEmails", false);
			this.fromAddress = props.getString("wrapper.event.default.email.sender");
			this.recipients = props.getString("wrapper.event.default.email.recipient");
			this.smtpServerHost = props.getString("wrapper.event.default.email.smtp.host");
			this.smtpServerPort = props.getString("wrapper.event.default.email.smtp.port");
			
			returnValue = true;
		}
		catch (ConfigurationException e)
		{
			logger.error(e.getMessage());
		}
		return returnValue;
		
	}
	
	
	public boolean storeProperties() {
		boolean returnValue = false;
		
		return returnValue;
		
	}
	
	
	public boolean isEnableSystemEmails()
	{
		return enableSystemEmails;
	}


	public void setEnableSystemEmails( boolean enableSystemEmails )
	{
		this.enableSystemEmails = enableSystemEmails;
	}


	public String getSmtpServerHost()
	{
		return smtpServerHost;
	}


	public void setSmtpServerHost( String smtpServerHost )
	{
		this.smtpServerHost = smtpServerHost;
	}


	public String getSmtpServerPort()
	{
		return smtpServerPort;
	}


	public void setSmtpServerPort( String smtpServerPort )
	{
		this.smtpServerPort = smtpServerPort;
	}


	public String getFromAddress()
	{
		return fromAddress;
	}


	public void setFromAddress( String fromAddress )
	{
		this.fromAddress = fromAddress;
	}


	public String getRecipients()
	{
		return recipients;
	}


	public void setRecipients( String recipients )
	{
		this.recipients = recipients;
	}


	public static EmailProperties getInstance() {
		return instance;
		
	}


}
