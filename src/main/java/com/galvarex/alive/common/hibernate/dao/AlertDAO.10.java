package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.EventClass;
import com.galvarex.alive.common.hibernate.EventSubClass;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.StringToAttrMap;
import com.galvarex.alive.common.hibernate.StringValue;
import com.galvarex.alive.common.hibernate.SymtomType;
import com.galvarex.alive.common.hibernate.UilocalizedWord;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class AlertDAO extends CommonBaseDAO implements DAO
{
  private static final Logger         logger              = Logger.getLogger(AlertDAO.class.getName());

  /**
   * Provides a single record about an "Root Cause Alarm" for given Alert instance
   */
  private class RootCauseAlarmListResult
  {
    Integer resourceId;
    Integer symptomId;
    Long    startTimeUTC;
    Long    cancelTimeUTC;
    String  messageInfo;
    Integer alarmLevel;
  }

  /**
   * Retrieves the RootCauseAlarm list for a given alert ID.
   *
   * @param alertId ID of the target alert instance
   * @return list of an "Root Cause Alarm"
   */
  private List<RootCauseAlarmListResult> getRootCauseAlarmList (Integer alertId)
    {
      String sql = "select " + "RESOURCE_ID" + ", " + "SymtomId" + ", " + "StartTimeUTC" + ", " + "CancelTimeUTC" + ", " + "MessageInfo" + ", "
          + "AlarmLevel" + " from " + "alarm" + " al, " + "alertMap" + " am where al.alarmId=am.alarmId and alertId=" + alertId;

      SQLQuery query = getHbSession().createSQLQuery(sql);
      query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
      query.addScalar("SymtomId", Hibernate.INTEGER);
      query.addScalar("StartTimeUTC", Hibernate.LONG);
      query.addScalar("CancelTimeUTC", Hibernate.LONG);
      query.addScalar("MessageInfo", Hibernate.STRING);
      query.addScalar("AlarmLevel", Hibernate.INTEGER);

      List<Object[]> results = getQueryArrayResults(query);
      List<RootCauseAlarmListResult> alarmList = new ArrayList<RootCauseAlarmListResult>(100);
      for ( Object[] result : results )
      {
        RootCauseAlarmListResult alarmInfo = new RootCauseAlarmListResult();
        alarmInfo.resourceId = (Integer)result[0];
        alarmInfo.symptomId = (Integer)result[1];
        alarmInfo.startTimeUTC = (Long)result[2];
        alarmInfo.cancelTimeUTC = (Long)result[3];
        alarmInfo.messageInfo = (String)result[4];
        alarmInfo.alarmLevel = (Integer)result[5];

        alarmList.add(alarmInfo);
      }

      return alarmList;
    }

    /**
     * Retrieves the period for ROOT CAUSE query (past from alertStartTime)
     * 
     * @param rootCauseRanking
     * @param alertStartTime
     *
     * @return past period in milliseconds
     */
    public Long getAlertRootCauseSymptomActivityTime (TagDAO.RootCauseRanking rootCauseRanking, long alertStartTime)
    {
      long alarmsActivityTimeDefault = 60 * 60 * 1000; // 60 * 60 * 1000 = 1 HOUR(1000 is to convert to milliseconds)
      Long leadingTime = rootCauseRanking.getLeadingTime();
      Long alarmsActivityTime = null ;
      if (leadingTime != null )
      {
        // The leading time is moved back by 900000 ms (15 minutes), and the window is never
        // shorter than one hour. For example, a leading time 2 h before the alert start becomes 2
        // h 15 min before it, so the window is 2 h 15 min. A leading time 30 min before gives 45
        // min, so the one-hour default is used.
        long protectionInterval = 900000;
        leadingTime = leadingTime - protectionInterval;
        if (alertStartTime - leadingTime> alarmsActivityTimeDefault)
        { //more than the 1 hour is required
          alarmsActivityTime = alertStartTime -leadingTime ;
        }
        else
        { //the 1 hour is enough
          alarmsActivityTime = alarmsActivityTimeDefault;
        }
      }
      else
      {
        alarmsActivityTime = alarmsActivityTimeDefault;
      }
      return alarmsActivityTime;
    }

    /**
     * Returns the current time so that each call starts the next timing. Elapsed time is logged
     * only at debug level, but the clock is always read.
     */
    private long logTime(long startTime, String message)
    {
      long result = System.currentTimeMillis();
      if (logger.isDebugEnabled())
        logger.debug(String.format("It took %d ms to %s", result-startTime, message));
      
      return result;
    }

    
    /**
     * Builds alarm details for each root-cause symptom of the alert, keyed by symptom and affected
     * resource. The alarm rows are loaded once and then matched against every ranking of every
     * group.
     */
    public Map<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo>  getAlertRootCauseAlarmInfo (Alert alert,
        List<TagDAO.RootCauseGroup> alertRootCauseListGropped,  boolean isA2ASmartKPIPredictionAlert) throws Exception
    {
      Map<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo> m = new HashMap<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo>();
      
      // A null or empty group list returns an empty map without querying anything.
      if (alertRootCauseListGropped == null || alertRootCauseListGropped.size() == 0)
      {
        return m;
      }

      long startTimer = System.currentTimeMillis();
      
      TagDAO tagDAO = new TagDAO(getHbSession());
      long alertStartTime = alert.getStartTimeUtc();
      
      startTimer = logTime(startTimer, "getStartTimeUtc");
      
      List<RootCauseAlarmListResult> alarmList =
        getAlertRootCauseAlarmList(alert, alertRootCauseListGropped, isA2ASmartKPIPredictionAlert);
      
      startTimer = logTime(startTimer, "getAlertRootCauseAlarmList");
      
      int cnt = 0; 
      
     for ( TagDAO.RootCauseGroup rootCauseGroup : alertRootCauseListGropped )
      {
        Integer affectedResourceId = rootCauseGroup.getId();
          
        // A group with no id falls back to the alert's own resource.
        if( affectedResourceId == null)
          affectedResourceId = alert.getResource().getResourceId();
        
    
        List<TagDAO.ResourceInfo> resourcesList = tagDAO.getRootCauseResourcesList(affectedResourceId, null);
        
        List<Integer> resourceIds = new ArrayList<Integer>();
        
        for ( TagDAO.ResourceInfo resourceInfo : resourcesList )
        {
          resourceIds.add(resourceInfo.getResourceId() );
        }
        // Must stay sorted because the filter below uses Collections.binarySearch on this list.
        Collections.sort(resourceIds);
        
        List<TagDAO.RootCauseUpperGroup>  rootCauseUpperGroupList = tagDAO.getUpperGroupedRootCause(rootCauseGroup.getRootCauseRankingList());

        startTimer = logTime(startTimer, "getUpperGroupedRootCause:"+(cnt++));
        
        for ( TagDAO.RootCauseUpperGroup rootCauseUpperGroup : rootCauseUpperGroupList )
        {       
          List<TagDAO.RootCauseRanking> rootCauseRankings = rootCauseUpperGroup.getRootCauseRankings();
          int i = 0;
          int cnt2 = 0;
          for ( TagDAO.RootCauseRanking rootCauseRanking : rootCauseRankings )
          {
            // Only the first five rankings of each upper group are turned into map entries. i
            // counts only rankings that reached the put below.
            if (i >= 5)
              break;

            Long alarmsActivityTime = getAlertRootCauseSymptomActivityTime(rootCauseRanking, alertStartTime);
            
            startTimer = logTime(startTimer, "getAlertRootCauseSymptomActivityTime:"+cnt2);
            
            boolean activeAlarmsExists = false;
            Integer maxCriticality = null;
            Long maxCancelTime = null;
            boolean firstMatchReached = false ; //(to optimize)
            List<String> symptomAlarmMessageInfoList = new ArrayList<String>();
            // Only a run of adjacent rows with this symptom id is read; once a kept row has been
            // seen, the first row with another symptom id ends the scan. So alarmList must keep
            // rows of the same symptom together, or later rows for that symptom are never counted.
            for ( RootCauseAlarmListResult result : alarmList )
            {
              Integer symptomIdCurrent = result.symptomId;
              if (symptomIdCurrent.equals(rootCauseRanking.getSymtomID() ))
              {
                Integer resourceIdCurrent = result.resourceId;
                
                long startTime = result.startTimeUTC;
                Long cancelTime = result.cancelTimeUTC;
     
                //Matching logic ....
                if ( !isA2ASmartKPIPredictionAlert &&
                   (Collections.binarySearch(resourceIds, resourceIdCurrent) < 0
                    ||  startTime > alertStartTime    //signal with future
                    || startTime < alertStartTime - alarmsActivityTime  //signal starting too earlier back in past
                    ||  (( cancelTime!=null)  && cancelTime < alertStartTime - alarmsActivityTime) ) )
                {
                  continue;
                }

                //let's find active alarm wit maximum criticality level
                if (cancelTime == null )
                {
                  activeAlarmsExists = true;
                }
                else if (maxCancelTime == null || maxCancelTime < cancelTime)
                {
                  maxCancelTime = cancelTime;
                }
                
                // alarmLevel is unboxed here and symptomId is dereferenced above, so both must be
                // non-null in every row. maxCriticality stays null when no row was kept.
                int alarmCriticalityLevel = ((Integer)result.alarmLevel);
                if (maxCriticality == null || maxCriticality.intValue() < alarmCriticalityLevel )
                {
                  maxCriticality = alarmCriticalityLevel; 
                }
                
                String messageInfo = result.messageInfo;
                symptomAlarmMessageInfoList.add(messageInfo);    
                
                firstMatchReached =true;
              }
              else if (firstMatchReached)
              {
                break;//stop after the run of matching records
              }
            }

            startTimer = logTime(startTimer, "for (Object[] result : alarmList("+alarmList.size()+" )):" + cnt2++);
            
            String symptomInfo = rootCauseRanking.getReason();
            
            startTimer = logTime(startTimer, "rootCauseRanking.getReason()");
                //Checking for the operational change event type (classification 10, sub-classification 14)
            boolean isChangeEvent = rootCauseRanking.getClassification() != null &&
                                       rootCauseRanking.getClassification().equals( 10 )&&
                                       rootCauseRanking.getSubClassification() != null &&
                                       rootCauseRanking.getSubClassification().equals( 14 );
                
            // For a change event, the reason is replaced by the alarm message only when exactly
            // one alarm was kept. Any other count gives the fixed text.
            if (isChangeEvent)
            {
              if (symptomAlarmMessageInfoList.size() == 1)
              {
                symptomInfo = symptomAlarmMessageInfoList.get(0);
              }
              else
              {
                symptomInfo ="Multiple Change Events";          
              }
            }
            
            
            TagDAO.RootCauseSymptomEntity rootCauseSymptomEntity = new TagDAO.RootCauseSymptomEntity (rootCauseRanking.getSymtomID(), affectedResourceId);
            
            TagDAO.RootCauseSymptomEntityAlarmInfo rootCauseSymptomEntityAlarmInfo = new TagDAO.RootCauseSymptomEntityAlarmInfo(activeAlarmsExists, maxCriticality, maxCancelTime, symptomInfo ) ;
            
            
            // The key pairs the symptom id with the affected resource id. If a later ranking
            // yields an equal key, its value replaces the earlier one.
            m.put(rootCauseSymptomEntity, rootCauseSymptomEntityAlarmInfo);
            i++;
          }
        }

      }
      
      
      return m;
    }
  
  public List<Object[]> getAlertSymptoms( int alertId ) throws Exception
  {
    // One row per symptom. c1 counts all of its alarms and c2 only the cancelled ones, because
    // COUNT skips nulls, so c1 - c2 is the number still active. startTime is the earliest start
    // and maxCancelTime the latest cancel. The scalar names below must match these column aliases.
    String sql = "select c.SymtomID, f.Reason, d.RKATTR_ID as rkattribID, d.SuperMetricId, max(c.AlarmLevel) as maxCriticality, min(c.StartTimeUTC) as startTime, count(*) as c1, count(c.CancelTimeUTC) as c2, max(c.CancelTimeUTC) as maxCancelTime "
        + "from Alert a "
        + "inner join AlertMap b on (a.AlertID = b.AlertID) "
        + "inner join Alarm c on (c.AlarmID = b.AlarmID) "
        + "inner join Symtom d on (d.SymtomID = c.SymtomID) "
        + "inner join SymtomType e on (e.SymTypeID = d.SymTypeID) "
        + "inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) "
        + "where a.AlertID = " + alertId + " "
        + "group by c.SymtomID, f.Reason, d.RKATTR_ID, d.SuperMetricId "
        + "order by c.SymtomID asc";  
    
    SQLQuery query = getHbSession().createSQLQuery(sql);
    query.addScalar("SymtomID", Hibernate.INTEGER);
    query.addScalar("Reason", Hibernate.STRING);
    query.addScalar("rkattribID", Hibernate.INTEGER);
    query.addScalar("SuperMetricId", Hibernate.INTEGER);
    query.addScalar("maxCriticality", Hibernate.INTEGER);
    query.addScalar("startTime", Hibernate.LONG);
    query.addScalar("c1", Hibernate.INTEGER);
    query.addScalar("c2", Hibernate.INTEGER);
    query.addScalar("maxCancelTime", Hibernate.LONG);
    return getQueryArrayResults(query);
  }
  
  
  
  public EventClass getEventClassByName(String eventClassName) throws Exception {
    String hql = "select a"
        + " from " + EventClass.class.getSimpleName() + " as a"
        + " where a.name = ?";
    EventClass result = (EventClass)executeSingle(hql, new Object[] {
        eventClassName });
    return result;
  }

  public EventSubClass getEventSubClassByName(String eventSubClassName) throws Exception {
    String hql = "select a"
      + " from " + EventSubClass.class.getSimpleName() + " as a"
      + " where a.name = ?";
    EventSubClass result = (EventSubClass)executeSingle(hql, new Object[] {
      eventSubClassName });
    return result;
  }

  public EventClass saveEventClass(String eventClassName) {
    EventClass eventClass = new EventClass();
    eventClass.setName(eventClassName);
    save(eventClass);
    return eventClass;
  }

  public StringValue getStringValue(String stringValue) throws Exception {
    String hql = "select a"
        + " from " + StringValue.class.getSimpleName() + " as a"
        + " where a.strval = ?";
    StringValue result = (StringValue)executeSingle(hql, new Object[] {
        stringValue });
    return result;
  }

  public List<StringValue> getStringValues() throws Exception {
    String hql = "select a"
        + " from " + StringValue.class.getSimpleName() + " as a";
    return execute(hql, null);
  }

  public StringToAttrMap getStringToAttrMap(StringValue stringValue, Integer attrKindId) throws Exception {
    String hql = "select a"
        + " from " + StringToAttrMap.class.getSimpleName() + " as a"
        + " where a.resourceKindAttribute.rkattribId = ? and a.stringValue = ?";
    StringToAttrMap result = (StringToAttrMap)executeSingle(hql, new Object[] {
        attrKindId, stringValue });
    return result;
  }

  public List<StringToAttrMap> getStringToAttrMaps(StringValue stringValue) throws Exception {
    String hql = "select a"
      + " from " + StringToAttrMap.class.getSimpleName() + " as a"
      + " where a.stringValue = ?";
    return execute(hql, new Object[] {
      stringValue });
  }

  public StringToAttrMap saveStringToAttrMap(StringValue stringValue, Integer attrKindId) {
    StringToAttrMap result = new StringToAttrMap();
    result.setStringValue(stringValue);
    // Only the id is set on this attribute instance, and no lookup is made here.
    ResourceKindAttribute resourceKindAttribute = new ResourceKindAttribute();
    resourceKindAttribute.setRkattribId(attrKindId);
    result.setResourceKindAttribute(resourceKindAttribute);
    save(result);
    return result;
  }

  public StringValue saveStringValue(String stringValue) {
    StringValue result = new StringValue();
    result.setStrval(stringValue);
    save(result);
    return result;
  }

  public EventSubClass saveEventSubClass(String eventSubClassName) {
    EventSubClass eventSubClass = new EventSubClass();
    eventSubClass.setName(eventSubClassName);
    save(eventSubClass);
    return eventSubClass;
  }

  public SymtomType saveSymtomType(Integer eventClass, Integer eventSubClass, String eventClassName, String eventSubClassName) {
    SymtomType symtomType = new SymtomType();
    symtomType.setClassification(eventClass);
    symtomType.setSubClassification(eventSubClass);
    UilocalizedWord uiLocalizedWord = new UilocalizedWord();
    uiLocalizedWord.setShortDescription(eventClassName + " " + eventSubClassName);
    uiLocalizedWord.setLongDescritpion(eventClassName + " " + eventSubClassName);
    uiLocalizedWord.setReason(eventClassName + " " + eventSubClassName);
    // The localized word is saved before the type that references it. Each description is the two
    // names joined by one space, so "A" and "B" give "A B".
    save(uiLocalizedWord);
    symtomType.setUilocalizedWord(uiLocalizedWord);
    save(symtomType);
    return symtomType;
  }

  public SymtomType getSymtomType(Integer eventClass, Integer eventSubClass) {
    String hql = "select a"
      + " from " + SymtomType.class.getSimpleName() + " as a"
      + " where a.classification = ? and a.subClassification = ?";
    SymtomType result = (SymtomType)executeSingle(hql, new Object[] {
      eventClass, eventSubClass });
    return result;
  }

  public List<Object[]> groupAlarmsList(List<Object[]> alarmList, int sortColumnIndex, String sortColumnDir, String sortColumnType) throws Exception {
    Map<Object, List<Object[]>> groupedAlarms = new HashMap<Object, List<Object[]>>();
    Object key = null;
    for ( Object[] result : alarmList )
    {
      // Rows are grouped by the value in the sort column. For "time" and "duration" the formatted
      // text is the key, so values that format the same share one group. Within a group, rows keep
      // their input order.
      key = result[sortColumnIndex];
      if (sortColumnType != null)
      {
        if (sortColumnType.equals("time"))
        {
          key = getFormatter().formatShort((Long)key, true);
        }
        else if (sortColumnType.equals("duration"))
        {
          key = getDuration((Long)key, null, null, null);
        }
      }
      if (groupedAlarms.containsKey(key))
      {
        groupedAlarms.get(key).add(result);
      }
      else
      {
        List<Object[]> tempList = new ArrayList<Object[]>();
        tempList.add(result);
        groupedAlarms.put(key, tempList);
      }
    }

    List<AlarmsListGroup> sortColumnAlarmsList = new ArrayList<AlarmsListGroup>();

    Iterator<Object> sortColumnIterator = groupedAlarms.keySet().iterator();
    while(sortColumnIterator.hasNext()) {
      Object sortColumn = sortColumnIterator.next();
      AlarmsListGroup alarmsListGroup = new AlarmsListGroup();
      alarmsListGroup.setGroupColumn(sortColumn);
      alarmsListGroup.setAlarms(groupedAlarms.get(sortColumn));
      sortColumnAlarmsList.add(alarmsListGroup);
    }
    // Any value other than "asc" (in any case) sorts the largest groups first, and sortColumnDir
    // must be non-null. Collections.sort is stable, so groups of equal size keep the HashMap's
    // iteration order, which is unspecified.
    if (sortColumnDir.equalsIgnoreCase("asc"))
    {
      Collections.sort(sortColumnAlarmsList);
    }
    else
    {
      Collections.sort(sortColumnAlarmsList, Collections.reverseOrder());
    }
    List<Object[]> resultingAlarmsList = new ArrayList<Object[]>();
    for ( AlarmsListGroup alarmsListGroup : sortColumnAlarmsList )
    {
      resultingAlarmsList.addAll(alarmsListGroup.getAlarms());
    }

    return resultingAlarmsList;
  }

  /**
   * One group of alarm rows that share a value in the sort column.
   */
  private class AlarmsListGroup implements Comparable<AlarmsListGroup> {

    private Object groupColumn;

    private List<Object[]> alarms;

    /**
     * Groups are ordered by how many alarms they hold, not by the group value. Sizes are never
     * negative, so the subtraction cannot overflow.
     */
    public int compareTo(AlarmsListGroup obj) {

      return alarms.size() - obj.getAlarms().size();
    }

    public Object getGroupColumn() {
      return groupColumn;
    }

    public void setGroupColumn(Object groupColumn) {
      this.groupColumn = groupColumn;
    }

    public List<Object[]> getAlarms() {
      return alarms;
    }

    public void setAlarms(List<Object[]> alarms) {
      this.alarms = alarms;
    }
  }

  /**
   * Row of metric alarm data, comparable for display order.
   */
  public static class MetricInfo implements Comparable<MetricInfo>
  {

    private Integer           resourceId;
    private Integer           attrkeyId;
    private String             attributeName;
    private Integer           criticalityLevel;

    private Integer alarmDuration;
    private Integer symptomID;

    private Integer isKPI; 

    private Integer violationType;
    
    
    /**
     * Order: criticality high to low, then, only when this object's isKPI is 1, violation type low
     * to high. After that comes duration long to short, then attribute name A to Z. A null number
     * counts as Integer.MIN_VALUE, so a null criticality or duration sorts last and a null
     * violation type sorts first. A null name counts as "".
     */
    public int compareTo(MetricInfo metricInfo) 
    {
      //Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
      //Criticality, violation type, duration, name
      int i = 0;
      Integer i1,i2;
      
//      1. Levels     
      i1 = metricInfo.criticalityLevel != null ? metricInfo.criticalityLevel : Integer.MIN_VALUE;
      i2 = this.criticalityLevel != null ? this.criticalityLevel : Integer.MIN_VALUE;

      i = i1.compareTo(i2);

//      2. Violation type
      if (i == 0)
      {
        if (this.isKPI != null && this.isKPI == 1)
        {
          i1 = this.violationType != null ? violationType : Integer.MIN_VALUE;
          i2 = metricInfo.violationType != null ? metricInfo.violationType : Integer.MIN_VALUE;
          i = i1.compareTo(i2);
          
//  3. : Duration
          if (i == 0)
          {
            i1 = metricInfo.alarmDuration != null ? metricInfo.alarmDuration : Integer.MIN_VALUE;
            i2 = this.alarmDuration != null ? this.alarmDuration : Integer.MIN_VALUE;
            i = i1.compareTo(i2);

//    4) A - Z
            if (i == 0)
            {
              String s1;
              String s2;
              
              s1 = this.attributeName != null ? this.attributeName : "";
              s2 = metricInfo.attributeName != null ? metricInfo.attributeName : "";
              i = s1.compareTo(s2);
            }
          }
        }
        //not a KPI
        else
        {
          //Duration
          i1 = metricInfo.alarmDuration != null ? metricInfo.alarmDuration : Integer.MIN_VALUE;
          i2 = this.alarmDuration != null ? this.alarmDuration : Integer.MIN_VALUE;
          i = i1.compareTo(i2);
          
          //A-Z
          if (i == 0)
          {
            String s1;
            String s2;
            
            s1 = this.attributeName != null ? this.attributeName : "";
            s2 = metricInfo.attributeName != null ? metricInfo.attributeName : "";
            i = s1.compareTo(s2);
          }
        }
      }
      
      return i;
    }


    public Integer getResourceId ()
    {
      return resourceId;
    }

    public void setResourceId (Integer resourceId)
    {
      this.resourceId = resourceId;
    }

    public Integer getAttrkeyId ()
    {
      return attrkeyId;
    }

    public void setAttrkeyId (Integer attrkeyId)
    {
      this.attrkeyId = attrkeyId;
    }

    public String getAttributeName ()
    {
      return attributeName;
    }

    public void setAttributeName (String attributeName)
    {
      this.attributeName = attributeName;
    }

    public Integer getCriticalityLevel ()
    {
      return criticalityLevel;
    }

    public void setCriticalityLevel (Integer criticalityLevel)
    {
      this.criticalityLevel = criticalityLevel;
    }

    public Integer getAlarmDuration ()
    {
      return alarmDuration;
    }

    public void setAlarmDuration (Integer alarmDuration)
    {
      this.alarmDuration = alarmDuration;
    }


    public Integer getSymptomID ()
    {
      return symptomID;
    }


    public void setSymptomID (Integer symptomID)
    {
      this.symptomID = symptomID;
    }


    public Integer getIsKPI ()
    {
      return isKPI;
    }


    public void setIsKPI (Integer isKPI)
    {
      this.isKPI = isKPI;
    }


    public Integer getViolationType ()
    {
      return violationType;
    }


    public void setViolationType (Integer violationType)
    {
      this.violationType = violationType;
    }  
  }

  //Supplies the DTHistoryInfo for a set of resource ids
  public static interface IDTHistoryInfoRetriever 
  {
    DTHistoryInfo getDTHistoryInfo (Collection<Integer> resourceIds);
  }
  
}
