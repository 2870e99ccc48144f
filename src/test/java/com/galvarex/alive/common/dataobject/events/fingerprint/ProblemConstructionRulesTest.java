package com.galvarex.alive.common.dataobject.events.fingerprint;

import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.dataobject.events.Symptom;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProblemConstructionRulesTest {
	/**
	 * FingerprintConfigData reads its settings once per process: starting point 0.6 and symptom
	 * rate 0.5 give the symptom factor f(n) = 1 - 0.16 / (0.4 + n); an unparsable value keeps its
	 * default.
	 */
	@BeforeClass
	public static void configure() {
		PropertiesConfiguration conf = new PropertiesConfiguration();
		conf.setProperty("fingerprintCorrectionFactorStartingPoint", "0.6");
		conf.setProperty("fingerprintNumSymptomsRateFactor", "0.5");
		conf.setProperty("fingerprintMinNumAlarms", "many");
		FingerprintConfigData.init(conf);
	}

	private static double symptomFactor(int n) {
		return 1 - 0.16 / (0.4 + n);
	}

	private static Rules rule(int tierId, int symptomId) {
		Symptom symptom = new Symptom();
		symptom.setSymtomId(symptomId);
		Rules rules = new Rules();
		rules.setTierId(tierId);
		rules.setSymptom(symptom);
		return rules;
	}

	/** The strongest interval wins: mean rule weight times the factor for its rule count. */
	@Test
	public void problemStrengthFromLoadedRules() {
		assertEquals(4, FingerprintConfigData.getFingerprintMinNumAlarms());
		ProblemConstructionRules pcr = new ProblemConstructionRules();
		pcr.setNumIntervals(3);
		Map<Rules, Double>[] maps = new HashMap[3];
		for (int i = 0; i < 3; i++) maps[i] = new HashMap<Rules, Double>();
		pcr.setRulesProbabilities(maps);
		Map<Rules, Double> first = new HashMap<Rules, Double>();
		first.put(rule(1, 10), 0.6);
		first.put(rule(1, 11), 0.8);
		pcr.setRulesProbabilities(0, first);
		pcr.addRuleProbability(rule(2, 10), 0.9, 1);

		assertEquals(0.9 * symptomFactor(1), pcr.getProblemStrength(), 1e-12);
		pcr.addRuleProbability(rule(2, 11), 0.9, 1);
		assertEquals(0.9 * symptomFactor(2), pcr.getProblemStrength(), 1e-12);
		pcr.deleteRule(rule(2, 10), 1);
		pcr.deleteRule(rule(2, 11), 1);
		assertEquals(0.7 * symptomFactor(2), pcr.getProblemStrength(), 1e-12);
	}

	/** A rule is its tier and symptom: adding it again replaces its weight; all intervals share a cap of 200. */
	@Test
	public void sameRuleReplacesAndTheCapIsShared() {
		ProblemConstructionRules pcr = new ProblemConstructionRules();
		pcr.addRuleProbability(rule(1, 1), 0.2, 0);
		pcr.addRuleProbability(rule(1, 1), 0.4, 0);
		assertEquals(1, pcr.getTotalNumRules());
		assertEquals(0.4, pcr.getProbability(rule(1, 1), 0), 0);
		for (int i = 2; i <= 250; i++) {
			pcr.addRuleProbability(rule(1, i), 0.5, i % 4);
		}
		assertEquals(200, pcr.getTotalNumRules());
		assertEquals(0, pcr.getRulesCount(4));
	}
}
