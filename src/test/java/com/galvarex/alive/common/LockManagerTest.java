/*
 * Checks LockManager's static locks from two threads: the test thread, and one executor thread
 * that blocks on or probes the same keys. Keys match ignoring case. Resource, adapter-kind and
 * resource-kind keys are separate spaces. A timed lock returns null while its key is held, and
 * locking a key the same thread already holds throws. Because the locks are static, each test
 * releases what it takes, so later tests start with free keys.
 */
package com.galvarex.alive.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Test;

public class LockManagerTest
{
	private final ExecutorService other = Executors.newSingleThreadExecutor();

	@After
	public void tearDown()
	{
		// Interrupts any call still blocked on a lock when a test ends before releasing it.
		other.shutdownNow();
	}

	private <T> Future<T> inOtherThread(Callable<T> call)
	{
		return other.submit(call);
	}

	@Test
	public void sameKeyWaitsUntilUnlockedIgnoringCase() throws Exception
	{
		assertNotNull(LockManager.lockResource("Host-1"));
		Future<Lock> waiting = inOtherThread(() -> LockManager.lockResource("HOST-1"));
		try
		{
			// 300 ms with no answer is taken as the second thread blocking on the held key.
			waiting.get(300, TimeUnit.MILLISECONDS);
			fail("second thread got a held lock");
		} catch (TimeoutException expected)
		{
		}
		LockManager.unlockResource("host-1");
		Lock lock = waiting.get(5, TimeUnit.SECONDS);
		assertTrue(lock.isLocked());
		// The unlock runs on the executor's single thread, the same thread whose lockResource call
		// took the lock.
		inOtherThread(() -> { LockManager.unlockResource("Host-1"); return null; }).get();
		assertFalse(lock.isLocked());
	}

	@Test
	public void otherKeysAndKeySpacesDoNotWait() throws Exception
	{
		assertNotNull(LockManager.lockResource("vm"));
		assertNotNull(LockManager.lockAdapterKind("vm"));
		assertNotNull(LockManager.lockResourceKind("vm", "host"));
		try
		{
			assertNotNull(inOtherThread(() -> LockManager.lockResource("vm2", 2000)).get());
			assertNotNull(inOtherThread(() -> LockManager.lockResourceKind("vm", "host2", 2000)).get());
			assertNotNull(inOtherThread(() -> LockManager.lockResourceKind("vm2", "host", 2000)).get());
			assertNotNull(inOtherThread(() -> LockManager.lockAdapterKind("host", 2000)).get());
			// a held key times out with null
			assertNull(inOtherThread(() -> LockManager.lockAdapterKind("VM", 200)).get());
			// Adapter-kind and resource-kind keys also match ignoring case, against "vm" and
			// ("vm", "host") held above.
			assertNull(inOtherThread(() -> LockManager.lockResourceKind("VM", "HOST", 200)).get());
		} finally
		{
			LockManager.unlockResource("vm");
			LockManager.unlockAdapterKind("vm");
			LockManager.unlockResourceKind("vm", "host");
		}
	}

	@Test(expected = RuntimeException.class)
	public void sameThreadLockingTwiceThrows()
	{
		LockManager.lockAdapterKind("twice");
		try
		{
			LockManager.lockAdapterKind("Twice");
		} finally
		{
			LockManager.unlockAdapterKind("twice");
		}
	}
}
