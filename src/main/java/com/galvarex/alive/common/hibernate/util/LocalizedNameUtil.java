/*
 * Maps short/long description pairs to localized name ids for one adapter kind and one language,
 * reusing a matching row or allocating the next id. loadCache must run first: it resolves the
 * adapter kind and language and fills a list sorted by NameComparator for binary search, a map
 * keyed by name id, and maxNameId. getLocalizedName(String, String, boolean) then searches the
 * list and appends new names. createLocalizedNames drives this under an adapter-kind lock inside
 * one transaction, and getLocalizedName(Integer, String) reads only the map.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.Lock;
import com.galvarex.alive.common.LockManager;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.LocalizedNameId;
import com.galvarex.alive.common.hibernate.dao.DescribeDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Helper for obtaining and caching localized names.
 * This class is NOT thread-safe, returned objects should not be used outside the current thread.
 */
public class LocalizedNameUtil {

    private static final Logger logger = Logger.getLogger(LocalizedNameUtil.class);

    private final String adapterKey;
    private final String langKey;
    private final DescribeDAO dao;

    private ArrayList<LocalizedName> names;

    /**
     * Orders by name, then by longname with null longnames last. Example: ("cpu","b"),
     * ("cpu",null), ("cpu","a") sort as a, b, null, and binarySearch relies on this same ordering.
     */
    private static class NameComparator implements Comparator<LocalizedName> {
        @Override
        public int compare(LocalizedName o1, LocalizedName o2) {
            int result = o1.getName().compareTo(o2.getName());
            if (result == 0) {
                // If regular names compare equal, also check the longnames.  longnames may be null.
                String s1 = o1.getLongname();
                String s2 = o2.getLongname();
                if (s1 == null)
                    if (s2 == null)
                        return 0;
                    else return 1; // break tie by sorting nulls to the bottom of the list.
                else if (s2 == null)
                    return -1; // break tie by sorting nulls to the bottom of the list.

                result = s1.compareTo(s2);
            }
            return result;
        }
    }

    /**
     * Keyed by name id; filled by loadCache and by the id-based fallback below, but not by the
     * description lookup, so names created there are not found by id.
     */
    private Map<Integer, LocalizedName> namesMap = new HashMap<Integer, LocalizedName>();

    /**
     * Null until loadCache runs; new ids are allocated in memory by incrementing it, so they are
     * unique only against rows present when the cache was loaded.
     */
    private Integer maxNameId = null;

    /**
     * Comparator for binary search
     */
    private final NameComparator nameComparator = new NameComparator();

    private Language language;
    private AdapterKind adapterKind;

    /**
     * Only stores the keys and wraps the session; adapterKind, language and names stay null until
     * loadCache runs.
     */
    public LocalizedNameUtil(Session hbSession, String adapterKey, String langKey) {
        this.adapterKey = adapterKey;
        this.langKey = langKey;
        this.dao = new DescribeDAO(hbSession);
    }

    /**
     * load relevant LocalizedNames and the max(nameId)
     * @throws Exception
     */
    public void loadCache() throws Exception {
        // A missing adapter kind aborts loading with a RuntimeException before anything is cached.
        adapterKind = dao.getAdapterKindByKey(adapterKey);
        if (adapterKind == null) {
            throw new RuntimeException(String.format("AdapterKind with key %s does not exist!", adapterKey));
        }

        // get max nameId overall for this AdapterKind
        String maxNameQuery = "select max(a.NAME_ID) as maxNameId from Localized_Name a where a.ADAPTER_KIND_ID = ?";
        SQLQuery query = dao.getHbSession().createSQLQuery(maxNameQuery);
        query.addScalar("maxNameId", Hibernate.INTEGER);
        query.setParameter(0, adapterKind.getAdapterKindId());
        // The max is taken over every language of the adapter kind, not just langKey, so a new id
        // never collides with another language's ids loaded from the table.
        maxNameId = (Integer) query.uniqueResult();
        // With no rows yet the max is 0, so the first new name gets id 1.
        if (maxNameId == null)
            maxNameId = 0;

        // Load all names for this language/adapter kind as well.
        language = dao.getLanguageByCodeCreatingIfNecessary(langKey);
        List<LocalizedName> names1 = dao.execute("select a from LocalizedName a where a.adapterKind=? and a.language=?",
                new Object[]{adapterKind, language});
        // Copied into an ArrayList so it can be appended to and re-sorted later.
        names = new ArrayList<LocalizedName>(names1);

        // Populate names map
        for (LocalizedName localizedName : names) {
            // The map is filled before sorting; it does not depend on list order.
            namesMap.put(localizedName.getId().getNameId(), localizedName);
        }

        // sort for binary search
        Collections.sort(this.names, this.nameComparator);
    }

