/*
 * Saves and loads the SMTP and sender settings of one alert handler instance, named by
 * instanceName under the plugin whose handler key is PLUGIN_KEY, as key/value identifier rows
 * through Hibernate, and reads recipients and sender details from an XML filter file.
 * saveEmailFilterAlert and getAlertPluginConfig each open their own session with getSession, begin
 * a transaction with startTransaction, find the instance with getEmailFilterInstance and close the
 * session in finally. Values move between callers and the database in
 * EmailFilterAlertPluginConfig, matched to rows by each description's ahiKey. The password is
 * passed through Encrypt.encrypt on save and Encrypt.decrypt on load.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.hibernate.AlertHandlerIdentifierDescriptions;
import com.galvarex.alive.common.hibernate.AlertHandlerIentifier;
import com.galvarex.alive.common.hibernate.AlertHandlerInstance;
import com.galvarex.alive.common.hibernate.AlertHandlerPlugin;
import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.security.Encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EmailFilterPluginUtils {

	/**
	 * Handler key that selects both the plugin row and, with instanceName, the one instance this
	 * class reads and writes.
	 */
	private static final String PLUGIN_KEY = "StandardEmailPlugin";
	private static final Logger logger = Logger.getLogger(EmailFilterPluginUtils.class);
	public static final String instanceName = "Administrative Alert";
	/**
	 * Keys compared with each identifier description's ahiKey; the seven SMTP keys are matched
	 * ignoring case, the two sender keys exactly.
	 */
	public static final String EMAIL_SMTP_HOST = "SMTP_HOST";
	public static final String EMAIL_SMTP_PORT = "SMTP_PORT";
	public static final String IS_SECURE_CONNECTION = "IS_SECURE_CONNECTION";
	public static final String IS_REQUIRES_AUTHETICATION = "IS_REQUIRES_AUTHETICATION";
	public static final String SECURE_CONNECTION_TYPE = "SECURE_CONNECTION_TYPE";
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String DEFAULT_SEND_FROM_EMAIL_KEY = "senderEmailAddress";
	public static final String DEFAULT_SEND_FROM_NAME_KEY = "senderName";
	
	private static final String RULE_NAME = "AdministrativeAlerts";
	/**
	 * Built once at class load from the ALIVE_BASE system property; if that property is unset,
	 * string concatenation makes the path begin with "null".
	 */
	private static final String pluginConfPath = System.getProperty("ALIVE_BASE") + File.separator + "user" + 
			File.separator + "plugins" + File.separator + "outbound" + File.separator + "vcops-standard-email-plugin" + 
			File.separator + "conf";
	private static final String xmlFile = pluginConfPath + File.separator + "emailFilter.xml";
	
	/**
	 * Save EmailFilter Alert plug in configuration
	 * @return the alert_handler_instance_id
	 */
	public Integer saveEmailFilterAlert(EmailFilterAlertPluginConfig config) {
		// Creates the instance and its identifier rows on first save, or rewrites the values of
		// existing rows, all in one transaction; returns the instance id, or null when no plugin
		// row exists or anything throws.
		Transaction transaction = null;
		Session hbSession = getSession();
		BaseDAO baseDAO = new BaseDAO(hbSession);
		Integer adapterInstId=null;
		try {
			transaction = startTransaction(hbSession);
			// When no plugin row has PLUGIN_KEY, nothing is written, the empty transaction is
			// still committed and the method returns null.
			AlertHandlerPlugin alertHandlerPlugin = (AlertHandlerPlugin) baseDAO.executeSingle("select a from AlertHandlerPlugin as a where a.handlerKey=?", new Object[] {PLUGIN_KEY});
			if( alertHandlerPlugin != null ) {
				AlertHandlerInstance alertHandlerInstance = getEmailFilterInstance(baseDAO);
				if( alertHandlerInstance == null ) {
					alertHandlerInstance = new AlertHandlerInstance();
					alertHandlerInstance.setAlertHandlerPlugin(alertHandlerPlugin);
					alertHandlerInstance.setName(instanceName);
				}
				
				// The enabled flag is written on every save, for new and existing instances alike.
				alertHandlerInstance.setStatus(config.getIsEnabled());
				// The instance is saved before any identifier so that each new identifier row
				// refers to an instance the session already manages.
				baseDAO.saveOrUpdate(alertHandlerInstance);

				// A new instance, or one with no identifiers, gets one row per key; otherwise only
				// the rows already present are updated, so a key that has no row stays absent.
				if( alertHandlerInstance.getAlertHandlerIentifiers() == null || alertHandlerInstance.getAlertHandlerIentifiers().isEmpty() ) {
					AlertHandlerIentifier alertIdentifierHost = new AlertHandlerIentifier();
					// Each row is linked to the description row for its key and this plugin, which
					// is what later lets the loaders tell the rows apart by ahiKey.
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionHost = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {EMAIL_SMTP_HOST, alertHandlerPlugin});
					alertIdentifierHost.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionHost);
					alertIdentifierHost.setAlertHandlerInstance(alertHandlerInstance);
					alertIdentifierHost.setStringval(config.getHost());
					baseDAO.saveOrUpdate(alertIdentifierHost);
					
					AlertHandlerIentifier alertIdentifierPort = new AlertHandlerIentifier();
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionPort = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {EMAIL_SMTP_PORT, alertHandlerPlugin});
					alertIdentifierPort.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionPort);
					alertIdentifierPort.setAlertHandlerInstance(alertHandlerInstance);
					alertIdentifierPort.setStringval(config.getPort());
					baseDAO.saveOrUpdate(alertIdentifierPort);
					
					AlertHandlerIentifier alertIdentifierSecureConnection = new AlertHandlerIentifier();
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionSecureConnection = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {IS_SECURE_CONNECTION, alertHandlerPlugin});
					alertIdentifierSecureConnection.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionSecureConnection);
					alertIdentifierSecureConnection.setAlertHandlerInstance(alertHandlerInstance);
					// Boolean.toString stores "true" or "false", the exact lowercase forms
					// getAlertPluginConfig tests for.
					alertIdentifierSecureConnection.setStringval(config.getIsSecureConnection().toString());
					baseDAO.saveOrUpdate(alertIdentifierSecureConnection);
					
					AlertHandlerIentifier alertIdentifierRequiresAuth = new AlertHandlerIentifier();
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionRequiresAuth = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {IS_REQUIRES_AUTHETICATION, alertHandlerPlugin});
					alertIdentifierRequiresAuth.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionRequiresAuth);
					alertIdentifierRequiresAuth.setAlertHandlerInstance(alertHandlerInstance);
					alertIdentifierRequiresAuth.setStringval(config.getIsRequiresAuth().toString());
					baseDAO.saveOrUpdate(alertIdentifierRequiresAuth);
					
					AlertHandlerIentifier alertIdentifierSecConnType = new AlertHandlerIentifier();
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionSecConnType = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {SECURE_CONNECTION_TYPE, alertHandlerPlugin});
					alertIdentifierSecConnType.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionSecConnType);
					alertIdentifierSecConnType.setAlertHandlerInstance(alertHandlerInstance);
					// true stores "SSL" and false stores "TLS"; isSSL has no default, so if it was
					// never set, unboxing null throws NullPointerException, the catch below logs
					// it and the method returns null.
					alertIdentifierSecConnType.setStringval(config.getIsSSL() ? "SSL" : "TLS");
					baseDAO.saveOrUpdate(alertIdentifierSecConnType);
					
					AlertHandlerIentifier alertIdentifierUsername = new AlertHandlerIentifier();
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionUsername = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {USERNAME, alertHandlerPlugin});
					alertIdentifierUsername.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionUsername);
					alertIdentifierUsername.setAlertHandlerInstance(alertHandlerInstance);
					alertIdentifierUsername.setStringval(config.getSmtpUsername());
					baseDAO.saveOrUpdate(alertIdentifierUsername);
					
					AlertHandlerIentifier alertIdentifierPassword = new AlertHandlerIentifier();
					AlertHandlerIdentifierDescriptions alertIdentifierDescriptionPassword = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] {PASSWORD, alertHandlerPlugin});
					alertIdentifierPassword.setAlertHandlerIdentifierDescriptions(alertIdentifierDescriptionPassword);
					alertIdentifierPassword.setAlertHandlerInstance(alertHandlerInstance);
					// Only the encrypted form is stored; getAlertPluginConfig reverses it with
					// Encrypt.decrypt.
					alertIdentifierPassword.setStringval(Encrypt.encrypt(config.getSmtpPassword()));
					baseDAO.saveOrUpdate(alertIdentifierPassword);
					
					// The sender rows go through saveConfig, which follows the same
					// lookup-link-save steps as the blocks above.
					saveConfig(DEFAULT_SEND_FROM_NAME_KEY, alertHandlerInstance, alertHandlerPlugin, config.getSenderName(), baseDAO);
					saveConfig(DEFAULT_SEND_FROM_EMAIL_KEY, alertHandlerInstance, alertHandlerPlugin, config.getSenderEmail(), baseDAO);
				} else {
					// Update the existing identifiers in place
					for (AlertHandlerIentifier id : alertHandlerInstance.getAlertHandlerIentifiers()) {
						// Keys are trimmed before matching; the sender keys use equals, so a
						// stored "SenderName" would not match DEFAULT_SEND_FROM_NAME_KEY.
						String key = id.getAlertHandlerIdentifierDescriptions().getAhiKey().trim();
						if (key.equalsIgnoreCase(EMAIL_SMTP_HOST)) {
							id.setStringval(config.getHost());
						} else if (key.equalsIgnoreCase(EMAIL_SMTP_PORT)) {
							id.setStringval(config.getPort());
						} else if (key.equalsIgnoreCase(IS_SECURE_CONNECTION)) {
							id.setStringval(config.getIsSecureConnection().toString());
						} else if (key.equalsIgnoreCase(IS_REQUIRES_AUTHETICATION)) {
							id.setStringval(config.getIsRequiresAuth().toString());
						} else if (key.equalsIgnoreCase(SECURE_CONNECTION_TYPE)) {
							id.setStringval(config.getIsSSL() ? "SSL" : "TLS");
						} else if (key.equalsIgnoreCase(USERNAME)) {
							id.setStringval(config.getSmtpUsername());
						} else if (key.equalsIgnoreCase(PASSWORD)) {
							id.setStringval(Encrypt.encrypt(config.getSmtpPassword()));
						} else if (DEFAULT_SEND_FROM_EMAIL_KEY.equals(key)) {
							id.setStringval(config.getSenderEmail());
						} else if (DEFAULT_SEND_FROM_NAME_KEY.equals(key)) {
							id.setStringval(config.getSenderName());
						}
						// Every identifier is saved, including any whose key matched none of the
						// branches and so kept its old value.
						baseDAO.saveOrUpdate(id);
					}
				}
				adapterInstId = alertHandlerInstance.getAlertHanlderInstanceId();
			}
			// Reached only without an exception, including in the no-plugin case.
			transaction.commit();
		} catch (Exception e) {
			// Any failure, including one from commit, is logged and reported to the caller as a
			// null id.
			adapterInstId=null;
			logger.error(e.getMessage(), e);
		}
		finally {
			// The session is closed on every path, so each call uses a fresh session.
			hbSession.close();
		}
		return adapterInstId;
	}

	/**
	 * Always inserts a new identifier row without looking for an existing one, which fits because
	 * it is only called from the first-save branch.
	 */
	private void saveConfig(String keyName, AlertHandlerInstance alertHandlerInstance, AlertHandlerPlugin alertHandlerPlugin, String value, BaseDAO baseDAO) {
		AlertHandlerIentifier identifier = new AlertHandlerIentifier();
		AlertHandlerIdentifierDescriptions description = (AlertHandlerIdentifierDescriptions) baseDAO.executeSingle("select a from AlertHandlerIdentifierDescriptions as a where a.ahiKey=? and a.alertHandlerPlugin=?", new Object[] { keyName, alertHandlerPlugin });
		identifier.setAlertHandlerIdentifierDescriptions(description);
		identifier.setAlertHandlerInstance(alertHandlerInstance);
		identifier.setStringval(value);
		baseDAO.saveOrUpdate(identifier);
	}
	
	/**
	 * Looks the instance up by its fixed name and the plugin's handler key; callers treat a null
	 * result as no instance yet.
	 */
	private AlertHandlerInstance getEmailFilterInstance(BaseDAO baseDAO) {
		return (AlertHandlerInstance) baseDAO.executeSingle("select a from AlertHandlerInstance as a where a.name=? and a.alertHandlerPlugin.handlerKey=?", new Object[] {instanceName, PLUGIN_KEY});
	}
	
	/**
	 * Builds a config from the stored rows; returns null when no instance exists, and when a
	 * failure happens mid-loop it returns the partly filled config because that config already
	 * exists.
	 */
	public EmailFilterAlertPluginConfig getAlertPluginConfig() {
		EmailFilterAlertPluginConfig config = null;
		Transaction transaction = null;
		Session hbSession = getSession();
		BaseDAO baseDAO = new BaseDAO(hbSession);
		try {
			transaction = startTransaction(hbSession);
			AlertHandlerInstance alertHandlerInstance = getEmailFilterInstance(baseDAO);
			if( alertHandlerInstance != null ) {
				config=new EmailFilterAlertPluginConfig();
				config.setIsEnabled(alertHandlerInstance.getStatus());
				for (AlertHandlerIentifier id : alertHandlerInstance.getAlertHandlerIentifiers()) {
					String key = id.getAlertHandlerIdentifierDescriptions().getAhiKey().trim();
					// Stored values are trimmed before use and a null value stays null.
					String value = id.getStringval() == null ? null : id.getStringval().trim();
					
					if (key.equalsIgnoreCase(EMAIL_SMTP_HOST)) {
						config.setHost(value);
					} else if (key.equalsIgnoreCase(EMAIL_SMTP_PORT)) {
						config.setPort(value);
					} else if (key.equalsIgnoreCase(IS_SECURE_CONNECTION)) {
						// Only the exact string "true" gives true; null, "TRUE" or any other text
						// gives false.
						config.setIsSecureConnection("true".equals(value));
					} else if (key.equalsIgnoreCase(IS_REQUIRES_AUTHETICATION)) {
						config.setIsRequiresAuth("true".equals(value));
					} else if (key.equalsIgnoreCase(SECURE_CONNECTION_TYPE)) {
						// "SSL" in any case gives true; "TLS", null or anything else gives false.
						config.setIsSSL("ssl".equalsIgnoreCase(value));
					} else if (key.equalsIgnoreCase(USERNAME)) {
						config.setSmtpUsername(value);
					} else if (key.equalsIgnoreCase(PASSWORD)) {
						// The trimmed stored text is what gets decrypted, matching the encrypted
						// text written by saveEmailFilterAlert.
						config.setSmtpPassword(Encrypt.decrypt(value));
					} else if (DEFAULT_SEND_FROM_EMAIL_KEY.equals(key)) {
						config.setSenderEmail(value);
					} else if (DEFAULT_SEND_FROM_NAME_KEY.equals(key)) {
						config.setSenderName(value);
					}
				}
			}
			transaction.commit();
		} catch (Exception e) {
			// The commit is skipped on failure and the exception is only logged, never rethrown.
			logger.error(e.getMessage(), e);
		}
		finally {
			hbSession.close();
		}
		return config;
	}
	

	/**
	 * Carries the settings between callers, both database methods and getXmlOptions; recipients
	 * are filled only from the XML file and are never written to the database by
	 * saveEmailFilterAlert.
	 */
	public static class EmailFilterAlertPluginConfig {
		 private Boolean isEnabled;
		 private String host;
		 private String port;
		 private String senderName;
		 private String senderEmail;
		 /**
		  * isSecureConnection and isRequiresAuth default to false so that their toString calls on
		  * save have a value; isSSL and isEnabled start as null.
		  */
		 private Boolean isSecureConnection=false;
		 private Boolean isSSL;
		 private Boolean isRequiresAuth=false;
		 private String smtpUsername;
		 private String smtpPassword;
		 /**
		  * Starts as an empty set; getXmlOptions replaces it with a new set instead of adding to
		  * this one.
		  */
		 private Set<String> recipients = new HashSet<String>();
		 
		 public Boolean getIsEnabled() {
			return isEnabled;
		}
		public void setIsEnabled(Boolean isEnabled) {
			this.isEnabled = isEnabled;
		}
		public String getHost() {
			return host;
		}
		public void setHost(String host) {
			this.host = host;
		}
		public String getPort() {
			return port;
		}
		public void setPort(String port) {
			this.port = port;
		}
		public String getSenderName() {
			return senderName;
		}
		public void setSenderName(String senderName) {
			this.senderName = senderName;
		}
		public String getSenderEmail() {
			return senderEmail;
		}
		public void setSenderEmail(String senderEmail) {
			this.senderEmail = senderEmail;
		}
		public Boolean getIsSecureConnection() {
			return isSecureConnection;
		}
		public void setIsSecureConnection(Boolean isSecureConnection) {
			this.isSecureConnection = isSecureConnection;
		}
		public Boolean getIsSSL() {
			return isSSL;
		}
		public void setIsSSL(Boolean isSSL) {
			this.isSSL = isSSL;
		}
		public Boolean getIsRequiresAuth() {
			return isRequiresAuth;
		}
		public void setIsRequiresAuth(Boolean isRequiresAuth) {
			this.isRequiresAuth = isRequiresAuth;
		}
		public String getSmtpUsername() {
			return smtpUsername;
		}
		public void setSmtpUsername(String smtpUsername) {
			this.smtpUsername = smtpUsername;
		}
		public String getSmtpPassword() {
			return smtpPassword;
		}
		public void setSmtpPassword(String smtpPassword) {
			this.smtpPassword = smtpPassword;
		}
		public Set<String> getRecipients() {
			return recipients;
		}
		public void setRecipients(Set<String> recipients) {
			this.recipients = recipients;
		}	
	}

	/**
	 * Fills recipients, sender email and sender name in the given config from emailFilter.xml; any
	 * failure, including a missing file, reaches the caller as a RuntimeException.
	 */
	public void getXmlOptions(String ruleName, EmailFilterAlertPluginConfig config){
		FileInputStream inStream = null;
		
		try {
			File file = new File(xmlFile);
			if (!file.exists()) {
				// This exception is caught by the catch below and wrapped once more, so the caller
				// sees a RuntimeException whose cause is this one.
				throw new RuntimeException("File not found!");
			}
			
			inStream = new FileInputStream(file);
			Document doc = XMLUtils.buildDOM(inStream, xmlFile);

			// Every FilterRule in the document is checked and all whose name attribute equals
			// ruleName, ignoring case, add their sendTo texts; the set merges duplicates across
			// rules.
			NodeList rules = doc.getElementsByTagName( "FilterRule" );
			Set<String> recipientList = new HashSet<String>();
			for( int i = 0; i < rules.getLength(); i++ ) {
				Element el = (Element) rules.item( i );
				if( ruleName.equalsIgnoreCase( el.getAttribute( "name" ) ) ) {
					// getElementsByTagName on an element searches all its descendants, so sendTo
					// elements nested deeper inside a rule are collected too.
					NodeList recipients = el.getElementsByTagName( "sendTo" );
					for( int j = 0; j < recipients.getLength(); j++ ) {
						Element rec = (Element) recipients.item( j );
						recipientList.add( rec.getTextContent() );
					}
				}
			}
			// Recipients are replaced even when no rule matched, leaving an empty set in that
			// case.
			config.setRecipients(recipientList);
			
			// Only the first SendFromEmail in the whole document is used, and it overwrites any
			// sender email the config already held, for example one loaded by
			// getAlertPluginConfig.
			NodeList senders = doc.getElementsByTagName( "SendFromEmail" );
			if( senders != null && senders.getLength() > 0 ) {
				Element sender = (Element) senders.item( 0 );
				config.setSenderEmail( sender.getTextContent() );
			}
			
			NodeList senderNames = doc.getElementsByTagName( "SendFromName" );
			if( senderNames != null && senderNames.getLength() > 0 ) {
				Element senderName = (Element) senderNames.item( 0 );
				config.setSenderName( senderName.getTextContent() );
			}
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
			// A failure while closing the stream is ignored so it cannot hide the result or the
			// exception from the try block.
			if(inStream != null){
				try {
					inStream.close();
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * Accepts only names ending in ".html", compared case-sensitively, so "page.HTML" is rejected.
	 */
	class HTMLFilter implements FilenameFilter {
 
			@Override
			public boolean accept(File dir, String name) {
				return (name.endsWith(".html"));
			}
		
	}

	/**
	 * A HibernateException from openSession is retried every 100 ms. Exceptions and null sessions
	 * share one counter, and after three failed attempts the next failure throws HibernateException.
	 */
	private Session getSession() throws HibernateException {
		Session hbSession;
    	int failcnt = 0;
    	do {
			try {
				hbSession = HibernateUtil.getSessionFactory().openSession();
			} catch (HibernateException he) {
				logger.error(he.getMessage(), he);
				hbSession=null;
				if (++failcnt > 3) {
					throw he;
				}
				try{Thread.sleep(100);}catch(InterruptedException ie){}
		    	// In a do-while, continue jumps to the while test, and because hbSession was set
		    	// to null the loop makes another attempt.
		    	continue;
			}
	    	// Any result of openSession, null or not, also increments failcnt before the limit
	    	// check below.
	    	failcnt++;
	    	if (hbSession == null) {
	    		logger.error("Null Session Returned");
	    	}
	    	if (failcnt > 3) {
	    		logger.error("Null Session Returned From com.galvarex.alive.common.hibernate.HibernateUtil.getSessionFactory().openSession()");
	    		throw new HibernateException("Null Session Returned From com.galvarex.alive.common.hibernate.HibernateUtil.getSessionFactory().openSession()");
	    	}
    	} while (hbSession == null);
		return hbSession;
	}

	/**
	 * Begins a transaction on the given session; a HibernateException passes through unchanged and
	 * any other exception is logged and wrapped, so callers only need to handle
	 * HibernateException.
	 */
	private Transaction startTransaction(Session hbSession) throws HibernateException {
		Transaction transaction = null;
    	try{
    		transaction = hbSession.beginTransaction();
    		// A null transaction is only logged and is still returned to the caller.
    		if( transaction == null ) {
    			logger.error("Transaction Is Null");
    		}
    		return transaction;
    	}catch(HibernateException he){
    		throw he;
    	}catch(Exception e){
    		logger.error(e.getMessage(), e);
    		if(transaction != null){
    			transaction.rollback();
    		}
    		throw new HibernateException(e);
    	}
 	}
}
