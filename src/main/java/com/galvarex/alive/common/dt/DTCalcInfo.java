package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Mutable holder of progress and timing figures for one DT calculation run. It has no locking. The
 * copy constructor builds a new time list, so the copy and the original do not share list state.
 */
public class DTCalcInfo implements Serializable 
{
    private static final long serialVersionUID = 8298984093349010600L;

    
    /**
     *  A class that represents DT calculation time of one resource plus attribute,
     *  identified by its compound metric ID.
     *  Objects are ordered by elapsedTime.
     */    
    static public class DTTimeInfo implements Serializable, Comparable <DTTimeInfo>
    {
        private static final long serialVersionUID = -6177021699495840825L;

        public final long metricId;
        public final long elapsedTime;
        
        public DTTimeInfo (long metricId, long elapsedTime)
        {
            this.metricId = metricId;
            this.elapsedTime = elapsedTime;
        }

        public DTTimeInfo (int resId, int attrId, long elapsedTime)
        {
            metricId = CommonUtils.convertToMetricId (resId, attrId);
            this.elapsedTime = elapsedTime;
        }

        public DTTimeInfo (DTTimeInfo dtTimeInfo)
        {
            metricId = dtTimeInfo.metricId;
            elapsedTime = dtTimeInfo.elapsedTime;
        }

        public int compareTo (DTTimeInfo o)
        {
            // Compares explicitly instead of subtracting, because a long difference cast to int
            // could overflow or flip sign. metricId is ignored, so entries with equal elapsedTime
            // tie.
            return ((elapsedTime == o.elapsedTime) ? 0 : (elapsedTime < o.elapsedTime) ? -1 : 1);
        }
        
        public String toString()
        {
            return "{metricId = " + metricId + ", elapsedTime = " + elapsedTime + "}";
        }
    }


    /**
     *  A container of DTTimeInfo objects. Maintains only top 5 objects (maximum)
     *  sorted in descending order of elapsedTime.
     *  Supports adding individual DTTimeInfo objects and another list of DTTimeInfo objects.
     */
    @SuppressWarnings({ "serial" })
    static public class DTTimeInfoList extends ArrayList <DTTimeInfo>
    {
        public DTTimeInfoList()
        {
            super();
        }

        /**
         * Creates a deep copy of original list
         */
        public DTTimeInfoList(DTTimeInfoList tmInfoList)
        {
            super(tmInfoList.size());
            for(DTTimeInfo tmInfo : tmInfoList)
            {
                // Each element is rebuilt through the copy constructor, so the new list holds no
                // DTTimeInfo from the source list.
                add(new DTTimeInfo(tmInfo));
            }                
        }
        
        /**
         * NOTE: makes sense only if sorted (Collections.sort (this))
         *       which is true if it is used for now
         */
        private void ensureLimitSize()
        {
            // Keeps indices 0 to LIMIT_SIZE-1. This keeps the five largest times only because
            // update sorts in descending order first.
            if (size() > LIMIT_SIZE)
                removeRange(LIMIT_SIZE, size());
        }
        
        public void update(DTTimeInfo tmInfo)
        {
            add(tmInfo);
            // Sorts in descending elapsedTime order. For example, adding 7 to [9,8,6,5,4] gives
            // [9,8,7,6,5] and drops 4. Collections.sort is stable, so a new entry tied with the
            // fifth one lands after it and is dropped.
            Collections.sort(this, Collections.reverseOrder());
            ensureLimitSize();
        }
        
        public void update(DTTimeInfoList tmInfoList)
        {
            // A null argument throws before the list changes. Every added entry is sorted and
            // trimmed together, so at most LIMIT_SIZE survive.
            addAll(tmInfoList);
            Collections.sort(this, Collections.reverseOrder());
            ensureLimitSize();
        }
        
        private static final long serialVersionUID = 1330460848559563267L;

        public static final int LIMIT_SIZE = 5;
    }


    /**
     *  Simple constructor
     */
    public DTCalcInfo()
    {
        isRunning           = false;
        dtProcCount         = 0;
        resourceCount       = 0;
        percentage          = 0;
        startTime           = (long)0;
        lastStartTime       = (long)0;
        lastFinishTime      = (long)0;
        fsdbReadTime        = 0;
        dtObjectSaveTime    = 0;
        dtHistorySaveTime   = 0;
        timeInfoList        = new DTTimeInfoList();
    }


