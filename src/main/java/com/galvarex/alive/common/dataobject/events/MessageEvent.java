/*
 * An event identified by its resource id plus its notification message, with the message compared
 * ignoring case. The constructors forward straight to EventBase. updateEvent passes the merge to
 * the base class only for another MessageEvent and logs any other type. equals and hashCode use
 * the same two values, so equal events hash alike.
 */
package com.galvarex.alive.common.dataobject.events;

import java.util.Locale;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class MessageEvent extends EventBase {

    
    private static final long serialVersionUID = 1L;


    public MessageEvent(EventBase event){
        super(event);
    }

    public MessageEvent(int resId, int eventClass, int eventSubclass, long utcDate) {
        super(resId, eventClass, eventSubclass, utcDate);
    }

    public MessageEvent() {
    }

    protected static Logger             logger           = Logger.getLogger(MessageEvent.class);

    @Override
    public void updateEvent(EventBase newEvent){
        if(newEvent instanceof MessageEvent){
            super.updateEvent(newEvent);
        }else{
            logger.error("Cannot update. Wrong event type");
        }
    }

    @Override
    public String getMessageInfo(){
        return getNotificationMessage();
    }

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof MessageEvent))return false;
        MessageEvent other = (MessageEvent)obj;

        // These checks only run with -ea. Without them a null message on this side makes
        // equalsIgnoreCase throw NullPointerException, and a zero resource id is not rejected.
        assert(getResId() != 0);
        assert(getMessageInfo() != null);
        assert(other.getResId() != 0);
        assert(other.getMessageInfo() != null);

        return getResId() == other.getResId() && getMessageInfo().equalsIgnoreCase(other.getMessageInfo());
    }

    @Override
    public int hashCode(){

        assert(getResId() != 0);
        assert(getMessageInfo() != null);
        HashCodeBuilder builder = new HashCodeBuilder(55, 297);
        // Lowercasing the message with Locale.ROOT keeps the hash consistent with the
        // case-insensitive equals, for example "Disk full" and "DISK FULL".
        return builder.append(getResId()).append(getMessageInfo().toLowerCase(Locale.ROOT)).toHashCode();
    }
    

}
