package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.dataobject.DataPointList;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.plugins.PluginBase;
import com.galvarex.alive.common.plugins.PluginParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class calculates DT of different types with the available plugins.
 */
public class DTCalculator 
{
       
    /**
     * @param plugins          - plugins used for DT calculation
     * @param config           - DT calculation configuration
     * @param pluginStatistics - collector of plugin calculation times, may be null
     */
    public DTCalculator(Collection<PluginBase> plugins,
                        DTCalcConfig config, 
                        DTPluginStatistics pluginStatistics)
    {
        // Only checked when assertions are enabled. A null config is not checked here. It fails
        // later inside the try blocks, where the exception is logged.
        assert plugins != null;

        this.plugins           = plugins;
        this.config            = config;
        this.pluginStatistics  = pluginStatistics;
    }


    /**
     * Gets the best DTObject for the data points provided
     * to the function.
     * @param resId             Current resource ID
     * @param attrKeyId         Current attribute key ID
     * @param metricInfo        The FunctionType that describes the metric
     * @param dpList            The data points of interest
     * @param dpListAbnormality Data points dedicated to generating the Abnormality Degree
     * @param dtObjects         DTObject's 
     * @param dtEndTime         dtEndTime from DTPackage
     * 
     * @return boolean - true if at least one DTObject created, otherwise false.
     */
    public boolean calculateDTObject (Integer resId, Integer attrKeyId, DTMetricInfo metricInfo, 
                                         DataPointList dpList, DataPointList dpListAbnormality,
                                         Collection<DTObject> dtObjects,
                                         long dtEndTime)
    {
    	boolean result = false;
        // A null metricInfo returns false and leaves dtObjects untouched.
        if (metricInfo != null)
        {
        	// Only the noise subtype selects noise plugins. Any other subtype, or null, selects dt
        	// plugins, so the alarm branch below is never reached from here.
        	if(metricInfo.dtSubtype != null && metricInfo.dtSubtype == DTSubtype.noise)
        	{
            	result = executeAnalyticsPlugins(resId, attrKeyId, metricInfo, dpList, dpListAbnormality, DTType.noise, dtObjects, dtEndTime);
        	}
        	else
        	{
            	result = executeAnalyticsPlugins(resId, attrKeyId, metricInfo, dpList, dpListAbnormality, DTType.dt, dtObjects, dtEndTime);
        	}
        }
        return result;
    }
    

