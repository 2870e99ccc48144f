/*
 * Ties one SecurityResource and one Page to a named action, with an optional exec parameter name
 * and value, an isAjaxCall flag and a set of SecurityAccessRightAction objects. An instance is
 * built empty, from the resource, page and name alone, or from every field except the id. Getters
 * and setters only read or assign a field, so code that changes a reference or the set must update
 * the linked objects itself.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The persistent class for the security_resource_action database table.
 * 
 */
public class SecurityResourceAction implements Serializable {

	private static final long         serialVersionUID            = 1L;
	/**
	 * No constructor sets this, so it stays null until setSecurityResourceActionId is called.
	 */
	private Integer                   securityResourceActionId;
	private SecurityResource          securityResource;
	private Page                      page;
	private String                    name;
	private String                    execParamName;
	private String                    execParamValue;
	private Boolean                   isAjaxCall;
	/**
	 * Starts empty and non-null, so the first two constructors give a set that can be added to at
	 * once. The full constructor stores the caller's set itself, or null if given null.
	 */
	private Set<SecurityAccessRightAction>       securityAccessRightActions   = new HashSet<SecurityAccessRightAction>(0);

	public SecurityResourceAction() {

	}

	public SecurityResourceAction(SecurityResource securityResource, Page page, String name) {
		this.securityResource = securityResource;
		this.page = page;
		this.name = name;
	}

	public SecurityResourceAction(SecurityResource securityResource, Page page, String name, String execParamName,
			String execParamValue, Boolean isAjaxCall, Set<SecurityAccessRightAction> securityAccessRightActions) {
		this.securityResource = securityResource;
		this.page = page;
		this.name = name;
		this.execParamName = execParamName;
		this.execParamValue = execParamValue;
		this.isAjaxCall = isAjaxCall;
		this.securityAccessRightActions = securityAccessRightActions;
	}

	public Integer getSecurityResourceActionId() {
		return this.securityResourceActionId;
	}

	public void setSecurityResourceActionId(Integer securityResourceActionId) {
		this.securityResourceActionId = securityResourceActionId;
	}

	public SecurityResource getSecurityResource() {
		return this.securityResource;
	}

	public void setSecurityResource(SecurityResource securityResource) {
		this.securityResource = securityResource;
	}

	public Page getPage() {
		return this.page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExecParamName() {
		return this.execParamName;
	}

	public void setExecParamName(String execParamName) {
		this.execParamName = execParamName;
	}

	public String getExecParamValue() {
		return this.execParamValue;
	}

	public void setExecParamValue(String execParamValue) {
		this.execParamValue = execParamValue;
	}

	/**
	 * Returns the Boolean wrapper, which is null unless it was set; unboxing it, as in if
	 * (action.getIsAjaxCall()), then throws NullPointerException.
	 */
	public Boolean getIsAjaxCall() {
		return this.isAjaxCall;
	}

	public void setIsAjaxCall(Boolean isAjaxCall) {
		this.isAjaxCall = isAjaxCall;
	}

	/**
	 * Returns the stored set, so a caller's adds and removes change this object directly.
	 */
	public Set<SecurityAccessRightAction> getSecurityAccessRightActions() {
		return this.securityAccessRightActions;
	}

	public void setSecurityAccessRightActions(Set<SecurityAccessRightAction> securityAccessRightActions) {
		this.securityAccessRightActions = securityAccessRightActions;
	}

}
