/*
 * Holds a named event class as a plain JavaBean with an integer id and a name.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * EventClass Persistent class (JavaBean).
 */
public class EventClass implements Serializable
{

  private static final long serialVersionUID = 1L;
  private Integer eventClassId;
  private String name;


  public EventClass() {
  }

  /**
   * Sets only the name; the id stays null until setEventClassId is called.
   */
  public EventClass(String name) {
    this.name = name;
  }

  public Integer getEventClassId() {
    return this.eventClassId;
  }

  public void setEventClassId(Integer eventClassId){
    this.eventClassId = eventClassId;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name){
    this.name = name;
  }


}
