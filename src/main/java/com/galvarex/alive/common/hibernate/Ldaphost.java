/*
 * A serializable bean holding the connection and search settings for one LDAP host, together with
 * the user accounts and LDAP-group mappings tied to it. Values move in only through the three
 * constructors and the setters, and out through the matching getters. No method validates, copies
 * or derives anything. The two collections are the state this bean shares with other objects:
 * LdaphostGroup points back to an Ldaphost, and each set is handed out as a live reference.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Ldaphost implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No constructor assigns the id, so it stays null until setLdapHostId is called.
     */
    private Integer ldapHostId;
    private String host;
    /**
     * A primitive, so the no-argument constructor leaves it at 0, and it can never be null.
     */
    private int port;
    private String userName;
    private String password;
    private String baseDn;
    private String ldapUserNameField;
    /**
     * Defaults to false under the no-argument constructor.
     */
    private boolean ssl;
    /**
     * Boxed, so it has three states: null, true and false. Unboxing a null getAutoSync() or
     * getAutoSyncInterval() into a primitive throws NullPointerException.
     */
    private Boolean autoSync;
    private Integer autoSyncInterval;
    /**
     * None of the constructors sets groupSearch, userAttribute, userSearch, userAttributeMatch or
     * additionalAttributes, so each one stays null until its setter is called.
     */
    private String groupSearch;
    private String userAttribute;
    private String userSearch;
    private String userAttributeMatch;
    private String additionalAttributes;
    /**
     * Both sets start out empty, so the getters return a non-null set unless the full constructor
     * or a setter stores null.
     */
    private Set<UserAccount> userAccounts = new HashSet<UserAccount>(0);
    private Set<LdaphostGroup> ldaphostGroups = new HashSet<LdaphostGroup>(0);

    public Ldaphost() {
    }

    /**
     * Leaves password, ldapUserNameField, autoSync and autoSyncInterval null and keeps the two
     * sets empty.
     */
    public Ldaphost(String host, int port, String userName, String baseDn, boolean ssl) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.baseDn = baseDn;
        this.ssl = ssl;
    }

    /**
     * The caller's sets are stored by reference and replace the empty defaults. A null argument
     * therefore makes the matching getter return null, and later changes to the caller's set show
     * up in this object.
     */
    public Ldaphost(String host, int port, String userName, String password, String baseDn, String ldapUserNameField,
            boolean ssl, Boolean autoSync, Integer autoSyncInterval, Set<UserAccount> userAccounts,
            Set<LdaphostGroup> ldaphostGroups) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.baseDn = baseDn;
        this.ldapUserNameField = ldapUserNameField;
        this.ssl = ssl;
        this.autoSync = autoSync;
        this.autoSyncInterval = autoSyncInterval;
        this.userAccounts = userAccounts;
        this.ldaphostGroups = ldaphostGroups;
    }

    public Integer getLdapHostId() {
        return this.ldapHostId;
    }

    public void setLdapHostId(Integer ldapHostId) {
        this.ldapHostId = ldapHostId;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBaseDn() {
        return this.baseDn;
    }

    public void setBaseDn(String baseDn) {
        this.baseDn = baseDn;
    }

    public String getLdapUserNameField() {
        return this.ldapUserNameField;
    }

    public void setLdapUserNameField(String ldapUserNameField) {
        this.ldapUserNameField = ldapUserNameField;
    }

    public boolean isSsl() {
        return this.ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public String getGroupSearch() {
        return this.groupSearch;
    }

    public void setGroupSearch(String groupSearch) {
        this.groupSearch = groupSearch;
    }

    public String getUserAttribute() {
        return this.userAttribute;
    }

    public void setUserAttribute(String userAttribute) {
        this.userAttribute = userAttribute;
    }

    public String getAdditionalAttributes() {
        return this.additionalAttributes;
    }

    public void setAdditionalAttributes(String additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    public Boolean getAutoSync() {
        return this.autoSync;
    }

    public void setAutoSync(Boolean autoSync) {
        this.autoSync = autoSync;
    }

    public Integer getAutoSyncInterval() {
        return this.autoSyncInterval;
    }

    public void setAutoSyncInterval(Integer autoSyncInterval) {
        this.autoSyncInterval = autoSyncInterval;
    }

    /**
     * Returns the stored set itself, so adding to it or removing from it changes this host's
     * accounts directly.
     */
    public Set<UserAccount> getUserAccounts() {
        return this.userAccounts;
    }

    public void setUserAccounts(Set<UserAccount> userAccounts) {
        this.userAccounts = userAccounts;
    }

    /**
     * Also returns the live set; creating a LdaphostGroup for this host does not add it here.
     */
    public Set<LdaphostGroup> getLdaphostGroups() {
        return this.ldaphostGroups;
    }

    public void setLdaphostGroups(Set<LdaphostGroup> ldaphostGroups) {
        this.ldaphostGroups = ldaphostGroups;
    }

	/**
	 * Like the other search fields, this is null until its setter runs.
	 */
	public String getUserSearch() {
		return userSearch;
	}

	public void setUserSearch(String userSearch) {
		this.userSearch = userSearch;
	}

	public String getUserAttributeMatch() {
		return userAttributeMatch;
	}

	public void setUserAttributeMatch(String userAttributeMatch) {
		this.userAttributeMatch = userAttributeMatch;
	}

}
