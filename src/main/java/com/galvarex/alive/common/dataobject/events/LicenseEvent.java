/*
 * An event identified only by its notification message, compared ignoring case, so two license
 * events whose messages differ only in case are equal and hash alike. updateEvent hands the merge
 * to the base class only when the incoming event is also a LicenseEvent. Any other type is logged
 * and ignored.
 */
package com.galvarex.alive.common.dataobject.events;

import java.util.Locale;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Representation of a license event
 */
public class LicenseEvent extends EventBase {

    private static final long serialVersionUID = 1L;

    protected static Logger             logger           = Logger.getLogger(LicenseEvent.class);

    public LicenseEvent(){
    }
    
    public LicenseEvent(EventBase event){
        super(event);
    }

    @Override
    public void updateEvent(EventBase newEvent) {
        if(newEvent instanceof LicenseEvent){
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
    public boolean equals(Object obj) {
        if (!(obj instanceof LicenseEvent)) {
            return false;
        }
        LicenseEvent other = (LicenseEvent)obj;

        // Assertions run only with -ea, so without them a null message on this side throws
        // NullPointerException at equalsIgnoreCase.
        assert(getMessageInfo() != null);
        assert(other.getMessageInfo() != null);

        return getMessageInfo().equalsIgnoreCase(other.getMessageInfo());
    }

    @Override
    public int hashCode() {

        assert(getMessageInfo() != null);
        HashCodeBuilder builder = new HashCodeBuilder(55, 297);
        // Lowercasing with Locale.ROOT makes "Expired" and "EXPIRED" hash alike, whatever the
        // default locale.
        return builder.append(getMessageInfo().toLowerCase(Locale.ROOT)).toHashCode();
    }
}
