/*
 * Persistent link row that ties a child Resource to a parent Resource with an int state, plus an
 * Integer id that no constructor sets.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AdapterResourceMap implements Serializable
{

    private static final long serialVersionUID = 1L;
	
	private Integer id;
    private Resource resourceByChildId;
    private Resource resourceByParentId;
    /**
     * Primitive, so it is 0 after the no-arg constructor rather than null.
     */
    private int state;

    public AdapterResourceMap()
    {
    }

    /**
     * Sets both ends and the state, while the id stays null until setId is called. Child comes
     * first and parent second, so swapping the arguments silently reverses the link.
     */
    public AdapterResourceMap( Resource resourceByChildId, Resource resourceByParentId, int state )
    {
        this.resourceByChildId = resourceByChildId;
        this.resourceByParentId = resourceByParentId;
        this.state = state;
    }

    public Integer getId()
    {
        return this.id;
    }

    public void setId( Integer id )
    {
        this.id = id;
    }

    public Resource getResourceByChildId()
    {
        return this.resourceByChildId;
    }

    public void setResourceByChildId( Resource resourceByChildId )
    {
        this.resourceByChildId = resourceByChildId;
    }

    public Resource getResourceByParentId()
    {
        return this.resourceByParentId;
    }

    public void setResourceByParentId( Resource resourceByParentId )
    {
        this.resourceByParentId = resourceByParentId;
    }

    public int getState()
    {
        return this.state;
    }

    public void setState( int state )
    {
        this.state = state;
    }

}
