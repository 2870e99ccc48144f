/*
 * Keeps the fingerprint tuning parameters as static state shared by the whole process, fills them
 * once from a PropertiesConfiguration in init, and turns some of them into curve values.
 * getTimecutFactor and getSymptomFactor give rising hyperbolic curves that start at
 * fingerprintCorrectionFactorStartingPoint and, with parameters inside (0, 1), approach 1.
 * getWeightFactor is a quadratic ramp reaching 1 at fingerprintWeightFunctionCorrectionFactor, and
 * getAlarmScalingFactor maps [0, 1] onto [0, 1]. Each curve's coefficients are computed on its
 * first call and never recomputed, so init and any setters must run before that first call for
 * their values to count.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class FingerprintConfigData {
	private static Logger logger = Logger.getLogger(FingerprintConfigData.class);

	/**
	 * These defaults stay in force until init runs, and init keeps them for any key that is
	 * missing or cannot be converted.
	 */
	private static double    fingerprintProbabilityCutoff 				= 0.5d;
	private static int       fingerprintMinNumAlarms 					= 4;
	private static double    fingerprintTimecutFunctionRateFactor 		= 0.03d;
	private static double    fingerprintNumSymptomsRateFactor 			= 0.6d;
	private static double    fingerprintCorrectionFactorStartingPoint 	= 0.5d;
	private static double    fingerprintWeightFunctionCorrectionFactor  = 0.75d;
	private static double    fingerprintAlarmScalingRateFactor 			= 0.5d;
	private static double    multiTimecutFunctionStartingPoint 			= 0.5d;
	private static double    multiTimecutFunctionRateFactor 			= 0.1d;
	private static double    multiTimecutFingerprintBaseProbability		= 0.5d;
	private static int       fingerprintMatrixRecalculationTime         = 30;
	private static int       fingerprintMaxUniqueProbabilitiesPerTimecut= 10;
	
	/**
	 * Curve coefficients stay null until the matching factor method first computes them from the
	 * parameters current at that moment and caches them.
	 */
	private static Double    timecutAlpha                               = null;
	private static Double    timecutBeta                                = null;
	private static Double    symptomAlpha                               = null;
	private static Double    symptomBeta                                = null;
	private static Double    scalingAlpha                               = null;
	private static Double    scalingBeta                                = null;
	private static Double	 scalingGamma                               = null;
	
	/**
	 * Set at the end of init so that later init calls return at once; nothing resets it.
	 */
	private static boolean   isConfigFileRead                           = false;
	private static double    minAcceptableMatchFraction				    = 0.6d;
	private static double    fingerprintMinStrengthForAlertGeneration   = 0.2;

	/**
	 * With r the timecut rate factor and s the starting point, beta = (1 - s) / tan(r Pi/2) and
	 * alpha = beta (1 - s), so f(0) = 1 - (1 - s) = s, and f rises towards 1 as timecut grows. For
	 * the defaults r = 0.03 and s = 0.5, beta is about 10.60 and alpha about 5.30, giving f(0) =
	 * 0.5 and f(10) = 1 - 5.30 / 20.60, about 0.743.
	 */
	public static double getTimecutFactor(int timecut) {
		if ((timecutAlpha == null) || (timecutBeta == null)) {
			double x = (0.5d * Math.PI) * fingerprintTimecutFunctionRateFactor;
			timecutBeta  = (1.0d - fingerprintCorrectionFactorStartingPoint) / Math.tan (x);
			timecutAlpha = timecutBeta * (1.0d - fingerprintCorrectionFactorStartingPoint);
		}
		return 1.0d - (timecutAlpha / (timecutBeta + timecut));
	}

	/**
	 * Same curve shape as getTimecutFactor, here with r = fingerprintNumSymptomsRateFactor. For
	 * the defaults r = 0.6 and s = 0.5, tan(0.3 Pi) is about 1.376, beta about 0.363 and alpha
	 * about 0.182. That gives f(0) = 0.5, f(1) about 0.867 and f(3) about 0.946, so this curve
	 * climbs far faster than the timecut one.
	 */
	public static double getSymptomFactor(int numSymptoms) {
		if ((symptomAlpha == null) || (symptomBeta == null)) {
			double x = (0.5d * Math.PI) * fingerprintNumSymptomsRateFactor;
			symptomBeta  = (1.0d - fingerprintCorrectionFactorStartingPoint) / Math.tan (x);
			symptomAlpha = symptomBeta * (1.0d - fingerprintCorrectionFactorStartingPoint);
		}
		return 1.0d - (symptomAlpha / (symptomBeta + numSymptoms));
	}

	/**
	 * Weight function: for a total weight x below wc
	 * (wc = fingerprintWeightFunctionCorrectionFactor) this is the quadratic
	 * f(x) = x2 [2 wc/x - 1] / wc2 = x (2 wc - x) / wc2, so that
	 * f(0) = 0
	 * f'(0) = 2 / wc
	 * f(wc) = 1
	 * f'(wc) = 0
	 * For x >= wc the factor is 1.
	 */
	public static double getWeightFactor(double weight) {
		double factor = 1.0d;
		double wc = fingerprintWeightFunctionCorrectionFactor;
		// Example with wc = 0.75: weight 0.375 gives 0.375 × 1.125 / 0.5625 = 0.75, and any weight
		// of 0.75 or more gives 1. The lower end is not clamped, so a negative weight yields a
		// negative factor.
		if (weight < wc) {
			factor = weight * ((2.0d * wc) - weight) / (wc * wc);
		}
		return factor;
	}
	
	/**
	 * Maps a ratio k in [0, 1] onto [0, 1] with
	 * f(k) = a - b/(g + k), such that
	 * f(0) = 0
	 * f(1) = 1
	 * where
	 * b = g * (1 + g)
	 * a = b / g
	 * g = 1 / [tan((1 + r) * Pi/4) - 1], r = fingerprintAlarmScalingRateFactor.
	 */
	public static double getAlarmScalingFactor(double factor) {
		// For r strictly between 0 and 1, the tangent's argument lies between Pi/4 and Pi/2, so
		// the tangent exceeds 1 and gamma is finite and positive. With the default r = 0.5, tan(3
		// Pi/8) is about 2.414, giving gamma about 0.707, beta about 1.207 and alpha about 1.707.
		if ((scalingAlpha == null) || (scalingBeta == null) || (scalingGamma == null)) {
			scalingGamma = 1.0d / (Math.tan(0.25d * (1.0d + fingerprintAlarmScalingRateFactor) * Math.PI) - 1.0d);
			scalingBeta = scalingGamma * (scalingGamma + 1.0d);
			scalingAlpha = scalingBeta / scalingGamma;
		}
		
		double z = 1.0d;
		// Checked with those numbers: factor 0 gives 1.707 - 1.707 = 0, factor 1 gives 1.707 -
		// 0.707 = 1, and factor 0.5 gives about 0.707. Apart from rounding, only inputs outside
		// [0, 1] can leave that range and reach the clamp below.
		z = scalingAlpha - (scalingBeta /(scalingGamma + factor));
		
		// Clamp the result to [0, 1].
		if (z < 0.0d) {
			z = 0.0d;
		} else if (z > 1.0d) {
			z = 1.0d;
		}
		return z;
	}
	
	/**
	 * Reads each parameter in its own try block. A value the configuration cannot convert to the
	 * needed number type is logged and leaves only that parameter at its current value, while the
	 * rest are still read. A missing key also keeps the current value, because that value is
	 * passed as the default. Only the first call reads anything.
	 */
	public static void init(PropertiesConfiguration propertiesConfiguration) {
		if (isConfigFileRead)
			return;
		try { 
			fingerprintProbabilityCutoff = propertiesConfiguration.getDouble("fingerprintProbabilityCutoff", fingerprintProbabilityCutoff);
			logger.debug("Property value of fingerprintProbabilityCutoff is " + fingerprintProbabilityCutoff);
		} catch (Exception ex) {
			logger.error("fingerprintProbabilityCutoff should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintProbabilityCutoff);
		}
		try {
			fingerprintMinNumAlarms = propertiesConfiguration.getInt("fingerprintMinNumAlarms", fingerprintMinNumAlarms);
			logger.debug("Property value of fingerprintMinNumAlarms is " + fingerprintMinNumAlarms);
		} catch (Exception ex) {
			logger.error("fingerprintMinNumAlarms should be integer, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintMinNumAlarms);
		}
		try { 
			fingerprintMaxUniqueProbabilitiesPerTimecut = propertiesConfiguration.getInt("fingerprintMaxUniqueProbabilitiesPerTimecut", fingerprintMaxUniqueProbabilitiesPerTimecut);
			logger.debug("Property value of fingerprintMaxUniqueProbabilitiesPerTimecut is " + fingerprintMaxUniqueProbabilitiesPerTimecut);
		} catch (Exception ex) {
			logger.error("fingerprintMaxUniqueProbabilitiesPerTimecut should be integer, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintMaxUniqueProbabilitiesPerTimecut);
		}
		try { 
			// init stores any number here; only setFingerprintCorrectionFactorStartingPoint
			// rejects values outside (0, 1). Both hyperbolic curves start at this value, so 0.5
			// makes f(0) = 0.5.
			fingerprintCorrectionFactorStartingPoint = propertiesConfiguration.getDouble("fingerprintCorrectionFactorStartingPoint", fingerprintCorrectionFactorStartingPoint);
			logger.debug("Property value of fingerprintCorrectionFactorStartingPoint is " + fingerprintCorrectionFactorStartingPoint);
		} catch (Exception ex) {
			logger.error("fingerprintCorrectionFactorStartingPoint should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintCorrectionFactorStartingPoint);
		}
		try { 
			fingerprintTimecutFunctionRateFactor = propertiesConfiguration.getDouble("fingerprintTimecutFunctionRateFactor", fingerprintTimecutFunctionRateFactor);
			// This rate factor scales Pi/2 inside a tangent, so it is pulled into (0, 1). A value
			// of 0 or below becomes 0.001 and 1 or above becomes 0.999, which keeps the tangent
			// finite and above 0. For example, a configured 1.5 is stored as 0.999.
			if (fingerprintTimecutFunctionRateFactor <= 0.0d) {
				logger.debug("Property value of fingerprintTimecutFunctionRateFactor is small or equal to 0");
				fingerprintTimecutFunctionRateFactor = 0.001d;
			} else if (fingerprintTimecutFunctionRateFactor >= 1.0d) {
				logger.debug("Property value of fingerprintTimecutFunctionRateFactor is great or equal to 1");
				fingerprintTimecutFunctionRateFactor = 0.999d;
			}
			logger.debug("Property value of fingerprintTimecutFunctionRateFactor is " + fingerprintTimecutFunctionRateFactor);
		} catch (Exception ex) {
			logger.error("fingerprintTimecutFunctionRateFactor should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintTimecutFunctionRateFactor);
		}
		try { 
			fingerprintNumSymptomsRateFactor = propertiesConfiguration.getDouble("fingerprintNumSymptomsRateFactor", fingerprintNumSymptomsRateFactor);
			// Clamped the same way as the timecut rate factor, because getSymptomFactor uses it
			// inside the same tangent.
			if (fingerprintNumSymptomsRateFactor <= 0.0d) {
				logger.debug("Property value of fingerprintNumSymptomsRateFactor is small or equal to 0");
				fingerprintNumSymptomsRateFactor = 0.001d;
			} else if (fingerprintNumSymptomsRateFactor >= 1.0d) {
				logger.debug("Property value of fingerprintNumSymptomsRateFactor is great or equal to 1");
				fingerprintNumSymptomsRateFactor = 0.999d;
			}
			logger.debug("Property value of fingerprintNumSymptomsRateFactor is " + fingerprintNumSymptomsRateFactor);
		} catch (Exception ex) {
			logger.error("fingerprintNumSymptomsRateFactor should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintNumSymptomsRateFactor);
		}
		try { 
			fingerprintWeightFunctionCorrectionFactor = propertiesConfiguration.getDouble("fingerprintWeightFunctionCorrectionFactor", fingerprintWeightFunctionCorrectionFactor);
			logger.debug("Property value of fingerprintWeightFunctionCorrectionFactor is " + fingerprintWeightFunctionCorrectionFactor);
		} catch (Exception ex) {
			logger.error("fingerprintWeightFunctionCorrectionFactor should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintWeightFunctionCorrectionFactor);
		}
		try {
			// Stored without bounds; getAlarmScalingFactor needs it strictly between 0 and 1 to
			// get a finite positive gamma.
			fingerprintAlarmScalingRateFactor = propertiesConfiguration.getDouble("fingerprintAlarmScalingRateFactor", fingerprintAlarmScalingRateFactor);
			logger.debug("Property value of fingerprintAlarmScalingRateFactor is " + fingerprintAlarmScalingRateFactor);
		} catch (Exception ex) {
			logger.error("fingerprintAlarmScalingRateFactor should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintAlarmScalingRateFactor);
		}
		try {
			multiTimecutFunctionStartingPoint = propertiesConfiguration.getDouble("multiTimecutFunctionStartingPoint", multiTimecutFunctionStartingPoint);
			logger.debug("Property value of multiTimecutFunctionStartingPoint is " + multiTimecutFunctionStartingPoint);
		} catch (Exception ex) {
			logger.error("multiTimecutFunctionStartingPoint should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + multiTimecutFunctionStartingPoint);
		}
		try {
			multiTimecutFunctionRateFactor = propertiesConfiguration.getDouble("multiTimecutFunctionRateFactor", multiTimecutFunctionRateFactor);
			// Pulled into the same 0.001 to 0.999 range as the two rate factors above.
			if (multiTimecutFunctionRateFactor <= 0.0d) {
				logger.debug("Property value of multiTimecutFunctionRateFactor is small or equal to 0");
				multiTimecutFunctionRateFactor = 0.001d;
			} else if (multiTimecutFunctionRateFactor >= 1.0d) {
				logger.debug("Property value of multiTimecutFunctionRateFactor is great or equal to 1");
				multiTimecutFunctionRateFactor = 0.999d;
			}
			logger.debug("Property value of multiTimecutFunctionRateFactor is " + multiTimecutFunctionRateFactor);
		} catch (Exception ex) {
			logger.error("multiTimecutFunctionRateFactor should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + multiTimecutFunctionRateFactor);
		}
		try {
			multiTimecutFingerprintBaseProbability = propertiesConfiguration.getDouble("multiTimecutFingerprintBaseProbability", multiTimecutFingerprintBaseProbability);
			logger.debug("Property value of multiTimecutFingerprintBaseProbability is " + multiTimecutFingerprintBaseProbability);
		} catch (Exception ex) {
			logger.error("multiTimecutFingerprintBaseProbability should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + multiTimecutFingerprintBaseProbability);
		}
		try {
			fingerprintMatrixRecalculationTime = propertiesConfiguration.getInt("fingerprintMatrixRecalculationTime", fingerprintMatrixRecalculationTime);
			logger.debug("Property value of fingerprintMatrixRecalculationTime is " + fingerprintMatrixRecalculationTime);
		} catch (Exception ex) {
			logger.error("fingerprintMatrixRecalculationTime should be integer, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintMatrixRecalculationTime);
		}
		try {
			minAcceptableMatchFraction = propertiesConfiguration.getDouble("minAcceptableMatchFraction", minAcceptableMatchFraction);
			logger.debug("Property value of minAcceptableMatchFraction is " + minAcceptableMatchFraction);
		} catch (Exception ex) {
			logger.error("minAcceptableMatchFraction should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + minAcceptableMatchFraction);
		}
		try {
			fingerprintMinStrengthForAlertGeneration = propertiesConfiguration.getDouble("fingerprintMinStrengthForAlertGeneration", fingerprintMinStrengthForAlertGeneration);
			logger.debug("Property value of fingerprintMinStrengthForAlertGeneration is " + fingerprintMinStrengthForAlertGeneration);
		} catch (Exception ex) {
			logger.error("fingerprintMinStrengthForAlertGeneration should be double, exception is " + ex.getMessage());
			logger.warn("Taking default value " + fingerprintMinStrengthForAlertGeneration);
		}
		// Reached after every key has been tried, since each failure is caught in its own block;
		// from here on init does nothing.
		isConfigFileRead = true;
	}

	public static double getFingerprintAlarmScalingRateFactor() {
		return fingerprintAlarmScalingRateFactor;
	}

	/**
	 * Once getAlarmScalingFactor has run, a new value here no longer changes its results, because
	 * gamma, beta and alpha are already cached.
	 */
	public static void setFingerprintAlarmScalingRateFactor(double fingerprintAlarmScalingRateFactor) {
		FingerprintConfigData.fingerprintAlarmScalingRateFactor = fingerprintAlarmScalingRateFactor;
	}

	public static double getFingerprintCorrectionFactorStartingPoint() {
		return fingerprintCorrectionFactorStartingPoint;
	}

	/**
	 * The check keeps s inside (0, 1), where the curves start at s. It does not refresh
	 * coefficients that getTimecutFactor or getSymptomFactor have already cached.
	 */
	public static void setFingerprintCorrectionFactorStartingPoint(double fingerprintInitialCorrectionFactor) {
		// If parameter is <=0 or >= 1, don't change the existing factor.
		if ((fingerprintInitialCorrectionFactor > 0.0d) && (fingerprintInitialCorrectionFactor < 1.0d)) {
			FingerprintConfigData.fingerprintCorrectionFactorStartingPoint = fingerprintInitialCorrectionFactor;
		}
	}

	/**
	 * These accessors read and write the shared static values directly, and none of them resets
	 * isConfigFileRead.
	 */
	public static int getFingerprintMatrixRecalculationTime() {
		return fingerprintMatrixRecalculationTime;
	}

	public static void setFingerprintMatrixRecalculationTime(int fingerprintMatrixRecalculationTime) {
		FingerprintConfigData.fingerprintMatrixRecalculationTime = fingerprintMatrixRecalculationTime;
	}

	public static int getFingerprintMaxUniqueProbabilitiesPerTimecut() {
		return fingerprintMaxUniqueProbabilitiesPerTimecut;
	}

	public static void setFingerprintMaxUniqueProbabilitiesPerTimecut(int fingerprintMaxUniqueProbabilitiesPerTimecut) {
		FingerprintConfigData.fingerprintMaxUniqueProbabilitiesPerTimecut = fingerprintMaxUniqueProbabilitiesPerTimecut;
	}

	public static int getFingerprintMinNumAlarms() {
		return fingerprintMinNumAlarms;
	}

	public static void setFingerprintMinNumAlarms(int fingerprintMinNumAlarms) {
		FingerprintConfigData.fingerprintMinNumAlarms = fingerprintMinNumAlarms;
	}

	public static double getFingerprintNumSymptomsRateFactor() {
		return fingerprintNumSymptomsRateFactor;
	}

	/**
	 * Stored as given, without the (0, 1) clamp init applies, and ignored by getSymptomFactor once
	 * its coefficients are cached.
	 */
	public static void setFingerprintNumSymptomsRateFactor(double fingerprintNumSymptomsRateFactor) {
		FingerprintConfigData.fingerprintNumSymptomsRateFactor = fingerprintNumSymptomsRateFactor;
	}

	public static double getFingerprintProbabilityCutoff() {
		return fingerprintProbabilityCutoff;
	}

	public static void setFingerprintProbabilityCutoff(double fingerprintProbabilityCutoff) {
		FingerprintConfigData.fingerprintProbabilityCutoff = fingerprintProbabilityCutoff;
	}

	public static double getFingerprintTimecutFunctionRateFactor() {
		return fingerprintTimecutFunctionRateFactor;
	}

	/**
	 * Stored as given, without the (0, 1) clamp init applies, and ignored by getTimecutFactor once
	 * its coefficients are cached.
	 */
	public static void setFingerprintTimecutFunctionRateFactor( double fingerprintTimecutFunctionRateFactor) {
		FingerprintConfigData.fingerprintTimecutFunctionRateFactor = fingerprintTimecutFunctionRateFactor;
	}

	public static double getFingerprintWeightFunctionCorrectionFactor() {
		return fingerprintWeightFunctionCorrectionFactor;
	}

	/**
	 * getWeightFactor reads this value on every call, so unlike the rate factors, a change here
	 * takes effect at once.
	 */
	public static void setFingerprintWeightFunctionCorrectionFactor( double fingerprintWeightFunctionCorrectionFactor) {
		FingerprintConfigData.fingerprintWeightFunctionCorrectionFactor = fingerprintWeightFunctionCorrectionFactor;
	}

	public static double getMultiTimecutFingerprintBaseProbability() {
		return multiTimecutFingerprintBaseProbability;
	}

	public static void setMultiTimecutFingerprintBaseProbability( double multiTimecutFingerprintBaseProbability) {
		FingerprintConfigData.multiTimecutFingerprintBaseProbability = multiTimecutFingerprintBaseProbability;
	}

	public static double getMultiTimecutFunctionRateFactor() {
		return multiTimecutFunctionRateFactor;
	}

	/**
	 * Stored as given, without the clamp init applies to this value.
	 */
	public static void setMultiTimecutFunctionRateFactor(double multiTimecutFunctionRateFactor) {
		FingerprintConfigData.multiTimecutFunctionRateFactor = multiTimecutFunctionRateFactor;
	}

	public static double getMultiTimecutFunctionStartingPoint() {
		return multiTimecutFunctionStartingPoint;
	}

	public static void setMultiTimecutFunctionStartingPoint( double multiTimecutFunctionStartingPoint) {
		FingerprintConfigData.multiTimecutFunctionStartingPoint = multiTimecutFunctionStartingPoint;
	}

	public static double getMinAcceptableMatchFraction() {
		return minAcceptableMatchFraction;
	}

	public static void setMinAcceptableMatchFraction(double minAcceptableMatchFraction) {
		FingerprintConfigData.minAcceptableMatchFraction = minAcceptableMatchFraction;
	}
	
	public static double getFingerprintMinStrengthForAlertGeneration() {
		return fingerprintMinStrengthForAlertGeneration;
	}

	public static void setFingerprintMinStrengthForAlertGeneration(double fingerprintMinStrengthForAlertGeneration) {
		FingerprintConfigData.fingerprintMinStrengthForAlertGeneration = fingerprintMinStrengthForAlertGeneration;
	}
}
