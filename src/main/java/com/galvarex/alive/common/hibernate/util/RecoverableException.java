/*
 * Checked exception that carries handling hints (a log level and flags for rollback and rethrow)
 * alongside its message; the one-argument form defaults to INFO, rollback and rethrow. The fields
 * are public and mutable, and this class only carries them.
 */
package com.galvarex.alive.common.hibernate.util;

import org.apache.log4j.Level;

public class RecoverableException extends Exception {
	private static final long serialVersionUID = -8882052204547534783L;
	
	public Level logLevel;
	public boolean rollback;
	public boolean throwException;
	
	public RecoverableException(String message) {
		super(message);
		logLevel = Level.INFO;
		rollback = true;
		throwException = true;
	}

	/**
	 * Here every hint is taken from the arguments; a null logLevel is stored as given.
	 */
	public RecoverableException(String message, Level logLevel, boolean rollback, boolean throwException) {
		super(message);
		this.logLevel = logLevel;
		this.rollback = rollback;
		this.throwException = throwException;
	}

}
