/*
 * Collects per-plugin call counts and elapsed times in a map keyed by plugin id, with every access
 * locked on that map. A plugin must be registered with addPlugin before addCalcTime records
 * anything for it; times for unknown or null ids are only logged as warnings. Each plugin keeps a
 * portion total, cleared by resetPortion, and a running sum, cleared only by resetAll, and
 * logStatistics reports the sums. DTCalculator.calculate feeds it elapsed milliseconds when info
 * logging is on.
 */
package com.galvarex.alive.common.dt;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DTPluginStatistics
{
    // inner class that stores statistics for one plugin
    public static class PluginStatistics
    {
        public PluginStatistics(String pluginName)
        {
            this.pluginName = pluginName;
        }

        // current portion - cleared by resetPortion()
        public long calcCount = 0;
        public long calcTime = 0;
        
        // summary - cleared only by resetAll()
        public long calcCountSum = 0;
        public long calcTimeSum = 0;

        public final String pluginName;
    };

    // key - plugin  id
    private final Map <Integer, PluginStatistics> statistics = new HashMap<Integer, PluginStatistics> ();
    
    private static final Logger logger = Logger.getLogger(DTPluginStatistics.class.getName());

    public void addPlugin(Integer pluginId, String pluginName)
    {
        if (pluginId != null)
        {
            synchronized (statistics)
            {
                // Registering an id again replaces its entry with fresh zeroed counters, dropping
                // what it had collected.
                statistics.put(pluginId, new PluginStatistics(pluginName));
            }
        }
    }
    
    /**
     * Each call adds the time to both the portion and the sum and counts one call in each.
     */
    public void addCalcTime(Integer pluginId, String pluginName, long time) 
    { 
        if (pluginId != null)
        {
            synchronized (statistics)
            {
                PluginStatistics ps = statistics.get(pluginId);
                // Unregistered ids are not added on the fly, so their time is lost.
                if (ps != null)
                {
                    ps.calcTime += time;
                    ps.calcTimeSum += time;
                    ++ps.calcCount;
                    ++ps.calcCountSum;
                }
                else 
                    logger.warn(String.format("Can not find statistics for plugin %s, pluginId: %d", pluginName, pluginId));
                    
            }
        }
        else
        {
            logger.warn(String.format("Can not find statistics for plugin %s, pluginId is null.", pluginName));
        }
    }
    
    public void logStatistics()
    {
        synchronized (statistics)
        {
            for (PluginStatistics ps : statistics.values())
            {
                logger.info(String.format("Plugin = %s ->,\t\tCalculate Time = %s,\t\tCall count = %d.",
                                          ps.pluginName, formatTime(ps.calcTimeSum), ps.calcCountSum));
            }
        }
    }

    private void reset(boolean all)
    {
        synchronized (statistics)
        {
            for (PluginStatistics ps : statistics.values())
            {
                // reset portion statistics
                ps.calcCount = 0;
                ps.calcTime  = 0;
                
                // reset all statistics
                if (all)
                {
                    ps.calcCountSum = 0;
                    ps.calcTimeSum  = 0;
                }
            }
        }
    }

    public void clear()
    {
        synchronized (statistics)
        {
            // Removes all registrations, so later addCalcTime calls only warn until plugins are
            // added again.
            statistics.clear();
        };
    }
    
    /**
     * Truncates to the largest unit strictly exceeded: 5400000 ms gives "1 hour", exactly 3600000
     * ms gives "60 min", and 59999 ms gives "59 sec".
     */
    private String formatTime(long time)
    {
        if (time > 60*60*1000)
            return time / (60*60*1000) + " hour";
        if (time > 60*1000)
            return time / (60*1000) + " min";
        return time / 1000 + " sec";
    }
    
    public void resetAll()
    {
        reset(true);
    }
    
    public void resetPortion()
    {
        reset(false);
    }

}
