package com.galvarex.alive.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * A fixed number of named worker threads running queued work items in order of arrival.
 */
public class ThreadPool {
	private static final Logger logger = Logger.getLogger(ThreadPool.class);

	private final ThreadPoolExecutor executor;
	/** Items queued or running; an item counts until its run() has returned. */
	private final AtomicInteger workItems = new AtomicInteger();

	public ThreadPool(int numberOfThreads, final String name) {
		final AtomicInteger threadNumber = new AtomicInteger();
		executor = new ThreadPoolExecutor(numberOfThreads, numberOfThreads, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, name + " " + threadNumber.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
	}

	public void addWork(final WorkItem workItem) {
		workItems.incrementAndGet();
		try {
			executor.execute(new Runnable() {
				public void run() {
					try {
						workItem.run();
					} catch (Throwable t) {
						logger.error("Work item failed: " + t.getMessage(), t);
					} finally {
						workItems.decrementAndGet();
					}
				}
			});
		} catch (RuntimeException e) {
			workItems.decrementAndGet();
			throw e;
		}
	}

	/** @return the number of work items queued or still running */
	public int numberWorkItems() {
		return workItems.get();
	}

	public void prestartAllCoreThreads() {
		executor.prestartAllCoreThreads();
	}

	/** Takes no new work, lets the queued items finish and waits for them. */
	public void shutdown() {
		executor.shutdown();
		try {
			executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Drops the queued items and interrupts the running ones. */
	public void stop() {
		workItems.addAndGet(-executor.shutdownNow().size());
	}
}
