/*
 * Holds one value of a BusinessServiceTag as a serializable bean: the tag it belongs to, the value
 * text, and the set of BusinessServiceTagMap objects that use it. With BusinessServiceTag and
 * BusinessServiceTagMap it links tags to services in three steps: tag, then value, then map to a
 * service.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BusinessServiceTagValue implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer busSvcTagValId;
    /**
     * Back link to the tag. Setting it does not add this value to that tag's value set, so the
     * caller must update both sides.
     */
    private BusinessServiceTag businessServiceTag;
    private String tagValue;
    /**
     * Starts empty; the two-argument constructor keeps this default, while the three-argument one
     * replaces it with the caller's set by reference.
     */
    private Set<BusinessServiceTagMap> businessServiceTagMaps = new HashSet<BusinessServiceTagMap>(0);

    public BusinessServiceTagValue() {
    }

    public BusinessServiceTagValue(BusinessServiceTag businessServiceTag, String tagValue) {
        this.businessServiceTag = businessServiceTag;
        this.tagValue = tagValue;
    }

    public BusinessServiceTagValue(BusinessServiceTag businessServiceTag, String tagValue, Set<BusinessServiceTagMap> businessServiceTagMaps) {
        this.businessServiceTag = businessServiceTag;
        this.tagValue = tagValue;
        this.businessServiceTagMaps = businessServiceTagMaps;
    }

    public Integer getBusSvcTagValId() {
        return this.busSvcTagValId;
    }

    public void setBusSvcTagValId(Integer busSvcTagValId) {
        this.busSvcTagValId = busSvcTagValId;
    }

    public BusinessServiceTag getBusinessServiceTag() {
        return this.businessServiceTag;
    }

    public void setBusinessServiceTag(BusinessServiceTag businessServiceTag) {
        this.businessServiceTag = businessServiceTag;
    }

    public String getTagValue() {
        return this.tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public Set<BusinessServiceTagMap> getBusinessServiceTagMaps() {
        return this.businessServiceTagMaps;
    }

    public void setBusinessServiceTagMaps(Set<BusinessServiceTagMap> businessServiceTagMaps) {
        this.businessServiceTagMaps = businessServiceTagMaps;
    }
}
