/*
 * Describes a kind of resource keyed by reskndKey within an AdapterKind, with scalar settings and
 * ten sets of related entities. Every member is a plain field behind a getter and a setter, and
 * nothing validates, copies or keeps a reverse link in step. A caller that adds, for example, a
 * Resource to getResources() must update that Resource's own side separately. The short
 * constructors leave the settings null and the sets empty, while the full constructor assigns
 * everything positionally.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceKind
	implements Serializable
{

	/**
	 * Fixed at 1, so the serialization version check stays the same when fields are added or
	 * removed; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private Integer reskndId;
	private AdapterKind adapterKind;
	private Smpackage smpackage;
	/**
	 * This single reference is separate from the attributePackages set, and changing one never
	 * touches the other.
	 */
	private AttributePackage attributePackage;
	private String reskndKey;
	/**
	 * nameId, type and subtype are boxed Integers that are null until set, and unboxing a null one
	 * to int throws NullPointerException.
	 */
	private Integer nameId;
	private Integer type;
	private Integer subtype;
	private String icon;
	/**
	 * The four flags are boxed Booleans with three states. A flag that was never set reads null,
	 * so code like if (getDtEnabled()) throws NullPointerException instead of treating it as
	 * false, whereas Boolean.TRUE.equals(getDtEnabled()) reads null as false.
	 */
	private Boolean showTag;
	private Boolean dtEnabled;
	private Boolean earlyWarningAlertEnabled;
	private Boolean dynamic;
	/**
	 * Each set starts empty, so the two short constructors yield collections that can be added to
	 * at once.
	 */
	private Set<ResourceKindAttributeGroup> resourceKindAttributeGroups = new HashSet<ResourceKindAttributeGroup>(0);
	private Set<ResourceKindAttribute> resourceKindAttributes = new HashSet<ResourceKindAttribute>(0);
	/**
	 * relationshipRulesForResknd1Id and relationshipRulesForResknd2Id are separate sets of the
	 * same type. This class never copies a rule from one to the other, and each can be replaced on
	 * its own.
	 */
	private Set<RelationshipRule> relationshipRulesForResknd1Id = new HashSet<RelationshipRule>(0);
	private Set<AttributeKey> attributeKeies = new HashSet<AttributeKey>(0);
	private Set<Resource> resources = new HashSet<Resource>(0);
	private Set<CredentialKind> credentialKinds = new HashSet<CredentialKind>(0);
	private Set<RelationshipRule> relationshipRulesForResknd2Id = new HashSet<RelationshipRule>(0);
	private Set<ResourceUdfkind> resourceUdfkinds = new HashSet<ResourceUdfkind>(0);
	private Set<AttributePackage> attributePackages = new HashSet<AttributePackage>(0);
	private Set<ResourceKindIdent> resourceKindIdents = new HashSet<ResourceKindIdent>(0);

	public ResourceKind()
	{
	}

	/**
	 * Sets only adapterKind and reskndKey, so every scalar setting stays null and all ten sets
	 * stay empty.
	 */
	public ResourceKind(AdapterKind adapterKind, String reskndKey)
	{
		this.adapterKind = adapterKind;
		this.reskndKey = reskndKey;
	}

	/**
	 * Arguments are assigned by position with no checks. Several neighbours share a type (nameId,
	 * type and subtype; the four Booleans; the two RelationshipRule sets), so a call meant as type
	 * 1, subtype 3 but written 3, 1 compiles and stores type 3, subtype 1 without error.
	 */
	public ResourceKind(AdapterKind adapterKind, Smpackage smpackage, AttributePackage attributePackage, String reskndKey, Integer nameId, Integer type, Integer subtype, String icon,
			Boolean showTag, Boolean dtEnabled, Boolean earlyWarningAlertEnabled, Boolean dynamic, Set<ResourceKindAttributeGroup> resourceKindAttributeGroups,
			Set<ResourceKindAttribute> resourceKindAttributes, Set<RelationshipRule> relationshipRulesForResknd1Id, Set<AttributeKey> attributeKeies, Set<Resource> resources,
			Set<CredentialKind> credentialKinds, Set<RelationshipRule> relationshipRulesForResknd2Id, Set<ResourceUdfkind> resourceUdfkinds, Set<AttributePackage> attributePackages,
			Set<ResourceKindIdent> resourceKindIdents)
	{
		this.adapterKind = adapterKind;
		this.smpackage = smpackage;
		this.attributePackage = attributePackage;
		this.reskndKey = reskndKey;
		this.nameId = nameId;
		this.type = type;
		this.subtype = subtype;
		this.icon = icon;
		this.showTag = showTag;
		this.dtEnabled = dtEnabled;
		this.earlyWarningAlertEnabled = earlyWarningAlertEnabled;
		this.dynamic = dynamic;
		// The given sets are kept by reference, not copied, so later changes the caller makes to
		// them show through the getters, and a null argument makes that getter return null.
		this.resourceKindAttributeGroups = resourceKindAttributeGroups;
		this.resourceKindAttributes = resourceKindAttributes;
		this.relationshipRulesForResknd1Id = relationshipRulesForResknd1Id;
		this.attributeKeies = attributeKeies;
		this.resources = resources;
		this.credentialKinds = credentialKinds;
		this.relationshipRulesForResknd2Id = relationshipRulesForResknd2Id;
		this.resourceUdfkinds = resourceUdfkinds;
		this.attributePackages = attributePackages;
		this.resourceKindIdents = resourceKindIdents;
	}

	/**
	 * No constructor sets reskndId, so it reads null until setReskndId is called.
	 */
	public Integer getReskndId()
	{
		return this.reskndId;
	}

	public void setReskndId(Integer reskndId)
	{
		this.reskndId = reskndId;
	}

	public AdapterKind getAdapterKind()
	{
		return this.adapterKind;
	}

	public void setAdapterKind(AdapterKind adapterKind)
	{
		this.adapterKind = adapterKind;
	}

	public Smpackage getSmpackage()
	{
		return this.smpackage;
	}

	public void setSmpackage(Smpackage smpackage)
	{
		this.smpackage = smpackage;
	}

	public AttributePackage getAttributePackage()
	{
		return this.attributePackage;
	}

	public void setAttributePackage(AttributePackage attributePackage)
	{
		this.attributePackage = attributePackage;
	}

	public String getReskndKey()
	{
		return this.reskndKey;
	}

	public void setReskndKey(String reskndKey)
	{
		this.reskndKey = reskndKey;
	}

	public Integer getNameId()
	{
		return this.nameId;
	}

	public void setNameId(Integer nameId)
	{
		this.nameId = nameId;
	}

	public Integer getType()
	{
		return this.type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getSubtype()
	{
		return this.subtype;
	}

	public void setSubtype(Integer subtype)
	{
		this.subtype = subtype;
	}

	public String getIcon()
	{
		return this.icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	/**
	 * Returns the boxed value, which is null if the flag was never set.
	 */
	public Boolean getShowTag()
	{
		return this.showTag;
	}

	public void setShowTag(Boolean showTag)
	{
		this.showTag = showTag;
	}

	public Boolean getDtEnabled()
	{
		return this.dtEnabled;
	}

	public void setDtEnabled(Boolean dtEnabled)
	{
		this.dtEnabled = dtEnabled;
	}

	public Boolean getEarlyWarningAlertEnabled()
	{
		return this.earlyWarningAlertEnabled;
	}

	public void setEarlyWarningAlertEnabled(Boolean earlyWarningAlertEnabled)
	{
		this.earlyWarningAlertEnabled = earlyWarningAlertEnabled;
	}

	public Boolean getDynamic()
	{
		return this.dynamic;
	}

	public void setDynamic(Boolean dynamic)
	{
		this.dynamic = dynamic;
	}

	/**
	 * Returns the live set rather than a copy, so adding to or removing from it changes this
	 * ResourceKind directly; the other set getters behave the same way.
	 */
	public Set<ResourceKindAttributeGroup> getResourceKindAttributeGroups()
	{
		return this.resourceKindAttributeGroups;
	}

	public void setResourceKindAttributeGroups(Set<ResourceKindAttributeGroup> resourceKindAttributeGroups)
	{
		this.resourceKindAttributeGroups = resourceKindAttributeGroups;
	}

	public Set<ResourceKindAttribute> getResourceKindAttributes()
	{
		return this.resourceKindAttributes;
	}

	public void setResourceKindAttributes(Set<ResourceKindAttribute> resourceKindAttributes)
	{
		this.resourceKindAttributes = resourceKindAttributes;
	}

	public Set<RelationshipRule> getRelationshipRulesForResknd1Id()
	{
		return this.relationshipRulesForResknd1Id;
	}

	public void setRelationshipRulesForResknd1Id(Set<RelationshipRule> relationshipRulesForResknd1Id)
	{
		this.relationshipRulesForResknd1Id = relationshipRulesForResknd1Id;
	}

	public Set<AttributeKey> getAttributeKeies()
	{
		return this.attributeKeies;
	}

	public void setAttributeKeies(Set<AttributeKey> attributeKeies)
	{
		this.attributeKeies = attributeKeies;
	}

	public Set<Resource> getResources()
	{
		return this.resources;
	}

	/**
	 * Replaces the whole set, so a reference someone still holds to the old set no longer affects
	 * this ResourceKind; the other set setters behave the same way.
	 */
	public void setResources(Set<Resource> resources)
	{
		this.resources = resources;
	}

	public Set<CredentialKind> getCredentialKinds()
	{
		return this.credentialKinds;
	}

	public void setCredentialKinds(Set<CredentialKind> credentialKinds)
	{
		this.credentialKinds = credentialKinds;
	}

	public Set<RelationshipRule> getRelationshipRulesForResknd2Id()
	{
		return this.relationshipRulesForResknd2Id;
	}

	public void setRelationshipRulesForResknd2Id(Set<RelationshipRule> relationshipRulesForResknd2Id)
	{
		this.relationshipRulesForResknd2Id = relationshipRulesForResknd2Id;
	}

	public Set<ResourceUdfkind> getResourceUdfkinds()
	{
		return this.resourceUdfkinds;
	}

	public void setResourceUdfkinds(Set<ResourceUdfkind> resourceUdfkinds)
	{
		this.resourceUdfkinds = resourceUdfkinds;
	}

	public Set<AttributePackage> getAttributePackages()
	{
		return this.attributePackages;
	}

	public void setAttributePackages(Set<AttributePackage> attributePackages)
	{
		this.attributePackages = attributePackages;
	}

	public Set<ResourceKindIdent> getResourceKindIdents()
	{
		return this.resourceKindIdents;
	}

	/**
	 * Passing null here makes getResourceKindIdents return null instead of an empty set.
	 */
	public void setResourceKindIdents(Set<ResourceKindIdent> resourceKindIdents)
	{
		this.resourceKindIdents = resourceKindIdents;
	}

}
