package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.UserAccount;

/**
 * This class is used to store a UserAccount in thread local.
 */
public class LocalVariable {

	/**
	 * Each thread sees only its own value. get returns null on a thread that never called set.
	 */
	private static ThreadLocal threadLocal = new ThreadLocal();
	
	public static void set(UserAccount userAccount) {
		threadLocal.set(userAccount);
	}
	
	public static UserAccount get() {
		return (UserAccount)threadLocal.get();
	}
}
