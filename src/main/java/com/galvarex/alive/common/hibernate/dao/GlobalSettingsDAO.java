/*
 * Reads and writes named settings stored as rows of field name and text value. The typed getters
 * go through getGlobalSettingByName and convert the text, falling back to a default when the row
 * or value is missing. setGlobalSettingByName changes an existing row or saves a new one.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.GlobalSettings;
import com.galvarex.alive.common.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class GlobalSettingsDAO extends CommonBaseDAO implements DAO
{

    public GlobalSettingsDAO()
    {
    }

    public GlobalSettingsDAO(Session hbSession)
    {
        super(hbSession);
    }

    public List<GlobalSettings> getGlobalSettings() throws Exception
    {
        List<GlobalSettings> globalSettings = new ArrayList<GlobalSettings>();

        String hql = "select a from GlobalSettings as a";
        // The empty list created above is replaced by the query result.
        globalSettings = execute(hql, null);

        return globalSettings;
    }

    public boolean getSmtpConfigEnabled()
    {
        boolean retVal = false;

        GlobalSettings globalSettings = getGlobalSettingByName("smtp_config_enabled");
        if (globalSettings != null)
        {
            // parseBoolean gives true only for "true" in any letter case; a null or any other
            // value gives false.
            retVal = Boolean.parseBoolean(globalSettings.getFieldValue());
        }

        return retVal;
    }

    public GlobalSettings getGlobalSettingByName(String setting)
    {
        GlobalSettings globalSettings = new GlobalSettings();

        String hql = "select a from GlobalSettings as a where a.fieldName = ?";
        // Yields the first matching row, or null when the name is not stored; the object created
        // above is discarded.
        globalSettings = (GlobalSettings)executeSingle(hql, new Object[] { setting });

        return globalSettings;
    }

    public void setGlobalSettingByName(String setting, String value)
    {
        GlobalSettings globalSettings = getGlobalSettingByName(setting);

        // An unknown setting gets a new object carrying only the name and value, which is saved.
        if (globalSettings == null)
        {
            globalSettings = new GlobalSettings();
            globalSettings.setFieldName(setting);
        }

        globalSettings.setFieldValue(value);
        // An existing row found above is updated in place; a new object is inserted.
        saveOrUpdate(globalSettings);
    }

    // return a Pair with first item being the Geo Map Provider and second being the Google Map Key;
    // a stored provider is currently always treated as 'google', and it is returned only if the
    // Google Map Key is not null or empty, otherwise the provider is null
    public Pair<String, String> getGeoProviderInfo()
    {
        GlobalSettings geoPanelProviderSetting = getGlobalSettingByName("geoPanelProvider");
        String geoPanelProviderDB = geoPanelProviderSetting != null ? geoPanelProviderSetting.getFieldValue() : null;
        String geoPanelProvider = null;
        
        // Example: the provider row is present and the key value is "  ". The trimmed key is
        // empty, so the provider stays null and the result is (null, "  "). The key is returned
        // even when the provider is null.
        String googleMapKey = null;
        if (geoPanelProviderDB != null)
        {
            geoPanelProviderDB = "google";
            if (geoPanelProviderDB.equals("google"))
            {
                GlobalSettings googleMapKeySetting = getGlobalSettingByName("google_map_key");
                googleMapKey = googleMapKeySetting != null ? googleMapKeySetting.getFieldValue() : null;
                if (googleMapKey != null && !googleMapKey.trim().isEmpty())
                    geoPanelProvider = geoPanelProviderDB;
            }
            else if (geoPanelProviderDB.equals("ms"))
                geoPanelProvider = geoPanelProviderDB;
        }

        return new Pair<String, String>(geoPanelProvider, googleMapKey);
    }
    

    // get important metrics count
    public int getImportantMetricsCountToShow()
    {
        // Default used when the setting is absent or its value is null or empty.
        int metricsCount = 5;
        GlobalSettings globalSettings = getGlobalSettingByName("important_metrics_count");
        if (globalSettings != null && globalSettings.getFieldValue() != null
                && !globalSettings.getFieldValue().isEmpty())
        {
            // Example: "7" gives 7, while a value with spaces or letters, such as " 7", makes
            // parseInt throw NumberFormatException.
            metricsCount = Integer.parseInt(globalSettings.getFieldValue());
        }

        return metricsCount;
    }
}
