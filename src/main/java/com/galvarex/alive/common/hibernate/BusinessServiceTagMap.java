/*
 * Pairs one BusinessService with one BusinessServiceTagValue under its own integer identifier, as
 * a serializable bean with plain accessors. Each object holds a single pair, so attaching several
 * tag values to a service takes several objects.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class BusinessServiceTagMap implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer busSvcTagMapId;
    private BusinessService businessService;
    private BusinessServiceTagValue businessServiceTagValue;

    public BusinessServiceTagMap() {
    }

    /**
     * Takes both sides of the pairing but not the identifier, which stays null until set; neither
     * argument is checked for null.
     */
    public BusinessServiceTagMap(BusinessService businessService, BusinessServiceTagValue businessServiceTagValue) {
        this.businessService = businessService;
        this.businessServiceTagValue = businessServiceTagValue;
    }

    public Integer getBusSvcTagMapId() {
        return this.busSvcTagMapId;
    }

    public void setBusSvcTagMapId(Integer busSvcTagMapId) {
        this.busSvcTagMapId = busSvcTagMapId;
    }

    public BusinessService getBusinessService() {
        return this.businessService;
    }

    public void setBusinessService(BusinessService businessService) {
        this.businessService = businessService;
    }

    public BusinessServiceTagValue getBusinessServiceTagValue() {
        return this.businessServiceTagValue;
    }

    public void setBusinessServiceTagValue(BusinessServiceTagValue businessServiceTagValue) {
        this.businessServiceTagValue = businessServiceTagValue;
    }
}
