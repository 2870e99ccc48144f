package com.galvarex.alive.common.dataobject;

import com.galvarex.alive.common.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Message templates keyed by an id that CommonUtils.convertToMetricId builds from the event class
 * and sub class.
 */
public class EventMessages implements Serializable {
    private static final long serialVersionUID = 1L; 
    private static final Logger logger = Logger.getLogger(EventMessages.class.getName());
    /**
     * Non-static inner class: each instance refers to its enclosing EventMessages, which is
     * serialized along with it.
     */
    class Messages implements Serializable{
		private static final long serialVersionUID = 1L; 
		private String shortMessage = null;
    	private String longMessage = null;
    	private String reason = null;
    	
		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

    	/**
    	 * Starts with empty strings rather than nulls.
    	 */
    	public Messages(){
    		this.shortMessage = "";
    		this.longMessage = "";
    		this.reason = "";
    	}
		/**
		 * Constructor.<br>
		 * - <code>shortMessage</code> : the short message<br>
		 * - <code>longMessage</code> :  the long message<br>
		 * - <code>reason</code> : the reason
		 * @param shortMessage the short message
		 * @param longMessage  the long message
		 * @param reason the reason
		 */
		public Messages(String shortMessage, String longMessage, String reason){
			this.shortMessage = shortMessage;
			this.longMessage = longMessage;
			this.reason = reason;
		}


		/**
		 * getLongMessage
		 * @return the long message
		 */
		public String getLongMessage() {
			return longMessage;
		}

		/**
		 * setLongMessage
		 * @param longMessage the long message
		 */
		public void setLongMessage(String longMessage) {
			this.longMessage = longMessage;
		}

		/**
		 * getShortMessage
		 * @return the short message
		 */
		public String getShortMessage() {
			return shortMessage;
		}

		/**
		 * setShortMessage
		 * @param shortMessage the short message
		 */
		public void setShortMessage(String shortMessage) {
			this.shortMessage = shortMessage;
		}
    }
	
	/**
	 * Map of messages:
	 * <b>Key (Long)</b> - event class and event sub class combined into one id<br>
	 * <b>Value (Messages)</b> - the short message, long message and reason
	 */
    public Map<Long,Messages> messages = new HashMap<Long,Messages>();
    
    /**
     * Adds messages for an event class and sub class<br>
     *
     * @param eventClass the event class
     * @param eventSubClass the event sub class
     * @param shortMsg the short message
     * @param longMsg the long message
     * @param reason the reason
     */
    public void addMessages(Integer eventClass, Integer eventSubClass, String shortMsg, String longMsg, String reason) {
    	
    	// Adding again for the same class and sub class replaces the earlier messages.
    	long key = CommonUtils.convertToMetricId(eventClass,eventSubClass);
        messages.put(key,new Messages(shortMsg,longMsg,reason));
    }
    
    /**
     * Returns the messages for an event class and sub class<br>
     *
     * @param eventClass the event class
     * @param eventSubClass the event sub class
     * @return Messages object, or null if none were added
     */
    
    public Messages getMessages(Integer eventClass, Integer eventSubClass){
    	
    	return messages.get(CommonUtils.convertToMetricId(eventClass, eventSubClass));
    }
    
    /**
     * Returns null when nothing was added for this pair.
     */
    public String getShortMessage(Integer eventClass, Integer eventSubClass){
    	
    	Messages msgs = messages.get(CommonUtils.convertToMetricId(eventClass, eventSubClass));
    	if(msgs != null){
    		return msgs.getShortMessage();
    	}
    	return null;
    }
    
    public String getReason(Integer eventClass, Integer eventSubClass){
    	
    	Messages msgs = messages.get(CommonUtils.convertToMetricId(eventClass, eventSubClass));
    	if(msgs != null){
    		return msgs.getReason();
    	}
    	return null;
    }
    
    public String getLongMessage(Integer eventClass, Integer eventSubClass){
    	
    	Messages msgs = messages.get(CommonUtils.convertToMetricId(eventClass, eventSubClass));
    	if(msgs != null){
    		return msgs.getLongMessage();
    	}
    	return null;
    }
	/**
	 * Format an event short message with the following parameters:<br>
	 * - event class<br>
	 * - event sub class<br>
	 * <br>
	 * @param eventClass given event class
	 * @param eventSubClass given event sub class
	 * @param messageInfo the values to insert, separated by "&amp;#&amp;"
	 * @return the formatted message, or messageInfo if no short message format is known
	 */
	public String formatShortEventMessage(Integer eventClass, Integer eventSubClass, String messageInfo) {
	
		logger.debug("Event Class is " + eventClass);
		logger.debug("Event SubClass is " + eventSubClass);
		logger.debug("Message info is : " + messageInfo);
    	String format=getShortMessage(eventClass,eventSubClass);
		logger.debug("Formater is : " + format);
    	String result = "";
    	// With no known format, the raw info string is returned unchanged.
    	if (format==null)
    	{
    		return messageInfo;
    	}
    	// Each part fills the placeholder with the same number. For example, format "CPU %1 above
    	// %2" with info "90&#&80" gives "CPU 90 above 80". A null messageInfo throws here.
    	String[] insStrings=messageInfo.split("&#&");
    	int begin=0;
    	for(int i=0;i<insStrings.length;i++){
    		// format may have place holders in the following format: %1 %2 %3 
    		int end=format.indexOf("%"+(i+1));
    		// A placeholder missing from the format is skipped and its value dropped. Placeholders
    		// must appear in ascending number order, because begin only moves forward.
    		if(end!=-1){
    			result = result + format.substring(begin,end)+insStrings[i];
				logger.debug("Result is : " + result);
    			// Skips the two characters of "%N", so each placeholder is taken as a single
    			// digit.
    			begin=end+2;
    		}
    	}
    	// keep the text after the last placeholder
    	result = result + format.substring(begin);
		logger.debug("Final result is : " + result);
		return result;
	}
}
