package com.galvarex.alive.common.util;

/**
 * A unit of work queued on a ThreadPool.
 */
public abstract class WorkItem implements Runnable {
	public abstract void run();
}
