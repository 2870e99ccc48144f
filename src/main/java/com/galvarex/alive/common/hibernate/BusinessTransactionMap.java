/*
 * Links one ResourceKindAttribute, one BusinessService and one Resource under an identifier of
 * type BusinessTransactionMapId, as a serializable bean with plain accessors.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class BusinessTransactionMap implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Unlike the integer identifiers elsewhere here, this is an object that the non-default
     * constructor must be given. This class does not build it, and nothing here checks it against
     * the three references.
     */
    private BusinessTransactionMapId id;
    private ResourceKindAttribute resourceKindAttribute;
    private BusinessService businessService;
    private Resource resource;

    public BusinessTransactionMap() {
    }

    /**
     * Assigns all four fields directly. There is no shorter constructor, so an object built with
     * fewer values must start from the no-argument one and use setters.
     */
    public BusinessTransactionMap(BusinessTransactionMapId id, ResourceKindAttribute resourceKindAttribute, BusinessService businessService, Resource resource) {
        this.id = id;
        this.resourceKindAttribute = resourceKindAttribute;
        this.businessService = businessService;
        this.resource = resource;
    }

    public BusinessTransactionMapId getId() {
        return this.id;
    }

    public void setId(BusinessTransactionMapId id) {
        this.id = id;
    }

    public ResourceKindAttribute getResourceKindAttribute() {
        return this.resourceKindAttribute;
    }

    public void setResourceKindAttribute(ResourceKindAttribute resourceKindAttribute) {
        this.resourceKindAttribute = resourceKindAttribute;
    }

    public BusinessService getBusinessService() {
        return this.businessService;
    }

    public void setBusinessService(BusinessService businessService) {
        this.businessService = businessService;
    }

    public Resource getResource() {
        return this.resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
