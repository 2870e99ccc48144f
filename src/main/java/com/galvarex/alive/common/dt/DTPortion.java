package com.galvarex.alive.common.dt;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks the outstanding work of a DTPackage portion.
 * When all work items are done, the shared resource counter is decremented
 * and the progress is advanced.
 */
public class DTPortion {
	private final AtomicInteger resCount;
	private final AtomicInteger workCount;
	private final DTProgress dtProgress;
	
	public DTPortion(AtomicInteger counter, DTProgress dtProgress) {
		this.resCount = counter;
		this.workCount = new AtomicInteger(0);
		this.dtProgress = dtProgress;
	}
	
	/**
	 * Raises the shared counter once and adds one unit of work to this portion.
	 */
	public void incrementResourceCount() {
		resCount.incrementAndGet();
		workCount.incrementAndGet();
	}
	
	public void decrementResourceCount() {
		decrementWorkCount();
	}
	
	public void incrementWorkCount() {
		workCount.incrementAndGet();		
	}
	
	public void decrementWorkCount() {
		// Only the decrement that reaches exactly zero lowers the shared counter and advances
		// progress. If work is added again after that, reaching zero repeats both.
		if (workCount.decrementAndGet() == 0) {
			resCount.decrementAndGet();
			dtProgress.increment();
		}		
	}
	
}
