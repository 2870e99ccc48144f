/*
 * A serializable bean that links one UserGroup to one Ldaphost under a group string, with an id
 * that stays null until it is set. Its only behaviour is storing and returning these references.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class LdaphostGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer ldapHostGroupId;
    private UserGroup userGroup;
    private Ldaphost ldaphost;
    private String ldapGroup;

    public LdaphostGroup() {
    }

    /**
     * Stores the references only. It does not add this object to ldaphost.getLdaphostGroups(), so
     * a caller that wants both sides linked must add it to that set too.
     */
    public LdaphostGroup(UserGroup userGroup, Ldaphost ldaphost, String ldapGroup) {
        this.userGroup = userGroup;
        this.ldaphost = ldaphost;
        this.ldapGroup = ldapGroup;
    }

    public Integer getLdapHostGroupId() {
        return this.ldapHostGroupId;
    }

    public void setLdapHostGroupId(Integer ldapHostGroupId) {
        this.ldapHostGroupId = ldapHostGroupId;
    }

    public UserGroup getUserGroup() {
        return this.userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

    public Ldaphost getLdaphost() {
        return this.ldaphost;
    }

    public void setLdaphost(Ldaphost ldaphost) {
        this.ldaphost = ldaphost;
    }

    public String getLdapGroup() {
        return this.ldapGroup;
    }

    public void setLdapGroup(String ldapGroup) {
        this.ldapGroup = ldapGroup;
    }

}