    /**
     * executeAnalyticsPlugins is a generic metric that executes plugin with type pluginType on data in dpList.
     *  
     * @param resId             Current resource ID
     * @param attrKeyId         Current attribute key ID
     * @param metricInfo        The FunctionType that describes the metric
     * @param dpList            The data points of interest
     * @param dpListAbnormality Data points dedicated to generating the Abnormality Degree
     * @param pluginType        Specify what type of Plugin to execute.
     * @param dtObjects         DTObject's 
     * @param dtEndTime         dtEndTime from DTPackage
     * 
     * @return boolean - true if at least one DTObject created, otherwise false.
     */
    private boolean executeAnalyticsPlugins(Integer resId, Integer attrKeyId, DTMetricInfo metricInfo, 
            							    DataPointList dpList, DataPointList dpListAbnormality, 
        									DTType pluginType, Collection<DTObject> dtObjects, 
        									long dtEndTime)
    {
        DTSubtype recResult = metricInfo.dtSubtype;

        boolean retVal = false;
        
        try
        {
            logger.debug ("Calculate DTObject by plugins with type=" + pluginType + " for resID=" + resId + ", attrKeyId=" + attrKeyId);
    
            long currTime = 0;
    
            // In historic mode the package end time stands in for "now". Subtype recognition and
            // the weekday rotation then follow the data's time instead of the wall clock.
            if (config.isHistoric)
            {
                currTime = dtEndTime;
            }
            else
            {
                currTime = System.currentTimeMillis();
            }
    
            if(pluginType == DTType.dt)
            {
                // A stored subtype is used as is. Recognition runs only when none is stored.
                if (recResult == null) // there is no subtype in metricInfo
                {
                    recResult = DTDataRecognizer.determineFunctionType (dpList, config.determinerTimeRange, currTime);
                    logger.debug ("Data type is determined as " + recResult);
                }
            }
            else if (pluginType == DTType.alarm)
                recResult = DTSubtype.cusum;
            else if (pluginType == DTType.noise)
            {
            	recResult = DTSubtype.noise;
            }
            else
            {
                logger.error("Unknown type of DT plugin is specified");
                return false;
            }
    
            // Measured in seconds: 28*24*60*60 = 2,419,200, which is four weeks.
            final long MIN_TIME_SPAN = 28 * 24 * 60 * 60;
    
            boolean useLastPlugin = false;
    
            /*
             * Use the last Plugin that generated data for this metric as the
             * generator only if:
             *   1. It is enabled through config
             *   2. There is a plugin that defined for this metric
             *   3. The metric is four weeks or more
             *   4. Today is not the rotating day   
             */
            if (config.weeklyBestDTEnabled)
            {
                if (metricInfo.engineId != null && dpList.length()>0) 
                {
                    // Takes the span from the first to the last timestamp, converted from
                    // milliseconds to seconds, so it assumes ascending order.
                    long timeSpan = (dpList.getTimeStamps()[dpList.length()-1] - dpList.getTimeStamps()[0])/1000;
        
                    if (timeSpan >= MIN_TIME_SPAN)
                    {
                        /*
                         *  The rotating day is the one where weekDay - 1 equals attrKeyId % 7
                         */
                        int weekDay = DTCalendar.dayOfWeek(currTime);
                        // Spreads full re-evaluation across the week by attribute. For example,
                        // attrKeyId 15 gives 15 % 7 = 1, so that metric runs all plugins on the
                        // day dayOfWeek returns 2. A negative attrKeyId gives a negative remainder
                        // and never matches.
                        useLastPlugin = (attrKeyId % 7) != (weekDay - 1);
                    }
                }
            }
    
            if (useLastPlugin)
            {
                /*
                 * If using the last Plugin, we must double check that Plugin
                 * can do the job. Or, we cannot use the last Plugin.
                 */
                boolean lastPluginFound = false;
                for (PluginBase p : plugins)
                {
                    // Reuse is cancelled when a plugin with this id and type exists with a
                    // different subtype, or when no plugin with this id and type exists.
                    if (p.getId().equals(metricInfo.engineId))
                    {
                        if (pluginType == p.getType())
                            lastPluginFound = true;
                        if ((pluginType == p.getType()) && (p.getSubtype() != recResult)) {
                            useLastPlugin = false;
                        }
                    }
                }
                if (!lastPluginFound)
                    useLastPlugin = false;
            }
    
            DTObject bestDT              = null;
            DTObject abnormalityDegree   = null;
            PluginBase abnormalityDegreePlugin  = null;
            
            if (useLastPlugin)
            {
                /*
                 *  Reuse the last plugin that produced DT for this metric
                 */
                logger.debug(String.format("Calculate DT using best plugin for resId=%d, attrKeyId=%d", resId, attrKeyId));
    
                assert(metricInfo.engineId != null);
        
                boolean pluginNotFound = true;
                
                // The first abnormality-degree plugin in iteration order is used.
                for (PluginBase p : plugins)
                {
                    if(p.getSubtype() == DTSubtype.abnormalitydegree)
                    {
                        abnormalityDegreePlugin = p;
                        break;
                    }
                }        
                for (PluginBase p : plugins)
                {
                    if (logger.isDebugEnabled())
                        logger.debug("***type: "+ p.getType() + ", subtype: "+ p.getSubtype() + ", plugin: " + p.getKey());
                    if (p.getId().equals(metricInfo.engineId) && pluginType == p.getType())
                    {
                        pluginNotFound = false;
                        logger.debug(String.format("Found plugin with engine id=%d. Called calculate DT of plugin %s with type=%s; subtype=%s", 
                        					  metricInfo.engineId, p.getKey(), p.getType(), p.getSubtype()));
                        // The reused plugin's result is taken without the 0.5 minimum score check
                        // that the all-plugins branch applies.
                        bestDT = calculate(p, resId, attrKeyId, dpList);
                        if (bestDT == null)
                            logger.debug("Can not calculate DTObject for resID=" + resId + ", attrKeyId=" + attrKeyId + ", pluginId=" + p.getId());
                        break;
                    }
                }
        
                if (pluginNotFound)
                {
                    logger.debug(String.format("Could not calculate DT for resID=%d, attrKeyId=%d. Plugin with engine id=%d not found.",
                                          resId, attrKeyId, metricInfo.engineId));
                }
                
                // The abnormality degree is attached only for dt type with a non-multinomial
                // subtype and a supplied abnormality data list. If it fails, bestDT is kept
                // without it.
                if(bestDT != null && pluginType == DTType.dt && recResult != DTSubtype.multinomial && abnormalityDegreePlugin != null && dpListAbnormality != null) // calculate abnormailty degree for TREND, etc..
                {
                    logger.debug ("Calc Abnormality Degree");
                    abnormalityDegree = calculate (abnormalityDegreePlugin, resId, attrKeyId, dpListAbnormality);
                    if (abnormalityDegree == null)
                    {
                       logger.debug ("abnormalityDegreePlugin is null"); 
                    }
                    
                    if(abnormalityDegree != null && abnormalityDegree.getAbnormalityObject() != null)
                    {
                        bestDT.setAbnormalityObject(abnormalityDegree.getAbnormalityObject());
                        bestDT.setAbnormalityDegreeAlertLimit(abnormalityDegree.getAbnormalityDegreeAlertLimit());
                    }
                }
                                
            }
            else 
            {
                /*
                 *  Calculate DT with all matching plugins and pick the best one.
                 */
                logger.debug(String.format("Calculate DT using all plugins for resId=%d, attrKeyId=%d", resId, attrKeyId));
                List<DTObject> dtObjList = new ArrayList<DTObject>();
        
                for (PluginBase p : plugins)
                {
                    if (logger.isDebugEnabled())
                        logger.debug("type: "+ p.getType() + ", subtype: "+ p.getSubtype() + ", plugin: " + p.getKey());
                    // Abnormality-degree plugins are never candidates. If several exist, the last
                    // one in iteration order is kept.
                    if(DTSubtype.abnormalitydegree == p.getSubtype())
                    {
                        abnormalityDegreePlugin = p;
                        continue;
                    }
                    //Call all plugins of the given type that support the recognized subtype 
                    //and calculate DTObject for dpList
                    if ((p.getType() == pluginType) && p.getSubtype() == recResult) 
                    {
                        logger.debug("Called calculateDT of plugin " + p.getKey() + ", type=" + p.getType() + ", subtype=" + p.getSubtype());
                        DTObject dtObj = calculate(p, resId, attrKeyId, dpList);
                        logger.debug("Finished calculateDT of plugin " + p.getKey() + ", type=" + p.getType() + ", subtype=" + p.getSubtype());
                        if (dtObj != null)
                        {
                            dtObjList.add(dtObj);
                        }
                        else
                        	logger.debug("Can not calculate DTObject for resID=" + resId + ", attrKeyId=" + attrKeyId + ", pluginId=" + p.getId());
                    }
                }
        
                logger.debug ("Finding Best Result");
                bestDT = findBestResult(dtObjList, pluginType);
                logger.debug ("Found Best");
                
                // The 0.5 floor applies to the result of every plugin type chosen in this branch.
                if (bestDT != null && bestDT.getScore() < .5)
                {
                    logger.info("Best DT Below min score of 0.5 (resouce:" + resId + " attr:" + attrKeyId);
                    bestDT = null;
                }

                if(bestDT != null && pluginType == DTType.dt && recResult != DTSubtype.multinomial && abnormalityDegreePlugin != null && dpListAbnormality != null) // calculate abnormailty degree for TREND, etc..
                {
                    logger.debug ("Calc Abnormality Degree");
                    abnormalityDegree = calculate (abnormalityDegreePlugin, resId, attrKeyId, dpListAbnormality);
                    if (abnormalityDegree == null)
                    {
                       logger.debug ("abnormalityDegreePlugin is null"); 
                    }
                    
                    if(abnormalityDegree != null && abnormalityDegree.getAbnormalityObject() != null)
                    {
                        bestDT.setAbnormalityObject(abnormalityDegree.getAbnormalityObject());
                        if (logger.isDebugEnabled())
                            logger.debug ("Abnormality Degree=" + abnormalityDegree.getAbnormalityObject() + "  for " + resId + " and metric " + attrKeyId);
                        bestDT.setAbnormalityDegreeAlertLimit(abnormalityDegree.getAbnormalityDegreeAlertLimit());
                    }
                }
                logger.debug ("Finished Abnormality Degree");
    
            }
    
            if (bestDT != null)
            {
                // The threshold window is centred on the newest data point, in hours. For example,
                // cutThresholdStartTime 2 and cutThresholdEndTime 24 give [savetime-7,200,000,
                // savetime+86,400,000] ms.
                long savetime = dpList.getMaxTimeStamp();
                
                Long startTime = savetime - 3600000L * config.cutThresholdStartTime; // time span for threshold cutting, +- in hours 
                Long endTime   = savetime + 3600000L * config.cutThresholdEndTime;
                
                // cutThresholds returns the object to keep, so the reference is reassigned before
                // setEndTime.
                bestDT = bestDT.cutThresholds(new TimeRange(startTime, endTime));
    
                bestDT.setEndTime(savetime);
                dtObjects.add(bestDT);
                retVal = true;
            }
        }
        catch(Exception e)
        {
            // Any exception, including one from a null dpList or null config, is logged and yields
            // false. dtObjects is only added to as the last step, so it is never partly updated.
            logger.error(String.format("Exception while calculating DT for resource %d, Metric %d and DT type %s. Message: %s",
                    resId, attrKeyId, pluginType, e.getMessage()), e);
        }
        
        return retVal;
    }


