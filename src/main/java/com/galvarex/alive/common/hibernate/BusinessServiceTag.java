/*
 * Holds one business service tag as a serializable bean: an identifier, a tag name, and the set of
 * BusinessServiceTagValue objects attached to it. Members are plain accessors with no checks.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BusinessServiceTag implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Left null by both non-default constructors; only setBusSvcTagId assigns it.
     */
    private Integer busSvcTagId;
    private String tagName;
    private Set<BusinessServiceTagValue> businessServiceTagValues = new HashSet<BusinessServiceTagValue>(0);

    public BusinessServiceTag() {
    }

    public BusinessServiceTag(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Replaces the empty default set with the caller's set by reference, so the tag values stay
     * shared with the caller.
     */
    public BusinessServiceTag(String tagName, Set<BusinessServiceTagValue> businessServiceTagValues) {
        this.tagName = tagName;
        this.businessServiceTagValues = businessServiceTagValues;
    }

    public Integer getBusSvcTagId() {
        return this.busSvcTagId;
    }

    public void setBusSvcTagId(Integer busSvcTagId) {
        this.busSvcTagId = busSvcTagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Set<BusinessServiceTagValue> getBusinessServiceTagValues() {
        return this.businessServiceTagValues;
    }

    public void setBusinessServiceTagValues(Set<BusinessServiceTagValue> businessServiceTagValues) {
        this.businessServiceTagValues = businessServiceTagValues;
    }
}
