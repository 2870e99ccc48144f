/*
 * A composite key of three ints with value-based equals and hashCode, so two separate instances
 * holding the same three numbers act as one key in hash-based collections. The default constructor
 * leaves all three at 0.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class LocalizedNameId implements Serializable {

    private static final long serialVersionUID = 1L;
    private int adapterKindId;
    private int nameId;
    private int langId;

    public LocalizedNameId() {
    }

    public LocalizedNameId(int adapterKindId, int nameId, int langId) {
        this.adapterKindId = adapterKindId;
        this.nameId = nameId;
        this.langId = langId;
    }

    public int getAdapterKindId() {
        return this.adapterKindId;
    }

    public void setAdapterKindId(int adapterKindId) {
        this.adapterKindId = adapterKindId;
    }

    public int getNameId() {
        return this.nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getLangId() {
        return this.langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    /**
     * Two keys are equal exactly when all three ints match. The instanceof test also lets a
     * subclass instance compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof LocalizedNameId)) {
            return false;
        }
        // This cast cannot fail because the instanceof check above has already passed.
        LocalizedNameId castOther = (LocalizedNameId)other;

        return (this.getAdapterKindId() == castOther.getAdapterKindId())
            && (this.getNameId() == castOther.getNameId())
            && (this.getLangId() == castOther.getLangId());
    }

    /**
     * Hashes the same three fields that equals compares, so equal keys always get equal hashes.
     * For example, (1, 2, 3) gives 17*37+1=630, then 630*37+2=23312, then 23312*37+3=862547. Large
     * values wrap silently in int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getAdapterKindId();
        result = 37 * result + this.getNameId();
        result = 37 * result + this.getLangId();
        return result;
    }

}
