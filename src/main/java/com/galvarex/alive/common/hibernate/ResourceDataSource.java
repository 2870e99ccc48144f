/*
 * Pairs an AdapterKind with a Resource under an Integer dataSourceId, which no constructor sets,
 * so it reads null until setDataSourceId is called.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceDataSource
	implements Serializable
{

	private static final long serialVersionUID = 1L;
	private Integer dataSourceId;
	private AdapterKind adapterKind;
	private Resource resource;

	public ResourceDataSource()
	{
	}

	/**
	 * Both references are stored as passed, null included, and nothing checks them.
	 */
	public ResourceDataSource(AdapterKind adapterKind, Resource resource)
	{
		this.adapterKind = adapterKind;
		this.resource = resource;
	}

	public Integer getDataSourceId()
	{
		return dataSourceId;
	}

	public void setDataSourceId(Integer dataSourceId)
	{
		this.dataSourceId = dataSourceId;
	}

	public AdapterKind getAdapterKind()
	{
		return adapterKind;
	}

	public void setAdapterKind(AdapterKind adapterKind)
	{
		this.adapterKind = adapterKind;
	}

	public Resource getResource()
	{
		return resource;
	}

	public void setResource(Resource resource)
	{
		this.resource = resource;
	}

}
