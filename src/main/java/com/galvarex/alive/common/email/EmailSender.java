package com.galvarex.alive.common.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Sends HTML e-mails using the host, port, sender and recipient held in EmailProperties.
 */
public class EmailSender {
		
	protected static Logger logger = Logger.getLogger(EmailSender.class);
	
	
	
	/**
	*  Sends an email using the shared EmailProperties, if system emails are enabled.
	*  Errors are logged, not thrown.
	*  
	* @param email	The email to send (subject and HTML body)
	**/
	public static void send(Email email )
	{
		try
		{
			EmailProperties props = EmailProperties.getInstance();
			// When system e-mails are disabled, this returns without contacting any server.
			if (props.isEnableSystemEmails()) {
				postMail(email, EmailProperties.getInstance());
			}
		}
		catch (Exception e)
		{
			// Every failure ends here and is never passed to the caller. The message is logged at
			// error level and the full stack trace at info level.
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
	}
	

	/**
	 * Posts an email to the SMTP server given in the properties.
	 * 
	 * @param email
	 *            The email to send (subject and HTML body)
	 * @param properties
	 *            The SMTP host, port, sender and recipient to use
	 */
	public static void postMail(Email email, EmailProperties properties) throws MessagingException
	{

		String recipients = properties.getRecipients();
		boolean debug = true;

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol","smtp");
		// Properties rejects null values, so a host or port still null here throws
		// NullPointerException.
		props.setProperty("mail.smtp.host", properties.getSmtpServerHost());
		props.setProperty("mail.smtp.port", properties.getSmtpServerPort());

		// Create a Session object to represent an e-mail session
		Session session = Session.getInstance(props, null);
		session.setDebug(debug);

		Message msg = new MimeMessage(session);
		InternetAddress addressFrom = new InternetAddress(properties.getFromAddress());
		msg.setFrom(addressFrom);
		logger.debug("addressFrom:" + addressFrom);

		// The recipients setting is parsed as one InternetAddress. An unparsable value throws
		// AddressException, which is a MessagingException.
		InternetAddress addressTo = new InternetAddress(recipients);
		msg.setRecipient(Message.RecipientType.TO, addressTo);
		logger.debug("addressTo:" + addressTo);
		msg.setSubject(email.getSubject());
		logger.debug("subject:" + email.getSubject());
		msg.setContent(email.getMessage(), "text/html; charset=UTF-8");
		logger.debug("message:" + email.getMessage());

		// send the message
		Transport transport = session.getTransport();

		transport.connect();
		try {
			// Reads the TO recipients back from the message, which is just the single address set
			// above.
			transport.sendMessage(msg, msg.getRecipients(Message.RecipientType.TO));
		} finally {
			// close the transport connection
			transport.close();
		}
		logger.debug("Email successfully sent to " + recipients);
	}
}
