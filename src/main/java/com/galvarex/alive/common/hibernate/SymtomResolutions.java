/*
 * Holds one resolution note for a Symtom, made by a UserAccount, with a short description,
 * optional notes, an active flag and creation and last-update times as long values. The two
 * constructors differ only in the notes argument, which the shorter one leaves null. Setters only
 * assign, so changing any field leaves lastUpdateTimeUtc as it was unless the caller sets it too.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The persistent class for the symtom_resolutions database table.
 * 
 */
public class SymtomResolutions implements Serializable {

	private static final long	serialVersionUID	= 1L;
	/**
	 * Not set by any constructor, so it is null until setSymtonResId is called.
	 */
	private Integer								symtonResId;
	private Symtom								symtom;
	private UserAccount							userAccount;
	private String								shortDescription;
	private String								notes;
	/**
	 * These fields are primitives, so the no-argument constructor leaves active false and both
	 * times 0 rather than null. An unset time therefore cannot be told apart from an explicit 0.
	 */
	private boolean								active;
	private long									createTimeUtc;
	private long									lastUpdateTimeUtc;

	public SymtomResolutions() {

	}

	public SymtomResolutions(Symtom symtom, UserAccount userAccount, String shortDescription, boolean active,
			long createTimeUtc, long lastUpdateTimeUtc) {
		this.symtom = symtom;
		this.userAccount = userAccount;
		this.shortDescription = shortDescription;
		this.active = active;
		this.createTimeUtc = createTimeUtc;
		this.lastUpdateTimeUtc = lastUpdateTimeUtc;
	}

	public SymtomResolutions(Symtom symtom, UserAccount userAccount, String shortDescription, String notes,
			boolean active, long createTimeUtc, long lastUpdateTimeUtc) {
		this.symtom = symtom;
		this.userAccount = userAccount;
		this.shortDescription = shortDescription;
		this.notes = notes;
		this.active = active;
		this.createTimeUtc = createTimeUtc;
		this.lastUpdateTimeUtc = lastUpdateTimeUtc;
	}

	public Integer getSymtonResId() {
		return symtonResId;
	}

	public void setSymtonResId(Integer symtonResId) {
		this.symtonResId = symtonResId;
	}

	public Symtom getSymtom() {
		return this.symtom;
	}

	/**
	 * Does not add this object to the new Symtom's symtomResolutionses set or remove it from the
	 * old one's.
	 */
	public void setSymtom(Symtom symtom) {
		this.symtom = symtom;
	}

	public UserAccount getUserAccount() {
		return this.userAccount;
	}

	public void setUserAccount(UserAccount userAccount) {
		this.userAccount = userAccount;
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public long getCreateTimeUtc() {
		return this.createTimeUtc;
	}

	public void setCreateTimeUtc(long createTimeUtc) {
		this.createTimeUtc = createTimeUtc;
	}

	public long getLastUpdateTimeUtc() {
		return this.lastUpdateTimeUtc;
	}

	public void setLastUpdateTimeUtc(long lastUpdateTimeUtc) {
		this.lastUpdateTimeUtc = lastUpdateTimeUtc;
	}

}