    /**
     * Copy constructor 
     */
    public DTCalcInfo(DTCalcInfo dtInfo)
    {
        isRunning           = dtInfo.isRunning;
        dtProcCount         = dtInfo.dtProcCount;
        resourceCount       = dtInfo.resourceCount;
        percentage          = dtInfo.percentage;
        startTime           = dtInfo.startTime;
        lastStartTime       = dtInfo.lastStartTime;
        lastFinishTime      = dtInfo.lastFinishTime;
        fsdbReadTime        = dtInfo.fsdbReadTime;
        dtObjectSaveTime    = dtInfo.dtObjectSaveTime;
        dtHistorySaveTime   = dtInfo.dtHistorySaveTime;
        timeInfoList        = new DTTimeInfoList(dtInfo.timeInfoList);
    }


    /** 
     *  Initialize fields with start data when DT calculation started
     */
    public void dtCalcStarted(long time, int resCount) 
    {
        // dtProcCount, lastStartTime and lastFinishTime are left unchanged, so the previous run's
        // figures stay readable while the new run is in progress.
        isRunning           = true;
        resourceCount       = resCount;
        percentage          = 0;
        startTime           = time;
        fsdbReadTime        = 0;
        dtObjectSaveTime    = 0;
        dtHistorySaveTime   = 0;
        timeInfoList.clear();
    }

    
    /**
     *  Update fields with finish data when DT calculation finished.
     *  percentage is reset to 0 and is re-initialized only by the next dtCalcStarted().
     */
    public void dtCalcFinished(long time) 
    {
        isRunning       = false;
        percentage      = 0;
        // Must run before startTime is zeroed, otherwise the finished run's start time would be
        // lost.
        lastStartTime   = startTime;
        lastFinishTime  = time;
        startTime       = 0;
    }

    
    public DTTimeInfoList getTimeInfoList() 
    {
        return timeInfoList;
    }
    
    public void setTimeInfoList(DTTimeInfoList timeInfoList) 
    {
        // Stores the given list reference itself. A later dtCalcStarted clears it, and the copy
        // constructor iterates it, so a null list makes both throw.
        this.timeInfoList = timeInfoList;
    }

    public int getCalculationPercentage() 
    {
        return percentage;
    }

    public void setCalculationPercentage(int percentage) 
    {
        this.percentage = percentage;
    }


    public int getDTProcessorCount() 
    {
        return dtProcCount;
    }

    public void setDTProcessorCount(int count) 
    {
        dtProcCount = count;
    }

    
    public int getResourceCount() 
    {
        return resourceCount;
    }

    public void setResourceCount(int count) 
    {
        resourceCount = count;
    }

    
    public boolean isRunning() 
    {
        return isRunning;
    }

    public void setRunning(boolean running) 
    {
        isRunning = running;
    }

    public long getStartTime() 
    {
        return startTime;
    }

    public void setStartTime(long time) 
    {
        startTime = time;
    }

    public long getLastStartTime() 
    {
        return lastStartTime;
    }

    
    public void setLastStartTime(long time) 
    {
        lastStartTime = time;
    }
    
    
    public long getLastFinishTime() 
    {
        return lastFinishTime;
    }
    
    public void setLastFinishTime(long time) 
    {
        lastFinishTime = time;
    }

    public long getFsdbReadTime() 
    {
        return fsdbReadTime;
    }
    
    public void setFsdbReadTime(long time) 
    {
        fsdbReadTime = time;
    }
    
    public long getDTObjectSaveTime() 
    {
        return dtObjectSaveTime;
    }
    
    public void setDTObjectSaveTime(long time) 
    {
        dtObjectSaveTime = time;
    }

    public long getDTHistorySaveTime() 
    {
        return dtHistorySaveTime;
    }
    
    public void setDTHistorySaveTime(long time) 
    {
        dtHistorySaveTime = time;
    }
    

    private boolean isRunning;         // DTCalculator is running? Update when DT calculation is started and finished
    private int     dtProcCount;
    private int     resourceCount;     // resource count for DateCalculation 
    private int     percentage;        // percentage of completion of calculation 
    private long    startTime;         // start time of calculation
    
    private long    lastStartTime;     // start time of last calculation    
    private long    lastFinishTime;    // end time of last calculation 
    private long    fsdbReadTime;      // read time during calculation
    private long    dtObjectSaveTime;  // DTObject saving time
    private long    dtHistorySaveTime; // DTHistory saving time
    private DTTimeInfoList timeInfoList;

}
