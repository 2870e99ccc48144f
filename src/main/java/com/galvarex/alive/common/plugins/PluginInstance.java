/*
 * Runs one DT calculation for a plugin with an optional cooperative timeout: calculateDT schedules
 * a task on a shared timer that sets a volatile flag, and onCalculateDT must call checkInterrupt
 * at intervals, which throws once the flag is set. Timeouts and any other throwable are logged and
 * turned into a null result.
 */
package com.galvarex.alive.common.plugins;

import com.galvarex.alive.common.dt.dtobject.DTObject;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class PluginInstance {

    /**
     * Extends Throwable rather than Exception, so catch blocks for Exception inside onCalculateDT
     * do not catch it.
     */
    public static class CalculateDTInterruptedException extends Throwable {

        private static final long serialVersionUID = 138971623123201605L;

        public CalculateDTInterruptedException() {
        }

        public CalculateDTInterruptedException(String msg) {
            super(msg);
        }

        public CalculateDTInterruptedException(String msg, Throwable cause) {
            super(msg, cause);
        }

    }

    private class InterruptTask extends TimerTask {
        public void run() {
            interrupt = true;
        }
    }

    private static final Logger logger = Logger.getLogger(PluginInstance.class);
    /**
     * Shared by all instances; its single thread runs every InterruptTask, each of which only sets
     * a flag.
     */
    private static final Timer interruptTimer = new Timer();

    protected final PluginBase plgBase;
    protected final PluginParam plgParam;
    /**
     * Never cleared once set, so an instance that timed out fails every later check.
     */
    protected volatile boolean interrupt;

    public PluginInstance(PluginBase plgBase, PluginParam plgParam) {
        this.plgBase = plgBase;
        this.plgParam = plgParam;
        this.interrupt = false;
    }

    public void checkInterrupt() throws CalculateDTInterruptedException {
        if (interrupt) {
            throw new CalculateDTInterruptedException("DT calculation timed out.");
        }
    }

    public final DTObject calculateDT() {
        DTObject dtObj = null;

        InterruptTask interruptTask = null;
        long startTime = System.currentTimeMillis();
        try {
            // A zero or negative timeout schedules nothing. Example: 500 sets the flag after 500
            // ms, and the next checkInterrupt throws.
            if (plgParam.dtCalcTimeout > 0) {
                interruptTask = new InterruptTask();
                interruptTimer.schedule(interruptTask, plgParam.dtCalcTimeout);
            }

            dtObj = onCalculateDT();
        } catch (CalculateDTInterruptedException e) {
            if (logger.isInfoEnabled()) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                logger.info(String.format("DT calculation interrupted for plugin %s (resId=%d, attrId=%d, elapsed time=%d): %s", plgBase.getKey(), plgParam.resourceId, plgParam.attrId, elapsedTime, e.getMessage()));
            }
        } catch (Throwable e) {
            logger.error(String.format("Plugin %s (resId=%d, attrId=%d) threw an exception: %s", plgBase.getKey(), plgParam.resourceId, plgParam.attrId, e.getMessage()));
            logger.debug(e.getMessage(), e);
        } finally {
            if (interruptTask != null) {
                // Cancelling keeps a task that has not yet run from setting the flag after the
                // calculation has finished.
                interruptTask.cancel();
            }
        }

        return dtObj;
    }

    protected abstract DTObject onCalculateDT() throws CalculateDTInterruptedException;

}
