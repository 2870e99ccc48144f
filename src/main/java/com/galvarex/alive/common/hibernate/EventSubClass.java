/*
 * Serializable bean holding a name and an Integer id; the no-argument constructor and
 * getter/setter pairs let a framework create and fill it, while the name constructor leaves the id
 * null until setEventSubclassId is called.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class EventSubClass implements Serializable {

	 private static final long serialVersionUID = 1L;
	 private Integer eventSubclassId;
     private String name;

    public EventSubClass() {
    }

    public EventSubClass(String name) {
        this.name = name;
    }
   
    public Integer getEventSubclassId() {
        return this.eventSubclassId;
    }
    
    public void setEventSubclassId(Integer eventSubclassId) {
        this.eventSubclassId = eventSubclassId;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }




}
