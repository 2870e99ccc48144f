/*
 * Holds one credential kind as a serializable bean: the AdapterKind it belongs to, a key string,
 * an integer nameId, and sets of resource kinds, credential kind fields, credentials and adapter
 * kinds. Credentials and credential kind fields each point back to a CredentialKind, so this class
 * is where their sets gather. No method here adds to those sets or keeps the back links in step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CredentialKind implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer credkindId;
    /**
     * A single AdapterKind link kept apart from the adapterKinds set. No code here ties the two
     * together, so one can change without the other.
     */
    private AdapterKind adapterKind;
    /**
     * Required by the two-argument constructor along with adapterKind; no format or uniqueness
     * check is done.
     */
    private String credkindKey;
    /**
     * Only an integer is stored; this class does not resolve it to anything.
     */
    private Integer nameId;
    private Set<ResourceKind> resourceKinds = new HashSet<ResourceKind>(0);
    private Set<CredentialKindField> credentialKindFields = new HashSet<CredentialKindField>(0);
    private Set<Credential> credentials = new HashSet<Credential>(0);
    private Set<AdapterKind> adapterKinds = new HashSet<AdapterKind>(0);

    public CredentialKind() {
    }

    /**
     * Sets only the two required values; nameId and the identifier stay null, and every set keeps
     * its empty default.
     */
    public CredentialKind(AdapterKind adapterKind, String credkindKey) {
        this.adapterKind = adapterKind;
        this.credkindKey = credkindKey;
    }

    /**
     * Stores each set by reference without copying, so a null argument makes that getter return
     * null instead of an empty set.
     */
    public CredentialKind(AdapterKind adapterKind, String credkindKey, Integer nameId, Set<ResourceKind> resourceKinds, Set<CredentialKindField> credentialKindFields, Set<Credential> credentials,
            Set<AdapterKind> adapterKinds) {
        this.adapterKind = adapterKind;
        this.credkindKey = credkindKey;
        this.nameId = nameId;
        this.resourceKinds = resourceKinds;
        this.credentialKindFields = credentialKindFields;
        this.credentials = credentials;
        this.adapterKinds = adapterKinds;
    }

    public Integer getCredkindId() {
        return this.credkindId;
    }

    public void setCredkindId(Integer credkindId) {
        this.credkindId = credkindId;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }

    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public String getCredkindKey() {
        return this.credkindKey;
    }

    public void setCredkindKey(String credkindKey) {
        this.credkindKey = credkindKey;
    }

    public Integer getNameId() {
        return this.nameId;
    }

    public void setNameId(Integer nameId) {
        this.nameId = nameId;
    }

    public Set<ResourceKind> getResourceKinds() {
        return this.resourceKinds;
    }

    public void setResourceKinds(Set<ResourceKind> resourceKinds) {
        this.resourceKinds = resourceKinds;
    }

    /**
     * Returns the live set, so changes made through it affect this object.
     */
    public Set<CredentialKindField> getCredentialKindFields() {
        return this.credentialKindFields;
    }

    public void setCredentialKindFields(Set<CredentialKindField> credentialKindFields) {
        this.credentialKindFields = credentialKindFields;
    }

    public Set<Credential> getCredentials() {
        return this.credentials;
    }

    public void setCredentials(Set<Credential> credentials) {
        this.credentials = credentials;
    }

    public Set<AdapterKind> getAdapterKinds() {
        return this.adapterKinds;
    }

    public void setAdapterKinds(Set<AdapterKind> adapterKinds) {
        this.adapterKinds = adapterKinds;
    }
}
