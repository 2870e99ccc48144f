/*
 * Holds one field definition of a credential kind as a plain JavaBean: its key, name id,
 * validation pattern, data type, display settings and password-generation settings. It points to
 * its owning AdapterKind, CredentialKind, DataType and optional EnumType, and keeps a set of
 * CredentialField objects. Constructors only fill fields and accessors only read or replace them,
 * so no rule between fields is enforced here. DataType and EnumType each hold a set of these
 * objects, and nothing here keeps those sets in step with the references in this object.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** 
 *      CredentialKindField Persistent class (JavaBean).
 */
public class CredentialKindField implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this id, so it stays null until setCredkindfieldId is called; null is
	 * the only sign that no id has been assigned.
	 */
	private Integer credkindfieldId;
     private AdapterKind adapterKind;
     private EnumType enumType;
     private CredentialKind credentialKind;
     private DataType dataType;
     private String credkindfieldKey;
     /**
      * Primitive fields take Java defaults with the no-argument constructor: nameId and
      * displayOrder read 0, and required and password read false.
      */
     private int nameId;
     private String valRegExp;
     private boolean required;
     private int displayOrder;
     private boolean password;
     /**
      * Boxed, so it has three states; both the no-argument and the eight-argument constructors
      * leave it null, and unboxing that into a boolean throws NullPointerException.
      */
     private Boolean IsPasswordAutomaticallyChanged;
     private String passwordAlphabet;
     private Integer passwordLength;
     /**
      * Each instance starts with its own empty set, so getCredentialFields never returns null
      * unless null is passed to a constructor or setter.
      */
     private Set<CredentialField> credentialFields = new HashSet(0);


    public CredentialKindField() {
    }

    /**
     * Leaves enumType, valRegExp, IsPasswordAutomaticallyChanged, passwordAlphabet and
     * passwordLength null and credentialFields empty; for example, passing required true,
     * displayOrder 3 and password false gives an object whose password-generation settings are all
     * unset.
     */
    public CredentialKindField(AdapterKind adapterKind, CredentialKind credentialKind, DataType dataType, String credkindfieldKey, int nameId, boolean required, int displayOrder, boolean password) {
        this.adapterKind = adapterKind;
        this.credentialKind = credentialKind;
        this.dataType = dataType;
        this.credkindfieldKey = credkindfieldKey;
        this.nameId = nameId;
        this.required = required;
        this.displayOrder = displayOrder;
        this.password = password;
    }

    /**
     * Stores the given credentialFields reference in place of the default empty set, so passing
     * null leaves the field null and later changes to the caller's set show up here.
     */
    public CredentialKindField(AdapterKind adapterKind, EnumType enumType, CredentialKind credentialKind, DataType dataType, String credkindfieldKey, int nameId, String valRegExp, boolean required, int displayOrder, boolean password, Boolean IsPasswordAutomaticallyChanged, String passwordAlphabet, Integer passwordLength, Set<CredentialField> credentialFields) {
        this.adapterKind = adapterKind;
        this.enumType = enumType;
        this.credentialKind = credentialKind;
        this.dataType = dataType;
        this.credkindfieldKey = credkindfieldKey;
        this.nameId = nameId;
        this.valRegExp = valRegExp;
        this.required = required;
        this.displayOrder = displayOrder;
        this.password = password;
        this.IsPasswordAutomaticallyChanged = IsPasswordAutomaticallyChanged;
        this.passwordAlphabet = passwordAlphabet;
        this.passwordLength = passwordLength;
        this.credentialFields = credentialFields;
    }

    public Integer getCredkindfieldId() {
        return this.credkindfieldId;
    }

    public void setCredkindfieldId(Integer credkindfieldId){
    		this.credkindfieldId = credkindfieldId;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }

    public void setAdapterKind(AdapterKind adapterKind){
    		this.adapterKind = adapterKind;
    }

    public EnumType getEnumType() {
        return this.enumType;
    }

    public void setEnumType(EnumType enumType){
    		this.enumType = enumType;
    }

    public CredentialKind getCredentialKind() {
        return this.credentialKind;
    }

    public void setCredentialKind(CredentialKind credentialKind){
    		this.credentialKind = credentialKind;
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public void setDataType(DataType dataType){
    		this.dataType = dataType;
    }

    public String getCredkindfieldKey() {
        return this.credkindfieldKey;
    }

    public void setCredkindfieldKey(String credkindfieldKey){
    		this.credkindfieldKey = credkindfieldKey;
    }

    public int getNameId() {
        return this.nameId;
    }

    public void setNameId(int nameId){
    		this.nameId = nameId;
    }

    public String getValRegExp() {
        return this.valRegExp;
    }

    public void setValRegExp(String valRegExp){
    		this.valRegExp = valRegExp;
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required){
    		this.required = required;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(int displayOrder){
    		this.displayOrder = displayOrder;
    }

    public boolean isPassword() {
        return this.password;
    }

    public void setPassword(boolean password){
    		this.password = password;
    }

    public Boolean getIsPasswordAutomaticallyChanged() {
        return this.IsPasswordAutomaticallyChanged;
    }

    public void setIsPasswordAutomaticallyChanged(Boolean IsPasswordAutomaticallyChanged){
    		this.IsPasswordAutomaticallyChanged = IsPasswordAutomaticallyChanged;
    }

    public String getPasswordAlphabet() {
        return this.passwordAlphabet;
    }

    public void setPasswordAlphabet(String passwordAlphabet){
    		this.passwordAlphabet = passwordAlphabet;
    }

    public Integer getPasswordLength() {
        return this.passwordLength;
    }

    public void setPasswordLength(Integer passwordLength){
    		this.passwordLength = passwordLength;
    }

    /**
     * Returns the live set, so adding or removing elements through it changes this object's state
     * directly.
     */
    public Set<CredentialField> getCredentialFields() {
        return this.credentialFields;
    }

    public void setCredentialFields(Set<CredentialField> credentialFields){
    		this.credentialFields = credentialFields;
    }


}
