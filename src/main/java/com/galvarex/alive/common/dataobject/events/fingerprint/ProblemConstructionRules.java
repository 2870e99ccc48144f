/*
 * Holds one problem definition's rule table: for each of a fixed number of time intervals, a map
 * from rule to its probability factor, along with identifying ids and a few flags. Rules enter
 * through addRuleProbability, which builds the per-interval maps on first use and caps the total
 * count across all intervals. getProblemStrength reads the maps back, averages each interval's
 * factors, scales the average by a configuration factor for that interval's rule count, and keeps
 * the largest result. Equality rests on the problem, branch and version ids together.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dataobject.events.Symptom;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProblemConstructionRules implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	private Integer problemId;
	private String name;
	private Date lastUpdateTime;
	private String description;
	private Integer transactionId;
	private Integer resourceId;
	private Integer branchId;
	private Integer versionId;
	private Integer tierId;
	private Integer tierSubgroup;

	/**
	 * Defaults are four intervals of fifteen minutes, no symptom and a non-manual problem; the
	 * rule array itself is not created here.
	 */
	public ProblemConstructionRules(){
		numIntervals = 4;
		intervalMinutes = 15;
		symptom = null;
		manual = false;
	}
	
    /**
     * The setter stores the given set reference as is, so later changes to that set show up here.
     */
    private Set<Long> contributingAlarms = new HashSet<Long>();
	
	public Set<Long> getContributingAlarms() {
		return contributingAlarms;
	}
	public void setContributingAlarms(Set<Long> contributingAlarms) {
		this.contributingAlarms = contributingAlarms;
	}

	public EventBase getKiAlarm() {
		return kiAlarm;
	}

	public void setKiAlarm(EventBase kiAlarm) {
		this.kiAlarm = kiAlarm;
	}

	private EventBase kiAlarm = null;
    
    public String getDescription() {
		return description;
	}
    

	public void setDescription(String description) {
		this.description = description;
	}
   
    public Integer getProblemId() {
		return problemId;
	}



	public void setProblemId(Integer id) {
		this.problemId = id;
	}



	public int getIntervalMinutes() {
		return intervalMinutes;
	}



	public void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}



	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}



	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public int getNumIntervals() {
		return numIntervals;
	}



	/**
	 * Set this before the first rule is added or deleted, because the rule array is sized from it
	 * then; later changes leave the array length unchanged while getTotalNumRules and
	 * getProblemStrength loop up to the new value.
	 */
	public void setNumIntervals(int numIntervals) {
		this.numIntervals = numIntervals;
	}



	public Integer getTransactionId() {
		return transactionId;
	}



	public void setTransactionId(Integer transactionId) {
		this.transactionId = transactionId;
	}
	
	
	

	private int numIntervals;
	private int intervalMinutes;
	private Symptom symptom = null;
	private boolean manual = false;
	
	public Map<Rules, Double>[] getRulesProbabilities() {
		return rulesProbabilities;
	}



	public void setRulesProbabilities(Map<Rules, Double>[] rulesProbabilities) {
		this.rulesProbabilities = rulesProbabilities;
	}

	/**
	 * Replaces one interval's whole map; the array must already exist, which addRuleProbability
	 * ensures by building it first.
	 */
	public void setRulesProbabilities(int interval, Map<Rules, Double> map){
		this.rulesProbabilities[interval] = map;
	}
	
	public final int getMaxNumRules(){
		return MAX_NUM_RULES;
	}
	
	public void removeRule(int interval, Rules r){
		this.rulesProbabilities[interval].remove(r);
	}
	
	public void addRulesProbabilities(int interval, Rules r, double probability){
		this.rulesProbabilities[interval].put(r, probability);
	}
	
	/**
	 * A rule missing from the interval's map reads as probability 0 rather than null.
	 */
	public double getProbability(Rules r, int interval){
		Double d  = this.getRulesProbabilities()[interval].get(r);
		return (d == null) ? 0 : d;
	}
	
	/**
	 * Builds the array if needed, fills in a missing interval map, then stores the rule only while
	 * the total across intervals is below the cap. Example: four intervals holding 50 rules each
	 * total 200, so the call does nothing, even when it would only update an existing rule's
	 * factor.
	 */
	public void addRuleProbability(Rules r, double probability, int interval){
		ConstructRulesProbabilities();
		if (this.getRulesProbabilities()[interval] == null ){
			this.setRulesProbabilities(interval, new HashMap<Rules, Double>());
		}
		if ( getTotalNumRules () < getMaxNumRules() )
			addRulesProbabilities ( interval, r, probability );
	}
	
	private Map<Rules, Double>[] rulesProbabilities;	// one map per interval, keyed by rule, valued by probability factor
	private final int MAX_NUM_RULES = 200;
	
	/**
	 * Creates one empty map per interval only while the array is still null, so repeated calls
	 * keep existing rules.
	 */
	private void ConstructRulesProbabilities(){
		if ( getRulesProbabilities() == null ){
			rulesProbabilities = new HashMap[getNumIntervals()];
			for ( int i = 0; i < getNumIntervals(); i ++ )
				rulesProbabilities[i] = new HashMap<Rules, Double>();
		}
	}
	
	/**
	 * Sums entry counts over every interval; maps holding 3, 0 and 5 rules give 8.
	 */
	public int getTotalNumRules (){
		int totalNumRules = 0;
		for ( int i = 0; i < getNumIntervals(); i ++ ){
			totalNumRules += getRulesProbabilities()[i].size();
		}
		return totalNumRules;
	}
	
	/**
	 * Returns 0 before any rule exists. Example: an interval with factors 0.6 and 0.8 has mean
	 * 0.7, which is multiplied by FingerprintConfigData.getSymptomFactor(2); the result wins only
	 * if it beats every other interval, and the maximum starts at 0.
	 */
	public double getProblemStrength (){
		if ( getRulesProbabilities() == null )
			return 0d;
		double strength;
		double maxStrength = 0d;
		double sumWeight;
		for ( int i = 0; i < this.getNumIntervals(); i ++ ){
			double rawStrength = 0d;
			Set<Rules> rules = getRules ( i );
			sumWeight = 0d;
			for ( Rules r : rules ){
				sumWeight += this.getProbability( r, i );
			}
			rawStrength = sumWeight / rules.size(); 
			strength = rawStrength * FingerprintConfigData.getSymptomFactor ( rules.size() );
			if ( strength > maxStrength )
				maxStrength = strength;
		}
		return maxStrength;
	}
	/**
	 * @param r
	 * @param interval
	 */
	public void deleteRule(Rules r, int interval) {
		// Building the maps first means deleting from a fresh object removes from an empty map and
		// does nothing.
		ConstructRulesProbabilities();
		removeRule(interval, r);
	}
	/**
	 * Returns null for an interval at or above numIntervals; otherwise the key set is a live view
	 * of that interval's map.
	 */
	public Set<Rules> getRules ( Integer interval ){
		if ( interval >= this.numIntervals )
			return null;
		else
			return rulesProbabilities[interval].keySet();
	}
	
	public Integer getTierId() {
		return tierId;
	}
	public void setTierId(Integer tierId) {
		this.tierId = tierId;
	}
	public Symptom getSymptom() {
		return symptom;
	}
	public void setSymptom(Symptom symptom) {
		this.symptom = symptom;
	}
	public Integer getBranchId() {
		return branchId;
	}
	public void setBranchId(Integer branchId) {
		this.branchId = branchId;
	}
	public Integer getVersionId() {
		return versionId;
	}
	public void setVersionId(Integer versionId) {
		this.versionId = versionId;
	}
	
	/**
	 * Unlike getRules, an out-of-range interval gives 0 rather than null.
	 */
	public int getRulesCount( Integer interval ){
		if ( interval >= this.numIntervals )
			return 0;
		else
			return rulesProbabilities[interval].size();
	}
	
	@Override
	public boolean equals ( Object obj ){
		if ( ! ( obj instanceof ProblemConstructionRules ) )
			return false;
		
		final ProblemConstructionRules other = ( ProblemConstructionRules )obj;
		
		// A missing id on either side makes the two objects unequal, whatever the other fields
		// hold.
		if ( problemId == null || branchId == null || versionId == null || other.problemId == null || other.branchId == null || other.versionId == null )
			return false;
		else
			return ( problemId.equals( other.problemId) && branchId.equals( other.branchId) && versionId.equals( other.versionId ) );
	}
	
	@Override
	public int hashCode (){
		
		// These checks run only when Java assertions are enabled; the hash draws on problemId and
		// versionId, which equal objects always share.
		assert problemId != null : "hashCode : problem Id is null";
		assert branchId != null : "hashCode : branch Id is null";
		assert versionId != null : "hashCode : version Id is null";
        return ( new HashCodeBuilder ( 59, 7*13 ) ).append(problemId).append(problemId).append(versionId).toHashCode ();
	}
	private boolean active = true;

	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public Integer getTierSubgroup() {
		return tierSubgroup;
	}



	public void setTierSubgroup(Integer tierSubgroup) {
		this.tierSubgroup = tierSubgroup;
	}



	public boolean isManual() {
		return manual;
	}
	public void setManual(boolean manual) {
		this.manual = manual;
	}
	
	public Integer getResourceId() {
		return resourceId;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}



	
}
