/*
 * Marks a resource deletion, carrying only the inherited adapter id, id and timestamp.
 */
package com.vmware.vcops.common.dto;

public class DeletedObject extends ChangedObject {

    private static final long serialVersionUID = 1L;


    public DeletedObject(int adapterId, int id, long timestamp) {
        super(adapterId, id, timestamp);

    }

}
