package com.galvarex.alive.common.util;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of the adapter kinds (data sources) and their icons, by adapter kind id. It is
 * replaced whole by setAllAdapterKinds, so readers never see it half-filled.
 */
public class ResourceDatasourceCache {
	private static volatile Map<Integer, DatasourceInfo> allAdapterKinds = Collections.unmodifiableMap(new HashMap<Integer, DatasourceInfo>());

	private ResourceDatasourceCache() {
	}

	public static Map<Integer, DatasourceInfo> getAllAdapterKinds() {
		return allAdapterKinds;
	}

	public static void setAllAdapterKinds(Map<Integer, DatasourceInfo> adapterKinds) {
		allAdapterKinds = Collections.unmodifiableMap(new HashMap<Integer, DatasourceInfo>(adapterKinds));
	}

	/** One adapter kind as shown to users: position, key, localized name, colour and icon. */
	public static class DatasourceInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		private final int index;
		private final String adapterKindKey;
		private final String name;
		private final Color color;
		private final String imgSrc;
		private final int imgWidth;

		public DatasourceInfo(int index, String adapterKindKey, String name, Color color, String imgSrc, int imgWidth) {
			this.index = index;
			this.adapterKindKey = adapterKindKey;
			this.name = name;
			this.color = color;
			this.imgSrc = imgSrc;
			this.imgWidth = imgWidth;
		}

		public String getImgSrc() {
			return imgSrc;
		}
	}

	/** Accepts file names ending in ".png", in any case. */
	public static class PngFilterer implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return name.toLowerCase().endsWith(".png");
		}
	}
}
