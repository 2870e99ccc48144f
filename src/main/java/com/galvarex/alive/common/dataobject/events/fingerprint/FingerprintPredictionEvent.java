package com.galvarex.alive.common.dataobject.events.fingerprint;

import com.galvarex.alive.common.dataobject.events.Symptom;
import com.galvarex.alive.common.dataobject.events.ValueEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Value event carrying one fingerprint prediction: which fingerprint, the predictive interval, its
 * probability, the reasons behind it, active alarm ids and the predicted symptom.
 */
public class FingerprintPredictionEvent extends ValueEvent
{
	private Symptom predictedSymptom = null;
	

	public FingerprintPredictionEvent ( final ValueEvent event ) {
		super ( event ); }

	public FingerprintPredictionEvent () { }

	private static final long serialVersionUID = -2701108483537788650L;
	
	protected static Logger logger = Logger.getLogger(FingerprintPredictionEvent.class);
	
	/**
	 * Returns the indicator if the fingerprint prediction event is equal to another event, which is another fingerprint prediction object
	 * Equality among two fingerprint prediction events means:
	 * 1. Their parent objects are the same
	 * 2. They are of same type
	 * 3. Their fingerprint version Ids are the same
	 * 4. Their intervals are the same
	 */
	@Override
	public boolean equals ( final Object obj )
	{
	    // Both sides must pass the parent equality and be this subclass. Only the version id and
	    // interval are compared here; fingerprintId, branch id, probability, reasons, alarms and
	    // symptom never affect equality.
	    if ( super.equals ( obj ) && ( obj instanceof FingerprintPredictionEvent ) )
	    {
		final FingerprintPredictionEvent otherEvent = ( FingerprintPredictionEvent )obj;
		// fingerprintVersionId must be set on this event before comparing, since equals is called
		// on it directly.
		return ( fingerprintVersionId.equals( otherEvent.getFingerprintVersionId()) && interval == otherEvent.getInterval() ) ;
	    }
	    return false;
	}

    @Override
    public int hashCode ()
    {
        // Built from the parent hash plus the same two fields equals compares, so equal events
        // always hash alike.
        final int parentHashCode = super.hashCode ();
        HashCodeBuilder builder = new HashCodeBuilder ( 55, 197 );
        return ( builder.append ( parentHashCode ).append ( fingerprintVersionId ).append( interval ).toHashCode () );
    }
    
    private Integer fingerprintId = null;
    private Integer fingerprintBranchId = null;
    private Integer fingerprintVersionId = null;
    /**
	 * @return the fingerprintId
	 */
	public Integer getFingerprintId() {
		return fingerprintId;
	}

	/**
	 * @param fingerprintId the fingerprintId to set
	 */
	public void setFingerprintId(Integer fingerprintId) {
		this.fingerprintId = fingerprintId;
	}

	/**
	 * @return the fingerprintBranchId
	 */
	public Integer getFingerprintBranchId() {
		return fingerprintBranchId;
	}

	/**
	 * @param fingerprintBranchId the fingerprintBranchId to set
	 */
	public void setFingerprintBranchId(Integer fingerprintBranchId) {
		this.fingerprintBranchId = fingerprintBranchId;
	}

	/**
	 * @return the fingerprintVersionId
	 */
	public Integer getFingerprintVersionId() {
		return fingerprintVersionId;
	}

	/**
	 * @param fingerprintVersionId the fingerprintVersionId to set
	 */
	public void setFingerprintVersionId(Integer fingerprintVersionId) {
		this.fingerprintVersionId = fingerprintVersionId;
	}
	
	/**
	 * @return the fingerPrintAlertReasons
	 */
	public Set<FingerprintalertReason> getFingerPrintAlertReasons() {
		// Returns the live set, so changes made by the caller change this event.
		return fingerPrintAlertReasons;
	}

	// predictive interval of fingerprint
	private int interval;
	
	/**
	 * @return the interval
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}
	
    /**
     * As a HashSet this relies on FingerprintalertReason equality: reasons with the same symptom,
     * tier and interval count once whatever their weight.
     */
    private Set<FingerprintalertReason> fingerPrintAlertReasons = new HashSet<>();

    private List<Long> alarms = new ArrayList<Long>();
    
    /**
	 * @return the probability
	 */
	public double getProbability() {
		return probability;
	}

	// probability of fingerprint
	private double probability;
	
	/**
	 * @param probability the probability to set
	 */
	public void setProbability(double probability) {
		this.probability = probability;
	}

	/**
	 * @param alertReason the reason to add
	 */
	public void addReason ( FingerprintalertReason alertReason )
	{
		fingerPrintAlertReasons.add ( alertReason );
	}

	/**
	 * Alarm ids are kept in arrival order and duplicates are not removed.
	 */
	public void addActiveAlarm ( long alarmId )
	{
		this.alarms.add ( alarmId );
	}

	public Symptom getPredictedSymptom()
	{
		return predictedSymptom;
	}

	public void setPredictedSymptom(Symptom predictedSymptom)
	{
		this.predictedSymptom = predictedSymptom;
	}
	
}
