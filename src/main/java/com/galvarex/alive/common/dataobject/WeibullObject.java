package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * The two parameters of a Weibull distribution: alpha and beta.
 */
public class WeibullObject implements Serializable {
	private static final long serialVersionUID = -2745035913378364811L;

	private final double alpha;
	private final double beta;

	public WeibullObject(double alpha, double beta) {
		this.alpha = alpha;
		this.beta = beta;
	}

	public double getAlpha() {
		return alpha;
	}

	public double getBeta() {
		return beta;
	}
}
