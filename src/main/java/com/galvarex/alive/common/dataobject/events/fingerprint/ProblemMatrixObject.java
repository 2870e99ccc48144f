/*
 * Flattens per-interval maps of key object to probability into a dense interval-by-symptom array,
 * built lazily on first access together with string indexes that map array columns to key objects
 * and back. The summed-probability and per-interval symptom-count views are derived from that
 * array. The interval count is the length of the supplied map array, and the column count is the
 * size of interval 0's map.
 */
package com.galvarex.alive.common.dataobject.events.fingerprint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProblemMatrixObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Map<ProblemKeyObject, Double> [] problemMatrix; 		// one map per interval, keyed by key object and valued by probability
	private ProblemKeyObject problemKey;
	private double[][] probability = null;
	private double[] maxProblemProbability;
	private Map<String,ProblemKeyObject> symptomIndex;				// map is keyed by String index of probability matrix and look up key object
	private Map<ProblemKeyObject, String> reverseSymptomIndex;		// map is keyed by key object and look up index of probability matrix
	
	public ProblemMatrixObject (ProblemKeyObject problemKey, Map<ProblemKeyObject, Double> [] ecMatrix)
	{
		super();
		this.problemKey = problemKey;
		this.problemMatrix = ecMatrix;
	}
	
	public int getNumIntervals ()
	{
		return this.problemMatrix.length;
	}
	public ProblemKeyObject getProblemKey() {
		return problemKey;
	}
	public void setProblemKey(ProblemKeyObject problemKey) {
		this.problemKey = problemKey;
	}
	
	public int getNumSymptoms() {
		// Zero when there are no intervals; otherwise the width of every row in the array.
		return problemMatrix.length == 0 ? 0 : problemMatrix[0].size(); 
	}
	
	/**
	 * Built once and then cached. Each interval's map must hold no more keys than interval 0's,
	 * since row width is fixed from it. Columns follow each map's own iteration order, and both
	 * index maps are rewritten for every interval, so after the loop they hold the positions from
	 * the last interval.
	 */
	public double[][] getProbability (){
		if ( probability == null ){
			probability = new double[problemMatrix.length][getNumSymptoms()];
			symptomIndex = new ConcurrentHashMap<String,ProblemKeyObject>();
			reverseSymptomIndex = new ConcurrentHashMap<ProblemKeyObject, String>();
			
			for (int interval = 0; interval < problemMatrix.length; interval++ ){
				int j = 0;
				for (ProblemKeyObject pko : problemMatrix[interval].keySet() ) {
					probability[interval][j] = problemMatrix[interval].get ( pko );
					symptomIndex.put( String.valueOf(j), pko );
					reverseSymptomIndex.put( pko, String.valueOf(j) );
					j++;
				}
			}
		}
		return probability;
	}
	
	public void setProbability(double[][] probability) {
		this.probability = probability;
	}

	public Map<ProblemKeyObject, Double> [] getProblemMatrix() {
		return problemMatrix;
	}

	public void setProblemMatrix(HashMap<ProblemKeyObject, Double> [] problemMatrix) {
		this.problemMatrix = problemMatrix;
	}


	public Map<String,ProblemKeyObject> getSymptomIndex() {
		// Calling this getter first forces the array build that fills the index.
		if (symptomIndex == null) getProbability();
		return symptomIndex;
	}

	public void setSymptomIndex(HashMap<String,ProblemKeyObject> symptomIndex) {
		this.symptomIndex = symptomIndex;
	}

	/**
	 * Each entry is the sum of its interval's row, cached after the first call; a row of 0.2, 0.5
	 * and 0 gives 0.7.
	 */
	public double[] getMaxProblemProbability() {
		if (maxProblemProbability == null){
			
			double[][] matrix = getProbability();
			maxProblemProbability = new double[problemMatrix.length];
			int sympCount;
			for ( int i = 0; i < problemMatrix.length; i ++ ){					// interval loop
				maxProblemProbability[i] = 0.0;
				sympCount = 0;
				for ( int j = 0; j < getNumSymptoms(); j ++ ){				// symptom look up index loop
					maxProblemProbability [i] += matrix [i] [j];
					if ( matrix [i] [j] > 0.0 ) sympCount ++;
				}
			}
		}
		return maxProblemProbability;
	}

	public void setMaxProblemProbability(double[] maxProblemProbability) {
		this.maxProblemProbability = maxProblemProbability;
	}
	
	public Map<ProblemKeyObject, String> getReverseSymptomIndex() {
		if ( reverseSymptomIndex == null ) getProbability ();
		return reverseSymptomIndex;
	}

	/**
	 * Counts strictly positive cells in each interval, recomputed on every call; the row 0.2, 0.5,
	 * 0 counts 2.
	 */
	public int[] getNumSymptomsPerInterval() {
		int[] numSym = new int[this.getNumIntervals()];
		double[][] matrix = getProbability();
		for ( int i = 0; i < this.getNumIntervals(); i ++ ){
			numSym[i] = 0;
			for ( int j = 0; j < getNumSymptoms(); j ++ ){				// symptom look up index loop
				if ( matrix[i][j] > 0 )
					numSym[i] ++;
			}
		}
		return numSym;
	}
}