    /*
     * Call a plugin to calculate DT object
     */
    public DTObject calculate(PluginBase plugin, Integer resourceId, Integer attrId, DataPointList dpList)
    {  
        DTObject dtObject = null;
        
        long startTime = 0;
        // Timing is taken only when statistics are collected and INFO logging is on. The finally
        // block records the time even for calls that throw.
        if ((pluginStatistics != null) && logger.isInfoEnabled())
        {
            startTime = System.currentTimeMillis();
        }

        try
        {
            PluginParam param = new PluginParam(resourceId, attrId, dpList, config.dtCalcTimeout);
            dtObject = plugin.calculateDT(param);
        }
        catch (Exception e)
        {
            // The plugin's exception is logged without its stack trace, and null is returned.
            logger.error(String.format("Exception while calculating DT by plugin %s (ResId=%d, MetricID=%d). Message: %s",  
                             plugin.getKey(), resourceId, attrId, e.getMessage()));
            return dtObject;
        }        
        finally
        {
            if ((pluginStatistics != null) && logger.isInfoEnabled()) 
            {
                long endTime = System.currentTimeMillis();
                pluginStatistics.addCalcTime(plugin.getId(), plugin.getKey(), endTime - startTime);
            }
        }
        
        return dtObject;
    }


    /**
     * Alarm and noise take the first result in plugin iteration order. Any other type returns
     * null. An empty or null list returns null.
     */
    private DTObject findBestResult (List<DTObject> dtObjList, DTType pluginType) throws Exception
    {
        DTObject bestDT = null;

        /*
         *    if pluginType is Alarm pick the first result
         */
        if (pluginType == DTType.alarm)
        {
            if (dtObjList != null && dtObjList.size() >= 1)
            {
                bestDT = dtObjList.get(0);
            }
        }        
        else if (pluginType == DTType.dt)
        {
            bestDT = findBestDT (dtObjList);
        }
        else if (pluginType == DTType.noise)
        {
            if (dtObjList!= null && dtObjList.size() >= 1)
                bestDT = dtObjList.get(0);
        }
        return bestDT;
    }


