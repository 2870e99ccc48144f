package com.galvarex.alive.common;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * A non-reentrant mutex over a one-permit semaphore that records its owning thread. Unlock from
 * any thread still releases it.
 */
public class Lock
{
    private static final Logger logger = Logger.getLogger(Lock.class);

    private Semaphore semaphore;
    private Thread thread;
    private String lockKey;


    public Lock(String lockKey){
        this.semaphore = new Semaphore(1);
        this.lockKey = lockKey;
    }

    /**
     * True while the single permit is taken, whichever thread holds it.
     */
    public boolean isLocked(){
        return semaphore.availablePermits() == 0;
    }

    public void lock()
    {
        lock(0);
    }
    
    /**
     * 
     * @param timeout if value is <= 0 then infinite time will be used
     * @return true if the lock was acquired, false on interruption or timeout
     */
    public boolean lock(long timeout){
        try{
            long time = System.currentTimeMillis();
            // A second lock call from the owning thread throws here instead of blocking forever on
            // the single permit.
            if(thread==null || !Thread.currentThread().equals(thread)) //if not trying to lock many times while in the same thread
            {
                if(logger.isDebugEnabled())
                {
                    logger.debug("Acquire lock with key " + lockKey);
                }

                // With no timeout it waits in 10-second slices and logs each one, so an endless
                // wait still shows the owner. With a timeout it stops once more than that many
                // milliseconds have passed since entry.
                while (false == semaphore.tryAcquire(timeout > 0 ? timeout : 10000, TimeUnit.MILLISECONDS))
                {
                    if (logger.isInfoEnabled())
                        logger.info("Timeout elapsed trying to acquire lock with key " + lockKey + ". Lock owner thread: " + thread + " Trying again.");

                    //If time is "user defined timeout" and it is elapsed then lets time out
                    if (timeout > 0 && System.currentTimeMillis() - time > timeout)
                        throw new TimeoutException("User specified timeout elapsed while waiting for lock.");
                }

                // The owner is recorded only after the permit is held.
                synchronized (this)
                {
                    thread = Thread.currentThread();
                }

                if(logger.isDebugEnabled()){
                    logger.debug("Successfully obtained lock with key " + lockKey);
                }
                
            } else {
                String msg = Thread.currentThread() + " attempted to acquire the lock " + lockKey + " multiple times";
                logger.error(msg);
                throw new RuntimeException(msg);
            }
            return true;
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            logger.warn("Exception while trying to acquire semaphore with key " + lockKey + ". Message: "
                    + e.getMessage());
            logger.info(e.getMessage(), e);
            return false;
        } catch (TimeoutException e) {
            logger.info("Exception while trying to acquire semaphore with key " + lockKey + ". Message: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Releases the permit if it is taken and clears the owner, whoever calls; a non-owner caller is only
     * logged.
     */
    public void unlock(){

        if(thread== null || !Thread.currentThread().equals(thread)) //releasing from a non-owner thread is logged but still performed
        {
            if (logger.isInfoEnabled())
                logger.info(Thread.currentThread() + " attempted to release the lock " + lockKey + (thread != null ? " previously owned by thread " + thread : " previously unlocked"));
        }

        if(logger.isDebugEnabled()){
            logger.debug("Releasing lock " + lockKey + " owned by thread " + thread);
        }
        
        synchronized (this){
            if (semaphore.availablePermits() == 0)
                semaphore.release();
            thread = null;
        }

        if(logger.isDebugEnabled()){
            logger.debug("Successfully released lock " + lockKey);
        }
    }
}
