package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.plugins.PluginBase;
import com.galvarex.alive.common.plugins.PluginInstance;
import com.galvarex.alive.common.plugins.PluginParam;

/**
 * A small DT plugin for the tests: the band mean +- width of the values it is given, with a fixed
 * score.
 */
public class BandPlugin extends PluginBase {
	private final double width;
	private final double score;

	public BandPlugin(int id, DTSubtype subtype, double width, double score) {
		super("band" + id, DTType.dt, subtype, null);
		setId(id);
		this.width = width;
		this.score = score;
	}

	@Override
	public boolean init() {
		return true;
	}

	@Override
	public PluginInstance createInstance(PluginParam param) {
		return new PluginInstance(this, param) {
			@Override
			protected DTObject onCalculateDT() {
				double sum = 0;
				for (double v : plgParam.dpList.getValues())
					sum += v;
				double mean = sum / plgParam.dpList.length();
				Band band = new Band(plgParam.resourceId, plgParam.attrId, BandPlugin.this, mean - width, mean + width);
				band.setScore(score);
				return band;
			}
		};
	}

	/** Constant thresholds; has no compact form, so it is stored as a marshalled object. */
	public static class Band extends DTObject {
		private static final long serialVersionUID = 1L;
		final double min;
		final double max;

		public Band(int resourceId, int attrKeyId, PluginBase plugin, double min, double max) {
			super(resourceId, attrKeyId, plugin);
			this.min = min;
			this.max = max;
		}

		@Override
		public Threshold getThreshold(long timespan) {
			return new Threshold(min, max);
		}
	}
}
