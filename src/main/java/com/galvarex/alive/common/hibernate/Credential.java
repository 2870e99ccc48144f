/*
 * Holds one credential as a serializable bean: its CredentialKind, a name, the resources linked to
 * it, and its CredentialField entries. Field values live in the CredentialField objects, each of
 * which also points back to a Credential. This class does not set that back link when a field is
 * added.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Credential implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null after every constructor; only setCredId assigns it.
     */
    private Integer credId;
    private CredentialKind credentialKind;
    private String name;
    private Set<Resource> resources = new HashSet<Resource>(0);
    private Set<CredentialField> credentialFields = new HashSet<CredentialField>(0);

    public Credential() {
    }

    /**
     * Sets only the kind; the name stays null and both sets keep their empty defaults.
     */
    public Credential(CredentialKind credentialKind) {
        this.credentialKind = credentialKind;
    }

    /**
     * Sets are stored by reference without copying, so later changes the caller makes to them show
     * up here.
     */
    public Credential(CredentialKind credentialKind, String name, Set<Resource> resources, Set<CredentialField> credentialFields) {
        this.credentialKind = credentialKind;
        this.name = name;
        this.resources = resources;
        this.credentialFields = credentialFields;
    }

    public Integer getCredId() {
        return this.credId;
    }

    public void setCredId(Integer credId) {
        this.credId = credId;
    }

    public CredentialKind getCredentialKind() {
        return this.credentialKind;
    }

    public void setCredentialKind(CredentialKind credentialKind) {
        this.credentialKind = credentialKind;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<Resource> getResources() {
        return this.resources;
    }

    public void setResources(Set<Resource> resources) {
        this.resources = resources;
    }

    public Set<CredentialField> getCredentialFields() {
        return this.credentialFields;
    }

    public void setCredentialFields(Set<CredentialField> credentialFields) {
        this.credentialFields = credentialFields;
    }
}
