package com.galvarex.alive.common;

/**
 * Static entry points over three separate key spaces, so the same string used as a resource name
 * and as an adapter kind key never contends.
 */
public class LockManager
{
    private static final KeyLocker resourceLocker = new KeyLocker();
    private static final KeyLocker resourceKindLocker = new KeyLocker();
    private static final KeyLocker adapterKindLocker = new KeyLocker();
    
    /**
     * Joins the two parts of a resource kind key: adapter "A" and kind "B" give "A_\_B", since the
     * literal is underscore, backslash, underscore.
     */
    private static final String keyDelimiter = "_\\_";
    
    /**
     * Locks resource using infinite wait time.
     * 
     * @param resourceIdName
     * @return the acquired lock
     */
    public static Lock lockResource(String resourceIdName){
        return lockResource(resourceIdName, 0);
    }
    
    /**
     * Returns null if the lock was not acquired, so callers must check it before entering the
     * guarded section.
     */
    public static Lock lockResource(String resourceIdName, long timeout){
        return resourceLocker.lock(resourceIdName, timeout);
    }

    public static void unlockResource(String resourceIdName){
        resourceLocker.unlock(resourceIdName);
    }

    /**
     * Locks resource kind using infinite wait time.
     * 
     * @param adapterKindKey
     * @param resourceKindKey
     * @return the acquired lock
     */
    public static Lock lockResourceKind(String adapterKindKey, String resourceKindKey){
        return lockResourceKind(adapterKindKey, resourceKindKey, 0);
    }

    public static Lock lockResourceKind(String adapterKindKey, String resourceKindKey, long timeout){
        return resourceKindLocker.lock(adapterKindKey + keyDelimiter + resourceKindKey, timeout);
    }

    public static void unlockResourceKind(String adapterKindKey, String resourceKindKey){
        resourceKindLocker.unlock(adapterKindKey + keyDelimiter + resourceKindKey);
    }
    
    
    /**
     * Locks adapter kind using infinite wait time.
     * 
     * @param adapterKindKey
     * @return the acquired lock
     */
    public static Lock lockAdapterKind(String adapterKindKey){
        return lockAdapterKind(adapterKindKey, 0);
    }

    public static Lock lockAdapterKind(String adapterKindKey, long timeout){
        return adapterKindLocker.lock(adapterKindKey, timeout);
    }

    public static void unlockAdapterKind(String adapterKindKey){
        adapterKindLocker.unlock(adapterKindKey);
    }
    
}
