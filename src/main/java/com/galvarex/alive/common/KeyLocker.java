/*
 * Hands out one Lock per string key and acquires or releases it by key. Each Lock is created on
 * first request and stays in the shared map for the life of the KeyLocker. Map access is
 * synchronized on the map, while waiting for a lock happens outside that monitor, so a blocked
 * caller does not stall lookups of other keys.
 */
package com.galvarex.alive.common;

import java.util.TreeMap;

import org.apache.log4j.Logger;

public class KeyLocker
{
    private static final Logger logger = Logger.getLogger(KeyLocker.class);

    /**
     * The comparator is case-insensitive, so "Host" and "host" share one Lock.
     */
    private final TreeMap<String, Lock> locks = new TreeMap<String, Lock>(String.CASE_INSENSITIVE_ORDER); 

    public Lock getLock(String lockKey){
        logger.debug("Locking lock " + lockKey);
        Lock lock;
        synchronized(locks){
            lock = locks.get(lockKey);
        }
        // The second lookup under the monitor stops two threads that both missed the first lookup
        // from creating and storing different Lock objects for one key.
        if(lock == null)
        {
            synchronized(locks){
                lock = locks.get(lockKey);
                if (lock == null){
                    logger.debug("Creating mutex for resource " + lockKey);
                    lock = new Lock(lockKey);
                    locks.put(lockKey, lock);
                }
            }
        }
        return lock;
    }
    
    public Lock lock(String lockKey){
        return lock(lockKey, 0);
    }
    
    public Lock lock(String lockKey, long timeout){
        logger.debug("Locking lock " + lockKey);
        Lock lock = getLock(lockKey);
        if(lock!=null){
            boolean locked = lock.lock(timeout);
            if(!locked){
                // Null means Lock.lock returned false, either because the timeout elapsed or
                // because the thread was interrupted.
                return null; //TODO: should we throw an exception at this point or not?
            }
            
        }
        return lock;
    }
    
    public void unlock(String lockKey ){
        logger.debug("Release lock with key " + lockKey);
        Lock lock;
        synchronized(locks){
            lock = locks.get(lockKey);
        }
        if(lock != null){
            lock.unlock();

            logger.debug("Successfully released lock for resource " + lockKey);
        } else {
            logger.debug("No lock to release for resource " + lockKey);
        }
    }
}
