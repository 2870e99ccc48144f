package com.galvarex.alive.common.hibernate.dao;

/**
 * The Action Interface<br>
 * Objects implementing this interface encapsulate a single unit of work.
 *
 */
public interface Action<T>
{
	/**
	 * The objects implementing this interface will perform their action<br>
	 * in this method.
	 * @return an object having the result of the executed action. 
	 * @throws Exception if an exception occurred.
	 */
	T execute() throws Exception;
}
