/*
 * Holds fixed names and numbers for fingerprint processing: fourteen configuration key strings and
 * four numeric constants, all static and final.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import java.io.Serializable;

public class FingerprintConstants implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each key string equals a key that FingerprintConfigData.init reads, where the same text is
	 * written out literally. A renamed key must be changed in both places to keep matching.
	 */
	public final static String FINGERPRINT_PROBABILITY_CUTOFF = "fingerprintProbabilityCutoff";
	public final static String FINGERPRINT_MIN_ALERT_REQUIREMENT = "fingerprintMinNumAlarms";
	public final static String FINGERPRINT_MAX_UNIQUE_PROBABILIT_PER_TIMECUT = "fingerprintMaxUniqueProbabilitiesPerTimecut";
	public final static String FINGERPRINT_CORRECTION_FACTOR_STARTING_POINT = "fingerprintCorrectionFactorStartingPoint";
	public final static String FINGERPRINT_TIMECUT_RATE_FACTOR = "fingerprintTimecutFunctionRateFactor";
	public final static String FINGERPRINT_NUM_SYMPTOMS_RATE_FACTOR = "fingerprintNumSymptomsRateFactor";
	public final static String FINGERPRINT_WEIGHT_FUNCTION_CORRECTION_FACTOR = "fingerprintWeightFunctionCorrectionFactor";
	public final static String FINGERPRINT_ALERT_SCALING_RATE_FACTOR = "fingerprintAlarmScalingRateFactor";
	public final static String FINGERPRINT_MULTI_TIMECUT_FUNCTION_STARTING_POINT = "multiTimecutFunctionStartingPoint";
	public final static String FINGERPRINT_MULTI_TIMECUT_FUNCTION_RATE_FACTOR = "multiTimecutFunctionRateFactor";
	public final static String FINGERPRINT_MULTI_TIMECUT_BASE_PROBABILITY = "multiTimecutFingerprintBaseProbability";
	public final static String FINGERPRINT_MATRIX_RECALCULATION_TIME = "fingerprintMatrixRecalculationTime";
	public final static String FINGERPRINT_MIN_ACCEPTABLE_MATCH_FRACTION = "minAcceptableMatchFraction";
	public final static String FINGERPRINT_MIN_STRENGTG_FOR_ALERT_GENERATION = "fingerprintMinStrengthForAlertGeneration";
	// Fingerprint object related constants.
	public final static double PROBABILITY_REDUCTION_FACTOR	 		= 0.8d;
	/**
	 * This and the neighbouring numeric constants are fixed in code; no configuration key
	 * overrides them.
	 */
	public final static double MIN_ACCEPTABLE_PROBABILITY	 		= 0.025d;
	public final static double BASE_PROBABILITY	 					= 0.15d;
	public final static int    MIN_RULES_UNITY_MATCH                = 3;

}
