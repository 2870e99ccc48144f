/*
 * Tracks how many resources have finished dynamic threshold calculation and logs progress each
 * time another 10% is reached, plus a final message on completion. Callers create it with the
 * total count and call increment once per finished resource. Both methods are synchronized on the
 * instance, so the counter and its logging stay consistent across threads. Each logged 10% step
 * also logs current JVM memory use in whole megabytes.
 */
package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.util.CustomLogLevel;

import org.apache.log4j.Logger;

/**
 *
 * The entity identifies progress of dynamic threshold calculation along with some statistics
 *
 */
public class DTProgress  {
    private static final Logger logger = Logger.getLogger(DTProgress.class.getName());


    private final int step = 10;

    private final int total; // total resources count

    private int processed; // processed (got DT) resources count


    public DTProgress(int totalResources) {
        this.total = totalResources;
        this.processed = 0;
    }

    public synchronized void increment() {
        String msg = null;

        if ( ++processed == total  ) {
            msg = String.format("100%% - DT calculation for %d %s is finished.",
                    processed, (processed==1)?"resource":"resources");
        } else {
            // to show log every x% of resources, using ints

            int oldPercent = 100 * (processed-1) / total / step * step;
            int newPercent = 100 * processed / total / step * step;

            // Integer division floors both values to a multiple of step. With total 25, processed
            // 3 gives 8→0 before and 12→10 after, so 10% is logged. Processed 4 gives 12→10 and
            // 16→10, so nothing is logged.
            if ( oldPercent != newPercent) {
                msg = String.format("%d%% - DT calculation for %d of %d resources is processed.",
                        newPercent, processed, total);

                Runtime rt = Runtime.getRuntime();
                long usedmemory = (rt.totalMemory()-rt.freeMemory())/1024/1024;
                logger.log(CustomLogLevel.information, "Used Memory(MB):"+usedmemory
                        +" Free Mem(MB):"+rt.freeMemory()/1024/1024
                        +" Total Mem(MB):"+rt.totalMemory()/1024/1024
                        +" Max mem(MB):"+rt.maxMemory()/1024/1024);
            }

        }

        if (msg!=null)
            logger.log(CustomLogLevel.information, msg);
    }


    public synchronized int getProcessedResourcesCount() {
        return processed;
    }

}
