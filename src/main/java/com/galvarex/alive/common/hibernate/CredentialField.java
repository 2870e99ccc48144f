/*
 * Holds one field value of a Credential as a serializable bean, tied to the Credential that owns
 * it and to the CredentialKindField that describes it. The value can be kept as text, as a number,
 * or both, alongside expiry, change-schedule and previous-value fields. All of these fields are
 * boxed and may be null. No method computes anything: expireAfter, nextChange and
 * changePeriodInDays are stored as given, so any schedule logic lives in the callers.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class CredentialField implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer credfldId;
    private CredentialKindField credentialKindField;
    private Credential credential;
    /**
     * The text and numeric forms sit side by side, and nothing here makes one depend on the other.
     */
    private String stringval;
    private Double val;
    /**
     * Boxed Long with no unit fixed here; callers decide what it counts.
     */
    private Long expireAfter;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean manageAutomatically;
    /**
     * Stored as given; it is not derived from changePeriodInDays or from any other field in this
     * class.
     */
    private Long nextChange;
    /**
     * Only its name marks this as a count of days; the class does not convert it or relate it to
     * nextChange.
     */
    private Long changePeriodInDays;
    private String oldPassword;

    public CredentialField() {
    }

    /**
     * Takes only the two links; every value field stays null.
     */
    public CredentialField(CredentialKindField credentialKindField, Credential credential) {
        this.credentialKindField = credentialKindField;
        this.credential = credential;
    }

    /**
     * Assigns every field except the identifier, with no checks on null or range.
     */
    public CredentialField(CredentialKindField credentialKindField, Credential credential, String stringval, Double val, Long expireAfter, Boolean manageAutomatically, Long nextChange,
            Long changePeriodInDays, String oldPassword) {
        this.credentialKindField = credentialKindField;
        this.credential = credential;
        this.stringval = stringval;
        this.val = val;
        this.expireAfter = expireAfter;
        this.manageAutomatically = manageAutomatically;
        this.nextChange = nextChange;
        this.changePeriodInDays = changePeriodInDays;
        this.oldPassword = oldPassword;
    }

    public Integer getCredfldId() {
        return this.credfldId;
    }

    public void setCredfldId(Integer credfldId) {
        this.credfldId = credfldId;
    }

    public CredentialKindField getCredentialKindField() {
        return this.credentialKindField;
    }

    public void setCredentialKindField(CredentialKindField credentialKindField) {
        this.credentialKindField = credentialKindField;
    }

    public Credential getCredential() {
        return this.credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public String getStringval() {
        return this.stringval;
    }

    public void setStringval(String stringval) {
        this.stringval = stringval;
    }

    public Double getVal() {
        return this.val;
    }

    public void setVal(Double val) {
        this.val = val;
    }

    public Long getExpireAfter() {
        return this.expireAfter;
    }

    public void setExpireAfter(Long expireAfter) {
        this.expireAfter = expireAfter;
    }

    public Boolean getManageAutomatically() {
        return this.manageAutomatically;
    }

    public void setManageAutomatically(Boolean manageAutomatically) {
        this.manageAutomatically = manageAutomatically;
    }

    public Long getNextChange() {
        return this.nextChange;
    }

    public void setNextChange(Long nextChange) {
        this.nextChange = nextChange;
    }

    public Long getChangePeriodInDays() {
        return this.changePeriodInDays;
    }

    public void setChangePeriodInDays(Long changePeriodInDays) {
        this.changePeriodInDays = changePeriodInDays;
    }

    public String getOldPassword() {
        return this.oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