    /**
     * Get the LocalizedName object from caching or lookup
     *
     * @param shortDescription
     * @param longDescription
     * @param autosave: if true and there's no existing LocalizedName, it will be saved
     *
     */
    public LocalizedName getLocalizedName(String shortDescription, String longDescription, boolean autosave) {
        // The probe's id carries adapter kind and language but no name id yet; the comparator
        // looks only at name and longname.
        LocalizedNameId localizedNameId = new LocalizedNameId();
        localizedNameId.setAdapterKindId(adapterKind.getAdapterKindId());
        localizedNameId.setLangId(language.getLangId());

        // Construct a LocalizedName object for search
        LocalizedName localizedName = new LocalizedName();
        localizedName.setAdapterKind(adapterKind);
        localizedName.setLanguage(language);
        localizedName.setId(localizedNameId);
        localizedName.setName(shortDescription);
        localizedName.setLongname(longDescription);

        // search
        int index = Collections.binarySearch(names, localizedName, nameComparator);

        // On a match the cached instance is returned, autosave is ignored, and maxNameId is not
        // advanced.
        if (index >= 0) {
            LocalizedName oldName = names.get(index);
            return oldName;
        }
        // create a new name
        int nameId = ++maxNameId;
        localizedNameId.setNameId(nameId);
        // With autosave false the name lives only in this cache, so later lookups in this instance
        // return the same unsaved object.
        if (autosave) {
            dao.save(localizedName);
        }
        names.add(localizedName);
        // Re-sorting after the append keeps the list ordered for the next binarySearch, whose
        // result is undefined on an unsorted list; each new name costs a full sort.
        Collections.sort(this.names, this.nameComparator);
        return localizedName;
    }

    /**
     * Returns a map from each NameDescribe key to its name id. The lock is taken before the
     * transaction and released in finally, even when the transaction throws.
     */
    public static Map<Integer, Integer> createLocalizedNames(final String adapterKey, final Collection<MultiLanguageDescriptionsDescribe> multiNames) throws Exception {
        final Map<Integer, Integer> result = new HashMap<Integer, Integer>();
        logger.debug(String.format("Acquiring OpenAPI mutex for adapter kind named '%s'.", adapterKey));
        // The lock may be null, which the finally block allows for.
        Lock lock = LockManager.lockAdapterKind(adapterKey);
        logger.debug(String.format("DONE: Acquiring OpenAPI mutex for adapter kind named '%s'.", adapterKey));
        try {
            final DescribeDAO dao = new DescribeDAO();
            dao.executeInTransaction(new VoidAction() {
                @Override
                public void executeVoid() throws Exception {
                    for (MultiLanguageDescriptionsDescribe multiLanguageDescriptions : multiNames) {
                        // A fresh instance per language shares the transaction's session and
                        // reloads the cache and the max id.
                        LocalizedNameUtil local = new LocalizedNameUtil(dao.getHbSession(), adapterKey, multiLanguageDescriptions.getLang());
                        local.loadCache();
                        for (NameDescribe nameDescribe : multiLanguageDescriptions.getNames()) {
                            LocalizedName newName = local.getLocalizedName(nameDescribe.getShortDescription(),
                                    nameDescribe.getLongDescription(),
                                    true);
                            // If one key appears under several languages, the id from the language
                            // processed last overwrites earlier ones.
                            result.put(nameDescribe.getKey(), newName.getId().getNameId());
                        }
                    }
                }
            });

        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
        return result;
    }

    /**
     * Returns a cache LocalizedName
     * @param nameId
     * @return
     */
    public LocalizedName getLocalizedName(Integer nameId) {
        // Passing a null key means a missing id yields a name whose name and longname are null.
        return getLocalizedName(nameId, null);
    }

    /**
     * Returns a cache LocalizedName
     * @param nameId
     * @param key
     * @return
     */
    public LocalizedName getLocalizedName(Integer nameId, String key) {
        LocalizedName localizedName = namesMap.get(nameId);
        if(localizedName == null) {
            if(!namesMap.isEmpty()) {   // build a name from an existing entry, labelled with the key
                Iterator<Integer> namesMapIterator = namesMap.keySet().iterator();
                // Whichever entry the HashMap iterator yields first supplies only the adapter kind
                // and language; its names are replaced by the key.
                LocalizedName localizedNameExisting = namesMap.get(namesMapIterator.next());

                localizedName = new LocalizedName(new LocalizedNameId(localizedNameExisting.getId().getAdapterKindId(), nameId, localizedNameExisting.getId().getLangId()), localizedNameExisting.getAdapterKind(), localizedNameExisting.getLanguage(), localizedNameExisting.getName(), localizedNameExisting.getLongname());
                localizedName.setName(key);
                localizedName.setLongname(key);

                // The fallback is cached, so a later call with the same id returns this object and
                // keeps the first call's key even if a different key is passed.
                namesMap.put(nameId, localizedName);
            } else {
                // With an empty map the result has no id, adapter kind or language and is not
                // cached, so each call builds a new object.
                localizedName = new LocalizedName();
                localizedName.setName(key);
                localizedName.setLongname(key);
            }
        }
        return localizedName;
    }
}
