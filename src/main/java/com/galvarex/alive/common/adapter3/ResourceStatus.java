/*
 * Pairs a resource id with the id of the adapter instance resource that reported it. Both ids are
 * fixed at construction, while status, message and time stay writable. The two constructors fill
 * the ids either from plain ints or from resource configurations.
 */
package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;

/**
 * Data-receiving status of one resource, as its adapter instance reports it, with a message that
 * says why and the time the status was set.
 */
public class ResourceStatus implements Serializable {
	private static final long serialVersionUID = 8413369005238516187L;

	private final Integer resourceId;
	private final Integer adapterInstResourceId;
	private CommonConstants.ResourceStatusEnum status;
	private String message;
	/**
	 * Starts at construction time in milliseconds since the epoch, so a status built now for an
	 * earlier moment needs setTime.
	 */
	private long time = System.currentTimeMillis();

	public ResourceStatus(int resourceId, int adapterInstResourceId, CommonConstants.ResourceStatusEnum status) {
		this.resourceId = resourceId;
		this.adapterInstResourceId = adapterInstResourceId;
		this.status = status;
	}

	/**
	 * The adapter instance may be null; its id is then null.
	 */
	public ResourceStatus(ResourceConfig resource, ResourceConfig adapterInstResource, CommonConstants.ResourceStatusEnum status) {
		// The resource itself must be non-null; a resource not yet stored has a null id, and that
		// null is kept here.
		this.resourceId = resource.getResourceId();
		this.adapterInstResourceId = adapterInstResource == null ? null : adapterInstResource.getResourceId();
		this.status = status;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public Integer getAdapterInstResourceId() {
		return adapterInstResourceId;
	}

	public CommonConstants.ResourceStatusEnum getStatus() {
		return status;
	}

	public void setStatus(CommonConstants.ResourceStatusEnum status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isDown() {
		// Comparing from the constant means a null status yields false rather than an exception.
		return CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DOWN.equals(status);
	}

	@Override
	public String toString() {
		// The adapter instance id is left out; the message and its parentheses appear only when a
		// message is set.
		return resourceId + ":" + status + (message == null ? "" : " (" + message + ")");
	}
}
