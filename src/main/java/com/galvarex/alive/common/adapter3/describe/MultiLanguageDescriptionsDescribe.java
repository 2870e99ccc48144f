package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The names of one language, e.g. "en".
 */
public class MultiLanguageDescriptionsDescribe implements Serializable {
	private static final long serialVersionUID = -2190374623958806125L;

	private String lang;
	private final List<NameDescribe> names;

	public MultiLanguageDescriptionsDescribe() {
		this.names = new ArrayList<NameDescribe>();
	}

	public MultiLanguageDescriptionsDescribe(String lang) {
		this();
		this.lang = lang;
	}

	/**
	 * The names are copied into a list of this object's own.
	 */
	public MultiLanguageDescriptionsDescribe(String lang, List<NameDescribe> names) {
		this.lang = lang;
		this.names = new ArrayList<NameDescribe>(names);
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * The live list.
	 */
	public List<NameDescribe> getNames() {
		return names;
	}

	public void addName(NameDescribe name) {
		names.add(name);
	}
}
