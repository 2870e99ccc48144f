/*
 * Holds one user account's display and view preferences: a color scheme, a date-time preference, a
 * watch list, a flag for internal resources, and free-form configuration strings. It keeps a
 * reference to its owning UserAccount and has no logic. The three constructors fill nothing, only
 * the owner, or every field except the id. The string fields are stored as given with no parsing,
 * so any format inside them is set by the code that reads them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class UserAccountSetting implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this id; it is null until setUserSettingId is called.
	 */
	private Integer userSettingId;
     private UserAccount userAccount;
     private String colorScheme;
     private String dateTimePreference;
     private String myWatchList;
     private Boolean showInternalResources;
     private String metricForensicsConfig;
     private String additionalSettings;

    public UserAccountSetting() {
    }
    
    /**
     * Leaves every preference field null, so code reading a setting built this way must treat null
     * as "not chosen".
     */
    public UserAccountSetting(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public UserAccountSetting(UserAccount userAccount, String colorScheme, String datetimePreference, String myWatchList, Boolean showInternalResources, String metricForensicsConfig, String additionalSettings) {
       this.userAccount = userAccount;
       this.colorScheme = colorScheme;
       // The parameter is spelled datetimePreference but fills dateTimePreference. Argument order
       // is owner, color scheme, date-time preference, watch list, flag, then the two
       // configuration strings.
       this.dateTimePreference = datetimePreference;
       this.myWatchList = myWatchList;
       this.showInternalResources = showInternalResources;
       this.metricForensicsConfig = metricForensicsConfig;
       this.additionalSettings = additionalSettings;
    }
   
    public Integer getUserSettingId() {
        return this.userSettingId;
    }
    
    public void setUserSettingId(Integer userSettingId) {
        this.userSettingId = userSettingId;
    }
    public UserAccount getUserAccount() {
        return this.userAccount;
    }
    
    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public String getColorScheme() {
        return this.colorScheme;
    }
    
    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }
    public String getDateTimePreference() {
        return this.dateTimePreference;
    }
    
    public void setDateTimePreference(String dateTimePreference) {
        this.dateTimePreference = dateTimePreference;
    }
    public String getMyWatchList() {
        return this.myWatchList;
    }
    
    public void setMyWatchList(String myWatchList) {
        this.myWatchList = myWatchList;
    }
    public Boolean getShowInternalResources() {
        return this.showInternalResources;
    }
    
    public void setShowInternalResources(Boolean showInternalResources) {
        this.showInternalResources = showInternalResources;
    }
    public String getMetricForensicsConfig() {
        return this.metricForensicsConfig;
    }
    
    public void setMetricForensicsConfig(String metricForensicsConfig) {
        this.metricForensicsConfig = metricForensicsConfig;
    }
    public String getAdditionalSettings() {
        return this.additionalSettings;
    }
    
    public void setAdditionalSettings(String additionalSettings) {
        this.additionalSettings = additionalSettings;
    }

}
