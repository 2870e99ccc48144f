/*
 * Seeds entity rows for tag tests through one CommonBaseDAO and prefixes every saved name with a
 * tag built from System.nanoTime(). The constructor saves the adapter kind and its localized name
 * first. kind, resource, symptom and alarm build on one another in that order; each saves its rows
 * at once and returns the entity for the next call. The nameId counter is shared state: each kind
 * takes the next number and saves a localized name under the same number.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.LocalizedNameId;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceMap;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.SymtomType;
import com.galvarex.alive.common.hibernate.UilocalizedWord;

/**
 * Rows written through the entities as the server writes them: an adapter kind, named resource
 * kinds, resources, maps, symptoms and alarms. Names are unique per instance. Call inside a
 * transaction of dao.
 */
class TagTestData
{
	final String tag = "t" + System.nanoTime();
	final CommonBaseDAO dao;
	final AdapterKind adapterKind = new AdapterKind();
	/**
	 * Last name id handed out; 0 belongs to the adapter kind, so kinds start at 1.
	 */
	private int nameId = 0;

	TagTestData(CommonBaseDAO dao)
	{
		this.dao = dao;
		adapterKind.setAdapterKey(tag);
		adapterKind.setNameId(0);
		dao.save(adapterKind);
		// Keyed by the adapter kind id, the default language and name id 0, matching setNameId(0);
		// the id is read only after the save above.
		dao.save(new LocalizedName(new LocalizedNameId(adapterKind.getAdapterKindId(), 0, dao.getDefaultLanguage().getLangId()), adapterKind, null, tag + "ak"));
	}

	ResourceKind kind(String name, Integer type, boolean showTag)
	{
		ResourceKind kind = new ResourceKind(adapterKind, tag + name);
		// Pre-increment, so the first kind gets 1 and the second 2, never the adapter kind's 0.
		kind.setNameId(++nameId);
		kind.setType(type);
		kind.setShowTag(showTag);
		dao.save(kind);
		// Uses the same nameId as the kind, so the localized name pairs with it and reads tag plus
		// name.
		dao.save(new LocalizedName(new LocalizedNameId(adapterKind.getAdapterKindId(), nameId, dao.getDefaultLanguage().getLangId()), adapterKind, null, tag + name));
		return kind;
	}

	Resource resource(ResourceKind kind, String name, Integer type, Resource parent)
	{
		Resource resource = new Resource(kind, null, tag + name);
		resource.setType(type);
		dao.save(resource);
		// A null parent saves no ResourceMap, so the resource has no parent link.
		if (parent != null)
			dao.save(new ResourceMap(resource, parent));
		return resource;
	}

	Symtom symptom(String reason, int classification, int subClassification)
	{
		UilocalizedWord word = new UilocalizedWord();
		word.setReason(tag + reason);
		dao.save(word);
		SymtomType type = new SymtomType(word, classification, subClassification, null);
		dao.save(type);
		Symtom symptom = new Symtom(type);
		dao.save(symptom);
		return symptom;
	}

	Alarm alarm(Symtom symptom, Resource resource, long start, Long cancel)
	{
		// The start time is passed for two constructor arguments; the resource is linked by its
		// id, not the entity.
		Alarm alarm = new Alarm(symptom, resource.getResourceId(), start, start, false, 0, 0, false);
		// A null cancel leaves the cancel time unset.
		alarm.setCancelTimeUtc(cancel);
		dao.save(alarm);
		return alarm;
	}
}