    /*
     *  Function: findBestDT
     *
     *  This function picks the DT model (Threshold, predictions, etc ...)
     *  with the highest score.
     */
    private DTObject findBestDT(List<DTObject> dtList) throws Exception
    {
        DTObject best = null;

        if (dtList != null && dtList.size() >= 1)
        {

            best = dtList.get(0);
            double highestScore = best.getScore();

            logger.debug("Engine ID " + dtList.get(0).getEngineId() + "  with a score of " + dtList.get(0).getScore() + " For resource " + dtList.get(0).getResourceId() + " and attribute " + dtList.get(0).getAttrKeyId());

            if (dtList != null && dtList.size() > 1)
            {
                for (int i = 1; i < dtList.size(); i++)
                {
                    logger.debug("Engine ID " + dtList.get(i).getEngineId() + "  with a score of " + dtList.get(i).getScore() + " For resource " + dtList.get(i).getResourceId() + " and attribute " + dtList.get(i).getAttrKeyId());
                       // Strict greater-than means a tie keeps the earlier plugin. A NaN score
                       // never replaces the current best.
                       if (dtList.get(i).getScore() > highestScore)
                       {
                           best = dtList.get(i);
                           highestScore = best.getScore();
                       }
                }
            }

            if(best != null)            
                logger.debug("Best DTObject chosen from Engine ID " + best.getEngineId() + "  with a score of " + best.getScore() + " For resource " + best.getResourceId() + " and attribute " + best.getAttrKeyId());        
        }
        else {
            logger.debug("No DTObject's provided to the scoring mechanism.");
            return null;        
        }
        return best;
    }

    private static final Logger logger = Logger.getLogger(DTCalculator.class.getName());
    
    private final Collection<PluginBase>  plugins;
    private final DTPluginStatistics      pluginStatistics;
    private final DTCalcConfig            config;        
}
