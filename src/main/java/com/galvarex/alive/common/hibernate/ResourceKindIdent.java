/*
 * Holds one identifier definition for a resource kind as a serializable bean. It carries the
 * adapter kind, resource kind, an optional enum type, the data type, a string key, an optional
 * default value as text, and integer and flag settings. It also holds two sets of RelationshipRule
 * objects and one set of ResourceIdentifier objects. Data moves only through the constructors and
 * the get and set pairs, and no method validates or converts anything. The minimal constructor
 * already requires the data type, length, required flag and display order, while the full one adds
 * the enum type, default value, type and the sets.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceKindIdent implements Serializable {

    private static final long serialVersionUID = 1L;
    // Fields    

     private Integer rkidentId;
     private AdapterKind adapterKind;
     private ResourceKind resourceKind;
     private EnumType enumType;
     private DataType dataType;
     private String rkidentKey;
     /**
      * Kept as text whatever the data type is; this class does no parsing against dataType or
      * length.
      */
     private String defaultValue;
     /**
      * From here, nameId, length and displayOrder read 0 and required reads false after the
      * default constructor, never null.
      */
     private int nameId;
     /**
      * Stored as given; this class never checks rkidentKey, defaultValue or any other value
      * against it.
      */
     private int length;
     private boolean required;
     private int displayOrder;
     /**
      * Boxed, unlike the fields above, so it is null when unset.
      */
     private Integer type;
     /**
      * There are two separate sets of the same element type; this class never places a rule added
      * to one set into the other.
      */
     private Set<RelationshipRule> relationshipRulesForRkident1Id = new HashSet<RelationshipRule>(0);
     private Set<ResourceIdentifier> resourceIdentifiers = new HashSet<ResourceIdentifier>(0);
     private Set<RelationshipRule> relationshipRulesForRkident2Id = new HashSet<RelationshipRule>(0);


    // Constructors

    /** default constructor */
    public ResourceKindIdent() {
    }

	/** minimal constructor */
    public ResourceKindIdent(AdapterKind adapterKind, ResourceKind resourceKind, DataType dataType, String rkidentKey, int nameId, int length, boolean required, int displayOrder) {
        // The id, enum type, default value and type stay null, and the three sets stay empty.
        this.adapterKind = adapterKind;
        this.resourceKind = resourceKind;
        this.dataType = dataType;
        this.rkidentKey = rkidentKey;
        this.nameId = nameId;
        this.length = length;
        this.required = required;
        this.displayOrder = displayOrder;
    }
    
    /** full constructor */
    public ResourceKindIdent(AdapterKind adapterKind, ResourceKind resourceKind, EnumType enumType, DataType dataType, String rkidentKey, String defaultValue, int nameId, int length, boolean required, int displayOrder, Integer type, Set<RelationshipRule> relationshipRulesForRkident1Id, Set<ResourceIdentifier> resourceIdentifiers, Set<RelationshipRule> relationshipRulesForRkident2Id) {
        // Sets are stored by reference; a null argument leaves a null set, so later getter calls
        // return null.
        this.adapterKind = adapterKind;
        this.resourceKind = resourceKind;
        this.enumType = enumType;
        this.dataType = dataType;
        this.rkidentKey = rkidentKey;
        this.defaultValue = defaultValue;
        this.nameId = nameId;
        this.length = length;
        this.required = required;
        this.displayOrder = displayOrder;
        this.type = type;
        this.relationshipRulesForRkident1Id = relationshipRulesForRkident1Id;
        this.resourceIdentifiers = resourceIdentifiers;
        this.relationshipRulesForRkident2Id = relationshipRulesForRkident2Id;
    }

   
    // Property accessors

    public Integer getRkidentId() {
        return this.rkidentId;
    }
    
    /**
     * The only place the id is assigned.
     */
    public void setRkidentId(Integer rkidentId) {
        this.rkidentId = rkidentId;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }
    
    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }
    
    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

    public EnumType getEnumType() {
        return this.enumType;
    }
    
    public void setEnumType(EnumType enumType) {
        this.enumType = enumType;
    }

    public DataType getDataType() {
        return this.dataType;
    }
    
    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getRkidentKey() {
        return this.rkidentKey;
    }
    
    public void setRkidentKey(String rkidentKey) {
        this.rkidentKey = rkidentKey;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }
    
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getNameId() {
        return this.nameId;
    }
    
    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getLength() {
        return this.length;
    }
    
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Uses the is prefix that JavaBeans allows for a primitive boolean, where the Boolean
     * accessors in the other classes use get.
     */
    public boolean isRequired() {
        return this.required;
    }
    
    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }
    
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Integer getType() {
        return this.type;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the live set, so changes through it alter this object.
     */
    public Set<RelationshipRule> getRelationshipRulesForRkident1Id() {
        return this.relationshipRulesForRkident1Id;
    }
    
    public void setRelationshipRulesForRkident1Id(Set<RelationshipRule> relationshipRulesForRkident1Id) {
        this.relationshipRulesForRkident1Id = relationshipRulesForRkident1Id;
    }

    public Set<ResourceIdentifier> getResourceIdentifiers() {
        return this.resourceIdentifiers;
    }
    
    public void setResourceIdentifiers(Set<ResourceIdentifier> resourceIdentifiers) {
        this.resourceIdentifiers = resourceIdentifiers;
    }

    public Set<RelationshipRule> getRelationshipRulesForRkident2Id() {
        return this.relationshipRulesForRkident2Id;
    }
    
    public void setRelationshipRulesForRkident2Id(Set<RelationshipRule> relationshipRulesForRkident2Id) {
        this.relationshipRulesForRkident2Id = relationshipRulesForRkident2Id;
    }
    
}
