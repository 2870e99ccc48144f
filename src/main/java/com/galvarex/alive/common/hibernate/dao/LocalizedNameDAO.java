/*
 * Stores localized names for an adapter kind and gives each group of translations one new name id.
 * Descriptions are first regrouped by name key into maps from language to text. Each group then
 * gets the next free id from a max query and one saved row per language. Finally the old key is
 * mapped to the new id.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.LocalizedNameId;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class LocalizedNameDAO extends CommonBaseDAO implements DAO
{

    public LocalizedNameDAO()
    {
    }

    public LocalizedNameDAO(Session hbSession)
    {
        super(hbSession);
    }

    /**
     * Returns the highest nameId used so far for this adapter kind, 0 when it has none.
     */
    private int getLastNameId(AdapterKind adapterKind) throws HibernateException
    {
        String hql = "select max(l.id.nameId) from LocalizedName as l where l.id.adapterKindId = ?";
        // A max over no rows returns a single null, which becomes 0 below, so the first id for an
        // adapter kind is 1.
        Integer lastNameId = (Integer) executeSingle(hql, new Object[] {adapterKind.getAdapterKindId()});

        return lastNameId == null ? 0 : lastNameId;
    }

    public Integer createNewLocalizedNames(AdapterKind adapterKind, Map<String, String[]> names) 
            throws Exception
    {
        // Example: if the highest stored nameId is 12, every language row saved by this call gets
        // 13, and 13 is returned. An empty map saves nothing but still returns the next id.
        Integer nextNameId = getLastNameId(adapterKind) + 1;

        for (Map.Entry<String, String[]> nameEntry : names.entrySet())
        {
            LocalizedName localizedName = new LocalizedName();
            Language language = getLanguageByCodeCreatingIfNecessary(nameEntry.getKey());
            localizedName.setLanguage(language);
            localizedName.setAdapterKind(adapterKind);
            // Index 0 holds the short description and index 1 the long one, as built in
            // transformLocalizedNames.
            localizedName.setName(nameEntry.getValue()[0]);
            localizedName.setLongname(nameEntry.getValue()[1]);
            // The id combines name id, language id and adapter kind id, so each language of one
            // name is a separate row.
            LocalizedNameId nameId = new LocalizedNameId();
            nameId.setNameId(nextNameId);
            nameId.setLangId(language.getLangId());
            nameId.setAdapterKindId(adapterKind.getAdapterKindId());
            localizedName.setId(nameId);
            save(localizedName);
        }

        return nextNameId;
    }

    public Map<Integer, Integer> addNewLocalizedNames(AdapterKind adapterKind, Set<MultiLanguageDescriptionsDescribe> localizedNames)
            throws Exception
    {
        Map<Integer, Integer> result = new HashMap<Integer, Integer>();

        Map<Integer, Map<String, String[]>> xformedLocalizedNames = transformLocalizedNames(localizedNames);
        for (Map.Entry<Integer, Map<String, String[]>> localizedName : xformedLocalizedNames.entrySet())
        {
            Integer oldNameId = localizedName.getKey();
            // Each key group gets its own call, so it gets its own max lookup and its own new id.
            Integer newNameId = createNewLocalizedNames(adapterKind, localizedName.getValue());
            result.put(oldNameId, newNameId);
        }

        return result;
    }

    private static Map<Integer, Map<String, String[]>> transformLocalizedNames(Set<MultiLanguageDescriptionsDescribe> localizedNames)
            throws Exception
    {
        Map<Integer, Map<String, String[]>> xformedLocalizedNames = new HashMap<Integer, Map<String, String[]>>();

        // Each name key gets its entry the first time any description names it. Later
        // descriptions add their languages to that key.
        boolean firstRun = true;
        for (MultiLanguageDescriptionsDescribe multiLanguageDescriptionsDescribe : localizedNames)
        {
            for (NameDescribe nameDescribe : multiLanguageDescriptionsDescribe.getNames())
            {
                Map<String, String[]> localizedName;
                // During the first description a repeated key gets a fresh map that replaces the
                // earlier one. After that, an existing key's map is reused.
                if (firstRun || !xformedLocalizedNames.containsKey(nameDescribe.getKey()))
                {
                    localizedName = new HashMap<String, String[]>();
                    xformedLocalizedNames.put(nameDescribe.getKey(), localizedName);
                }
                else
                {
                    localizedName = xformedLocalizedNames.get(nameDescribe.getKey());
                }
                // Example: an "en" description naming key 1 "CPU" and a "fr" one naming key 1
                // "Processeur" give {1: {en: [CPU texts], fr: [Processeur texts]}}. A later
                // description in the same language for the same key overwrites the earlier texts.
                localizedName.put(multiLanguageDescriptionsDescribe.getLang(), new String[] { nameDescribe.getShortDescription(),
                        nameDescribe.getLongDescription() });
            }
            firstRun = false;
        }
        return xformedLocalizedNames;
    }
}
