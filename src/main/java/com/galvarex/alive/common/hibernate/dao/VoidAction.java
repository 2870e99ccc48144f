/*
 * Adapts an Action that returns nothing: execute runs executeVoid and yields null.
 */
package com.galvarex.alive.common.hibernate.dao;

public abstract class VoidAction implements Action<Object> {
	
	@Override
	public Object execute() throws Exception {
		executeVoid();
		return null;
	}
	
	public abstract void executeVoid() throws Exception;
}
