/*
 * A serializable bean for a name and an optional long name, keyed by a LocalizedNameId made of
 * three ints and holding references to an AdapterKind and a Language. It only stores and returns
 * these values.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class LocalizedName implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A composite key made of three ints. Equality and hashing for it come from
     * LocalizedNameId.equals and hashCode.
     */
    private LocalizedNameId id;
    /**
     * Kept apart from the ids stored inside id. Setting adapterKind or language does not update
     * id, and setting id does not update them.
     */
    private AdapterKind adapterKind;
    private Language language;
    private String name;
    private String longname;

    public LocalizedName() {
    }

    /**
     * Leaves longname null. getLongname() returns null until the five-argument constructor or
     * setLongname supplies one.
     */
    public LocalizedName(LocalizedNameId id, AdapterKind adapterKind, Language language, String name) {
        this.id = id;
        this.adapterKind = adapterKind;
        this.language = language;
        this.name = name;
    }

    public LocalizedName(LocalizedNameId id, AdapterKind adapterKind, Language language, String name, String longname) {
        this.id = id;
        this.adapterKind = adapterKind;
        this.language = language;
        this.name = name;
        this.longname = longname;
    }

    public LocalizedNameId getId() {
        return this.id;
    }

    public void setId(LocalizedNameId id) {
        this.id = id;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }

    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public Language getLanguage() {
        return this.language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongname() {
        return this.longname;
    }

    public void setLongname(String longname) {
        this.longname = longname;
    }


}
