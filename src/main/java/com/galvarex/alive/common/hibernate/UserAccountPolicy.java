/*
 * Holds one set of account-policy settings: password strength rules, password expiry and warning
 * periods, and a login-lockout limit, each paired with an on/off flag, plus an active flag. The
 * class has no logic of its own. Callers build it either empty or through the ten-argument
 * constructor, then read or change values through the getter and setter pairs. Every field is a
 * wrapper type, so any of them can be null, and code that unboxes a Boolean or Integer from here
 * must handle that case or it throws NullPointerException.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class UserAccountPolicy implements Serializable {

	/**
	 * Fixed at 1, so a stream written before a field was added still deserializes; a field the
	 * stream lacks is left at its default, which is null for these wrapper types.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this identifier, so it stays null until setAccountPolicyId is called.
	 */
	private Integer accountPolicyId;
     private Boolean pswdStrengthEnabled;
     private Integer pswdMinLength;
     private Boolean pswdMustHaveLettersAndNumbers;
     private Boolean pswdMustNotEqualToUser;
     private Boolean pswdExpirationPolicyEnabled;
     /**
      * Paired with pswdExpirationPeriod below; nothing here checks that the warning period is
      * shorter than the expiration period or that either is positive.
      */
     private Integer pswdPriorExpirationWarnPeriod;
     private Integer pswdExpirationPeriod;
     private Boolean accountLockoutPolicyEnabled;
     private Integer allowedLoginAttempts;
     private Boolean isActive;

    public UserAccountPolicy() {
    }

    /**
     * Takes every field except accountPolicyId, in declaration order. Neighbours of the same type,
     * such as pswdPriorExpirationWarnPeriod and pswdExpirationPeriod (both Integer), can be
     * swapped in a call without any compile error.
     */
    public UserAccountPolicy(Boolean pswdStrengthEnabled, Integer pswdMinLength, Boolean pswdMustHaveLettersAndNumbers, Boolean pswdMustNotEqualToUser, Boolean pswdExpirationPolicyEnabled, Integer pswdPriorExpirationWarnPeriod, Integer pswdExpirationPeriod, Boolean accountLockoutPolicyEnabled, Integer allowedLoginAttempts, Boolean isActive) {
       this.pswdStrengthEnabled = pswdStrengthEnabled;
       this.pswdMinLength = pswdMinLength;
       this.pswdMustHaveLettersAndNumbers = pswdMustHaveLettersAndNumbers;
       this.pswdMustNotEqualToUser = pswdMustNotEqualToUser;
       this.pswdExpirationPolicyEnabled = pswdExpirationPolicyEnabled;
       this.pswdPriorExpirationWarnPeriod = pswdPriorExpirationWarnPeriod;
       this.pswdExpirationPeriod = pswdExpirationPeriod;
       this.accountLockoutPolicyEnabled = accountLockoutPolicyEnabled;
       this.allowedLoginAttempts = allowedLoginAttempts;
       this.isActive = isActive;
    }
   
    public Integer getAccountPolicyId() {
        return this.accountPolicyId;
    }
    
    public void setAccountPolicyId(Integer accountPolicyId) {
        this.accountPolicyId = accountPolicyId;
    }
    public Boolean getPswdStrengthEnabled() {
        return this.pswdStrengthEnabled;
    }
    
    public void setPswdStrengthEnabled(Boolean pswdStrengthEnabled) {
        this.pswdStrengthEnabled = pswdStrengthEnabled;
    }
    public Integer getPswdMinLength() {
        return this.pswdMinLength;
    }
    
    /**
     * Stored as given with no range check, so zero, negative or null lengths pass through
     * unchanged.
     */
    public void setPswdMinLength(Integer pswdMinLength) {
        this.pswdMinLength = pswdMinLength;
    }
    public Boolean getPswdMustHaveLettersAndNumbers() {
        return this.pswdMustHaveLettersAndNumbers;
    }
    
    public void setPswdMustHaveLettersAndNumbers(Boolean pswdMustHaveLettersAndNumbers) {
        this.pswdMustHaveLettersAndNumbers = pswdMustHaveLettersAndNumbers;
    }
    public Boolean getPswdMustNotEqualToUser() {
        return this.pswdMustNotEqualToUser;
    }
    
    public void setPswdMustNotEqualToUser(Boolean pswdMustNotEqualToUser) {
        this.pswdMustNotEqualToUser = pswdMustNotEqualToUser;
    }
    public Boolean getPswdExpirationPolicyEnabled() {
        return this.pswdExpirationPolicyEnabled;
    }
    
    public void setPswdExpirationPolicyEnabled(Boolean pswdExpirationPolicyEnabled) {
        this.pswdExpirationPolicyEnabled = pswdExpirationPolicyEnabled;
    }
    public Integer getPswdPriorExpirationWarnPeriod() {
        return this.pswdPriorExpirationWarnPeriod;
    }
    
    public void setPswdPriorExpirationWarnPeriod(Integer pswdPriorExpirationWarnPeriod) {
        this.pswdPriorExpirationWarnPeriod = pswdPriorExpirationWarnPeriod;
    }
    public Integer getPswdExpirationPeriod() {
        return this.pswdExpirationPeriod;
    }
    
    public void setPswdExpirationPeriod(Integer pswdExpirationPeriod) {
        this.pswdExpirationPeriod = pswdExpirationPeriod;
    }
    public Boolean getAccountLockoutPolicyEnabled() {
        return this.accountLockoutPolicyEnabled;
    }
    
    public void setAccountLockoutPolicyEnabled(Boolean accountLockoutPolicyEnabled) {
        this.accountLockoutPolicyEnabled = accountLockoutPolicyEnabled;
    }
    public Integer getAllowedLoginAttempts() {
        return this.allowedLoginAttempts;
    }
    
    /**
     * Like every setter here it does no validation, and it is not tied to
     * accountLockoutPolicyEnabled; the count is kept even when lockout is switched off.
     */
    public void setAllowedLoginAttempts(Integer allowedLoginAttempts) {
        this.allowedLoginAttempts = allowedLoginAttempts;
    }

	/**
	 * @return the isActive
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	/**
	 * @param isActive the isActive to set
	 */
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
}
