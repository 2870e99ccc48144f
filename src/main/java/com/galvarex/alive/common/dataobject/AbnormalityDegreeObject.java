package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * Abnormality degree of a metric, described by a Weibull distribution.
 */
public class AbnormalityDegreeObject implements Serializable {
	private static final long serialVersionUID = 8530419925086470321L;

	private final WeibullObject weibullObject;

	public AbnormalityDegreeObject(WeibullObject weibullObject) {
		this.weibullObject = weibullObject;
	}

	public WeibullObject getWeibullObject() {
		return weibullObject;
	}
}
