package com.galvarex.alive.common.hibernate;

/**
 * A language of the localized names, found by its code ("en" is the default one).
 */
public class Language implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     private Integer langId;
     private String langCode;

    public Language() {
    }

    public Integer getLangId() {
        return this.langId;
    }

    public void setLangId(Integer langId) {
        this.langId = langId;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
