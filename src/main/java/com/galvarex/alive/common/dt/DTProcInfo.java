/*
 * Describes one DT processor: its id, worker thread count and heartbeat timeout, plus a last
 * update time that starts at 0 and is set separately.
 */
package com.galvarex.alive.common.dt;

import java.io.Serializable;

/**
 * This class contains DT Processor information
 */
public class DTProcInfo implements Serializable 
{
    private static final long serialVersionUID = -1440479846585775473L;

    
    /**
     * After construction only the id and the update time can change; the thread count and
     * heartbeat timeout stay as given here.
     */
    public DTProcInfo(long dtProcId, int threadCount, int hbTimeout)
    {
        this.dtProcId    = dtProcId;
        this.threadCount = threadCount;
        this.hbTimeout   = hbTimeout;
        this.updateTime  = 0;
    }

    
    public void setDTProcId(long dtProcId)
    {
        this.dtProcId = dtProcId;
    }

    public long getDTProcId() 
    {
        return dtProcId;
    }

    public int getThreadCount() 
    {
        return threadCount;
    }

    public int getHeartbeatTimeout() 
    {
        return hbTimeout;
    }
    
    public void setUpdateTime(long updateTime) 
    {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() 
    {
        return updateTime;
    }
    
    private long dtProcId;      // id of DT Processor
    private int  threadCount;   // count of working threads
    private int  hbTimeout;     // heartbeat timeout
    private long updateTime;    // last update time, 0 until set
}
