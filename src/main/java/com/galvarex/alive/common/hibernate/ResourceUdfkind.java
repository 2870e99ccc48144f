package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The resource – user – defined property kind – Describes the resource – user – defined properties.
 */
public class ResourceUdfkind implements Serializable
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The resource – user – defined property kind identifier.
	 */
	private Integer resudfkId;

	/**
	 * The resource kind.
	 */
	private ResourceKind resourceKind;

	/**
	 * The data type.
	 */
	private DataType dataType;

	/**
	 * The name.
	 */
	private String name;

	/**
	 * The length.
	 */
	private int length;

	/**
	 * Is required.
	 */
	private boolean required;

	/**
	 * The relationship rules that use this kind as the first resource user – defined kind.
	 */
	private Set<RelationshipRule> relationshipRulesForResudfk1Id = new HashSet<RelationshipRule>(0);

	/**
	 * The resource user – defined properties.
	 */
	private Set<ResourceUdf> resourceUdfs = new HashSet<ResourceUdf>(0);

	/**
	 * The relationship rules that use this kind as the second resource user – defined kind.
	 */
	private Set<RelationshipRule> relationshipRulesForResudfk2Id = new HashSet<RelationshipRule>(0);

	/**
	 * Constructor. 
	 */
	public ResourceUdfkind()
	{
	}

	/**
	 * Constructor. 
	 * @param resourceKind The resource kind.
	 * @param dataType     The data type.
	 * @param name         The name.
	 * @param length       The length.
	 * @param required     Is required.
	 */
	public ResourceUdfkind(ResourceKind resourceKind, DataType dataType, String name, int length, boolean required)
	{
		// The three sets keep their empty HashSet initialisers, so their getters return an empty
		// set rather than null. resudfkId stays null.
		this.resourceKind = resourceKind;
		this.dataType = dataType;
		this.name = name;
		this.length = length;
		this.required = required;
	}

	/**
	 * Constructor. 
	 * @param resourceKind                  			The resource kind.
	 * @param dataType                      			The data type.
	 * @param name                          			The name.
	 * @param length                        			The length.
	 * @param required                      			Is required.
	 * @param relationshipRulesForResudfk1Id            The relationship rules for the first resource-user-defined kind
	 * @param resourceUdfs                  			The resource user-defined properties.
	 * @param relationshipRulesForResudfk2Id            The relationship rules for the second resource-user-defined kind
	 */
	public ResourceUdfkind(ResourceKind resourceKind, DataType dataType, String name, int length, boolean required, Set<RelationshipRule> relationshipRulesForResudfk1Id, Set<ResourceUdf> resourceUdfs, Set<RelationshipRule> relationshipRulesForResudfk2Id)
	{
		// The three sets are stored by reference, not copied. Later changes made through the
		// caller's sets show here, and a null argument makes the matching getter return null.
		this.resourceKind = resourceKind;
		this.dataType = dataType;
		this.name = name;
		this.length = length;
		this.required = required;
		this.relationshipRulesForResudfk1Id = relationshipRulesForResudfk1Id;
		this.resourceUdfs = resourceUdfs;
		this.relationshipRulesForResudfk2Id = relationshipRulesForResudfk2Id;
	}

	/**
	 * Set the resource – user – defined property kind identifier.
	 * @param resudfkId The resource – user – defined property kind identifier.
	 */
	public void setResudfkId(Integer resudfkId)
	{
		this.resudfkId = resudfkId;
	}

	/**
	 * Access method for the resource – user – defined property kind identifier.
	 * @return The resource – user – defined property kind identifier.
	 */
	public Integer getResudfkId()
	{
		return this.resudfkId;
	}

	/**
	 * Set the resource kind.
	 * @param resourceKind The resource kind.
	 */
	public void setResourceKind(ResourceKind resourceKind)
	{
		this.resourceKind = resourceKind;
	}

	/**
	 * Access method for the resource kind.
	 * @return The resource kind.
	 */
	public ResourceKind getResourceKind()
	{
		return this.resourceKind;
	}

	/**
	 * Set the data type.
	 * @param dataType The data type.
	 */
	public void setDataType(DataType dataType)
	{
		this.dataType = dataType;
	}

	/**
	 * Access method for the data type.
	 * @return The data type.
	 */
	public DataType getDataType()
	{
		return this.dataType;
	}

	/**
	 * Set the name.
	 * @param name The name.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Access method for the name.
	 * @return The name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Set the length.
	 * @param length The length.
	 */
	public void setLength(int length)
	{
		// length is a primitive int, so 0 is both the no-argument default and a value that can be
		// set. Nothing here rejects negative lengths.
		this.length = length;
	}

	/**
	 * Access method for the length.
	 * @return The length.
	 */
	public int getLength()
	{
		return this.length;
	}

	/**
	 * Set is required.
	 * @param required Is required.
	 */
	public void setRequired(boolean required)
	{
		// required is false when the no-argument constructor is used.
		this.required = required;
	}

	/**
	 * Access method for is required.
	 * @return Is required.
	 */
	public boolean isRequired()
	{
		return this.required;
	}

	/**
	 * Set the relationship rules for the first resource-user-defined kind
	 * @param relationshipRulesForResudfk1Id The relationship rules for the first resource-user-defined kind
	 */
	public void setRelationshipRulesForResudfk1Id(Set<RelationshipRule> relationshipRulesForResudfk1Id)
	{
		// Only the reference held here is replaced, and it may be set to null; no RelationshipRule
		// object is changed.
		this.relationshipRulesForResudfk1Id = relationshipRulesForResudfk1Id;
	}

	/**
	 * Access method for the relationship rules for the first resource-user-defined kind
	 * @return The relationship rules for the first resource-user-defined kind
	 */
	public Set<RelationshipRule> getRelationshipRulesForResudfk1Id()
	{
		return this.relationshipRulesForResudfk1Id;
	}

	/**
	 * Set the resource user – defined properties.
	 * @param resourceUdfs The resource user – defined properties.
	 */
	public void setResourceUdfs(Set<ResourceUdf> resourceUdfs)
	{
		// ResourceUdf.setResourceUdfkind does not add the property to this set, and this setter
		// does not update each property's kind, so both sides must be set to keep the link
		// consistent.
		this.resourceUdfs = resourceUdfs;
	}

	/**
	 * Access method for the resource user – defined properties.
	 * @return The resource user – defined properties.
	 */
	public Set<ResourceUdf> getResourceUdfs()
	{
		return this.resourceUdfs;
	}

	/**
	 * Set the relationship rules for the second resource-user-defined kind
	 * @param relationshipRulesForResudfk2Id The relationship rules for the second resource-user-defined kind
	 */
	public void setRelationshipRulesForResudfk2Id(Set<RelationshipRule> relationshipRulesForResudfk2Id)
	{
		// As with the first-kind set, only this reference is replaced; null is accepted and then
		// returned by the getter.
		this.relationshipRulesForResudfk2Id = relationshipRulesForResudfk2Id;
	}

	/**
	 * Access method for the relationship rules for the second resource-user-defined kind
	 * @return The relationship rules for the second resource-user-defined kind
	 */
	public Set<RelationshipRule> getRelationshipRulesForResudfk2Id()
	{
		return this.relationshipRulesForResudfk2Id;
	}
}
