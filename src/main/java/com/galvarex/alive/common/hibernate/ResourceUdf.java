package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The user – defined resource property.
 */
public class ResourceUdf implements Serializable
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances of this class fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The resource user – defined identifier.
	 */
	private Integer resudfId;
	
	/**
	 * The resource – user – defined property kind.
	 */
	private ResourceUdfkind resourceUdfkind;
	
	/**
	 * The resource.
	 */
	private Resource resource;
	
	/**
	 * The value of the resource – user – defined property.
	 */
	private String value;

	/**
	 * Constructor. 
	 */
	public ResourceUdf()
	{
	}

	/**
	 * Constructor. 
	 * @param resourceUdfkind      The resource – user – defined property kind.
	 * @param resource             The resource.
	 * @param value                The value of the resource – user – defined property.
	 */	
	public ResourceUdf(ResourceUdfkind resourceUdfkind, Resource resource, String value)
	{
		// No argument is checked, so a null kind, resource or value is stored as is. resudfId
		// stays null until setResudfId is called.
		this.resourceUdfkind = resourceUdfkind;
		this.resource = resource;
		this.value = value;
	}	

	/**
	 * Set the resource user – defined id.
	 * @param resudfId The resource user – defined id.
	 */
	public void setResudfId(Integer resudfId)
	{
		// The id is an Integer so that null can mean not yet assigned; both constructors leave it
		// null.
		this.resudfId = resudfId;
	}
	
	/**
	 * Access method for the resource user – defined id.
	 * @return The resource user – defined id.
	 */
	public Integer getResudfId()
	{
		return this.resudfId;
	}
	
	/**
	 * Set the resource – user – defined property kind.
	 * @param resourceUdfkind The resource – user – defined property kind.
	 */
	public void setResourceUdfkind(ResourceUdfkind resourceUdfkind)
	{
		this.resourceUdfkind = resourceUdfkind;
	}
	
	/**
	 * Access method for the resource – user – defined property kind.
	 * @return The resource – user – defined property kind.
	 */
	public ResourceUdfkind getResourceUdfkind()
	{
		return this.resourceUdfkind;
	}

	/**
	 * Set the resource.
	 * @param resource The resource.
	 */
	public void setResource(Resource resource)
	{
		this.resource = resource;
	}
	
	/**
	 * Access method for the resource.
	 * @return The resource.
	 */
	public Resource getResource()
	{
		return this.resource;
	}
	
	/**
	 * Set the value of the resource – user – defined property.
	 * @param value The value of the resource – user – defined property.
	 */
	public void setValue(String value)
	{
		// Nothing here checks the value against the kind's data type, length or required flag.
		this.value = value;
	}
	
	/**
	 * Access method for the value of the resource – user – defined property.
	 * @return The value of the resource – user – defined property.
	 */
	public String getValue()
	{
		return this.value;
	}
}
