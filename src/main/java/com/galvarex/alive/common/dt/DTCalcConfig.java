/*
 * Serializable bundle of DT calculation settings with default values, read and changed directly
 * through public fields.
 */
package com.galvarex.alive.common.dt;

import java.io.Serializable;

public class DTCalcConfig implements Serializable
{
	private static final long serialVersionUID = -7228955604536308385L;

	public long dtCalcTimeout = 2000;
	public long cutThresholdStartTime = 24;
	public long cutThresholdEndTime = 48;
	public int determinerTimeRange = 90;

	public boolean weeklyBestDTEnabled = true;
	public boolean isHistoric = false;
}
