/*
 * Persistent bean for an adapter kind: a database id, an adapter key, several Integer columns, an
 * icon string, one CredentialKind reference and twelve sets of related entities. It holds no
 * logic; every method either builds the object or reads or replaces one field, so callers share
 * state with it through the returned references. equals and hashCode are not overridden, so two
 * instances with the same id count as distinct members of any HashSet.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AdapterKind implements Serializable
{

    /**
     * Fixed at 1, so Java serialization does not derive an id from the fields, and adding or
     * removing fields does not by itself cause a mismatch error on old streams.
     */
    private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null through every constructor; it is filled in only through setAdapterKindId.
	 */
	private Integer adapterKindId;
    /**
     * A single credential kind, kept apart from the credentialKinds set below; no code here links
     * the two.
     */
    private CredentialKind credentialKind;
    private String adapterKey;
    private Integer nameId;
    private Integer versionNum;
    private Integer type;
    private String icon;
    private Integer revisionNum;
    /**
     * Each set starts empty with capacity 0, so after the no-arg or key-only constructor the
     * getters return an empty set rather than null.
     */
    private Set<ResourceKindAttributeGroup> resourceKindAttributeGroups = new HashSet<ResourceKindAttributeGroup>( 0 );
    private Set<CredentialKind> credentialKinds = new HashSet<CredentialKind>( 0 );
    private Set<ResourceKindAttribute> resourceKindAttributes = new HashSet<ResourceKindAttribute>( 0 );
    private Set<EnumType> enumTypes = new HashSet<EnumType>( 0 );
    private Set<DiscoveryInfo> discoveryInfos = new HashSet<DiscoveryInfo>( 0 );
    private Set<ResourceDataSource> resourceDataSources = new HashSet<ResourceDataSource>( 0 );
    private Set<CredentialKindField> credentialKindFields = new HashSet<CredentialKindField>( 0 );
    private Set<ResourceKindIdent> resourceKindIdents = new HashSet<ResourceKindIdent>( 0 );
    private Set<ResourceKind> resourceKinds = new HashSet<ResourceKind>( 0 );
    private Set<LocalizedName> localizedNames = new HashSet<LocalizedName>( 0 );
    private Set<DiscoveryField> discoveryFields = new HashSet<DiscoveryField>( 0 );
    private Set<Collector> collectors = new HashSet<Collector>( 0 );

    /**
     * Leaves every field at its default; a no-argument constructor is what reflective frameworks
     * such as Hibernate need to instantiate the class.
     */
    public AdapterKind()
    {
    }

    /**
     * Sets only the adapter key; the Integer fields and icon stay null and the sets stay empty.
     */
    public AdapterKind( String adapterKey )
    {
        this.adapterKey = adapterKey;
    }

    /**
     * Takes every field except the id. The sets are stored as passed, not copied, so later changes
     * the caller makes to them show up here. A null argument replaces the empty default with null.
     */
    public AdapterKind( CredentialKind credentialKind, String adapterKey, Integer nameId, Integer versionNum, Integer type, String icon, Integer revisionNum, Set<ResourceKindAttributeGroup> resourceKindAttributeGroups, Set<CredentialKind> credentialKinds, Set<ResourceKindAttribute> resourceKindAttributes, Set<EnumType> enumTypes, Set<DiscoveryInfo> discoveryInfos, Set<ResourceDataSource> resourceDataSources, Set<CredentialKindField> credentialKindFields, Set<ResourceKindIdent> resourceKindIdents, Set<ResourceKind> resourceKinds, Set<LocalizedName> localizedNames, Set<DiscoveryField> discoveryFields, Set<Collector> collectors )
    {
        this.credentialKind = credentialKind;
        this.adapterKey = adapterKey;
        this.nameId = nameId;
        this.versionNum = versionNum;
        this.type = type;
        this.icon = icon;
        this.revisionNum = revisionNum;
        this.resourceKindAttributeGroups = resourceKindAttributeGroups;
        this.credentialKinds = credentialKinds;
        this.resourceKindAttributes = resourceKindAttributes;
        this.enumTypes = enumTypes;
        this.discoveryInfos = discoveryInfos;
        this.resourceDataSources = resourceDataSources;
        this.credentialKindFields = credentialKindFields;
        this.resourceKindIdents = resourceKindIdents;
        this.resourceKinds = resourceKinds;
        this.localizedNames = localizedNames;
        this.discoveryFields = discoveryFields;
        this.collectors = collectors;
    }

    public Integer getAdapterKindId()
    {
        return this.adapterKindId;
    }

    /**
     * Overwrites the id with no check; passing null leaves the object without an id again.
     */
    public void setAdapterKindId( Integer adapterKindId )
    {
        this.adapterKindId = adapterKindId;
    }

    public CredentialKind getCredentialKind()
    {
        return this.credentialKind;
    }

    public void setCredentialKind( CredentialKind credentialKind )
    {
        this.credentialKind = credentialKind;
    }

    public String getAdapterKey()
    {
        return this.adapterKey;
    }

    public void setAdapterKey( String adapterKey )
    {
        this.adapterKey = adapterKey;
    }

    public Integer getNameId()
    {
        return this.nameId;
    }

    public void setNameId( Integer nameId )
    {
        this.nameId = nameId;
    }

    public Integer getVersionNum()
    {
        return this.versionNum;
    }

    public void setVersionNum( Integer versionNum )
    {
        this.versionNum = versionNum;
    }

    public Integer getType()
    {
        return this.type;
    }

    public void setType( Integer type )
    {
        this.type = type;
    }

    public String getIcon()
    {
        return this.icon;
    }

    public void setIcon( String icon )
    {
        this.icon = icon;
    }

    public Integer getRevisionNum()
    {
        return this.revisionNum;
    }

    public void setRevisionNum( Integer revisionNum )
    {
        this.revisionNum = revisionNum;
    }

    /**
     * Returns the live set, not a copy, so adding to or removing from it changes this object
     * directly.
     */
    public Set<ResourceKindAttributeGroup> getResourceKindAttributeGroups()
    {
        return this.resourceKindAttributeGroups;
    }

    /**
     * Replaces the whole set reference; the old set is dropped and null is accepted.
     */
    public void setResourceKindAttributeGroups( Set<ResourceKindAttributeGroup> resourceKindAttributeGroups )
    {
        this.resourceKindAttributeGroups = resourceKindAttributeGroups;
    }

    public Set<CredentialKind> getCredentialKinds()
    {
        return this.credentialKinds;
    }

    public void setCredentialKinds( Set<CredentialKind> credentialKinds )
    {
        this.credentialKinds = credentialKinds;
    }

    public Set<ResourceKindAttribute> getResourceKindAttributes()
    {
        return this.resourceKindAttributes;
    }

    public void setResourceKindAttributes( Set<ResourceKindAttribute> resourceKindAttributes )
    {
        this.resourceKindAttributes = resourceKindAttributes;
    }

    public Set<EnumType> getEnumTypes()
    {
        return this.enumTypes;
    }

    public void setEnumTypes( Set<EnumType> enumTypes )
    {
        this.enumTypes = enumTypes;
    }

    public Set<DiscoveryInfo> getDiscoveryInfos()
    {
        return this.discoveryInfos;
    }

    public void setDiscoveryInfos( Set<DiscoveryInfo> discoveryInfos )
    {
        this.discoveryInfos = discoveryInfos;
    }

    public Set<ResourceDataSource> getResourceDataSources()
    {
        return this.resourceDataSources;
    }

    public void setResourceDataSources( Set<ResourceDataSource> resourceDataSources )
    {
        this.resourceDataSources = resourceDataSources;
    }

    public Set<CredentialKindField> getCredentialKindFields()
    {
        return this.credentialKindFields;
    }

    public void setCredentialKindFields( Set<CredentialKindField> credentialKindFields )
    {
        this.credentialKindFields = credentialKindFields;
    }

    public Set<ResourceKindIdent> getResourceKindIdents()
    {
        return this.resourceKindIdents;
    }

    public void setResourceKindIdents( Set<ResourceKindIdent> resourceKindIdents )
    {
        this.resourceKindIdents = resourceKindIdents;
    }

    public Set<ResourceKind> getResourceKinds()
    {
        return this.resourceKinds;
    }

    public void setResourceKinds( Set<ResourceKind> resourceKinds )
    {
        this.resourceKinds = resourceKinds;
    }

    public Set<LocalizedName> getLocalizedNames()
    {
        return this.localizedNames;
    }

    public void setLocalizedNames( Set<LocalizedName> localizedNames )
    {
        this.localizedNames = localizedNames;
    }

    public Set<DiscoveryField> getDiscoveryFields()
    {
        return this.discoveryFields;
    }

    public void setDiscoveryFields( Set<DiscoveryField> discoveryFields )
    {
        this.discoveryFields = discoveryFields;
    }

    public Set<Collector> getCollectors()
    {
        return this.collectors;
    }

    /**
     * Like the other set setters, stores the reference as is, so the caller and this object share
     * one set afterwards.
     */
    public void setCollectors( Set<Collector> collectors )
    {
        this.collectors = collectors;
    }

}
